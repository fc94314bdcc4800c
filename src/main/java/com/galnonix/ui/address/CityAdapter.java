/*
 * List adapter of CityEntity rows that shows only city names and forwards a tap on a name to the
 * OnCityClickListener given at construction. Recycled views are reused through a tagged holder.
 */
package com.galnonix.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.galnonix.R;

import modulebase.db.address.CityEntity;

public class CityAdapter extends AbstractBaseAdapter<CityEntity> {

    private OnCityClickListener listener;

    public CityAdapter(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmap_item_option_addr_city, null);
            holder = new CityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        CityEntity cityEntity = list.get(position);
        holder.nameView.setText(cityEntity.cityName);
        // The click handler is set again on every bind because a recycled view may now show a
        // different position.
        holder.nameView.setOnClickListener(new ChildClickListener(position));
        return convertView;
    }

    @Override
    protected void onChildClick(int position, int id) {
        // Only taps on the name view are forwarded, with the entity at the clicked position.
        if (id == R.id.city_name_tv) {
            listener.onCityClick(list.get(position));
        }
    }

    class CityHolder {

        private TextView tagView, nameView;

        CityHolder(View view) {
            tagView = (TextView) view.findViewById(R.id.city_tag_tv);
            nameView = (TextView) view.findViewById(R.id.city_name_tv);
            // The group tag view is hidden once per inflated view, so this list never shows letter
            // headers.
            tagView.setVisibility(View.GONE);
        }
    }
}
