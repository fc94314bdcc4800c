/*
 * List adapter that renders AddressBean name and address rows. It inflates from the context passed
 * to the constructor and reuses recycled views through a tagged holder.
 */
package com.galnonix.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.galnonix.R;
import com.galnonix.ui.bean.AddressBean;

public class AddressOptionAdapter extends AbstractBaseAdapter<AddressBean> {

    private Context context;

    public AddressOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        AddressOptionHolder holder;
        // On a recycled view the holder stored by setTag is reused, so findViewById runs only once
        // per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mmap_item_option_addr, null);
            holder = new AddressOptionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressOptionHolder) convertView.getTag();
        }

        // Every row is rebound from the list, so reused views never show stale text.
        AddressBean addressBean = list.get(position);
        holder.nameView.setText(addressBean.name);
        holder.addrView.setText(addressBean.address);
        return convertView;
    }

    class AddressOptionHolder {

        private TextView nameView, addrView;

        /**
         * Caches the two text views of one row layout.
         */
        AddressOptionHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_tv);
            addrView = (TextView) view.findViewById(R.id.addr_tv);
        }
    }
}
