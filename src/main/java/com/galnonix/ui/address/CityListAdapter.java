/*
 * List adapter of CityEntity rows grouped by pinyin initial. Each row shows the city name, and the
 * first letter of cityNamePy appears as a header only when it differs from the previous row's.
 * Taps on a name go to the OnCityClickListener. getCityIndex memoizes city-to-index lookups from
 * AreaCache.
 */
package com.galnonix.ui.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.galnonix.R;

import java.util.HashMap;

import modulebase.util.other.LogUtil;
import modulebase.db.area.AreaCache;
import modulebase.db.address.CityEntity;

public class CityListAdapter extends AbstractBaseAdapter<CityEntity> {

    /**
     * Maps a city name to its index from AreaCache, and entries stay for the adapter's lifetime
     * without being cleared.
     */
    private HashMap<String, Integer> cityIndexCache = new HashMap<>();

    private OnCityClickListener listener;

    public CityListAdapter(OnCityClickListener listener) {
        this.listener = listener;
    }

    public int getCityIndex(String cityName) {
        Integer index = cityIndexCache.get(cityName);
        if (index == null) {
            index = AreaCache.getCityIndex(cityName);
            cityIndexCache.put(cityName, index);
        }
        LogUtil.log(cityName + "_" + index);
        return index;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CityListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmap_item_option_addr_city, null);
            holder = new CityListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityListHolder) convertView.getTag();
        }

        CityEntity cityEntity = list.get(position);
        // A null pinyin becomes an empty tag; otherwise the tag is its first character.
        String tag = cityEntity.cityNamePy == null ? "" : cityEntity.cityNamePy;
        if (!TextUtils.isEmpty(tag)) {
            tag = String.valueOf(tag.charAt(0));
        }
        holder.tagView.setText(tag);
        holder.nameView.setText(cityEntity.cityName);
        holder.nameView.setOnClickListener(new ChildClickListener(position));

        // 与上一项首字母相同时隐藏分组标签
        if (position > 0) {
            String tag2 = list.get(position - 1).cityNamePy;
            if (tag2 == null) {
                tag2 = "";
            }
            // Example: after "beijing", "baoding" has tag "b" and "beijing" starts with it, so the
            // header hides. An empty tag also hides, since every string starts with "". The
            // comparison is case-sensitive.
            holder.tagView.setVisibility(tag2.startsWith(tag) ? View.GONE : View.VISIBLE);
        } else {
            // The first row always shows its header.
            holder.tagView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    protected void onChildClick(int position, int id) {
        if (id == R.id.city_name_tv) {
            listener.onCityClick(list.get(position));
        }
    }

    class CityListHolder {

        private TextView tagView, nameView;

        CityListHolder(View view) {
            tagView = (TextView) view.findViewById(R.id.city_tag_tv);
            nameView = (TextView) view.findViewById(R.id.city_name_tv);
        }
    }
}
