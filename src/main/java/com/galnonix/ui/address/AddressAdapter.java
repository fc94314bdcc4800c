/*
 * List adapter that shows each AddressBean's name and address in one row, with a divider line
 * above every row but the first.
 */
package com.galnonix.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import com.galnonix.R;
import com.galnonix.ui.bean.AddressBean;

public class AddressAdapter extends AbstractBaseAdapter<AddressBean> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A fresh view and holder are made on every call: convertView is not reused and no holder
        // is stored as a tag.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmap_item_address_option, null);
        AddressHolder holder = new AddressHolder(convertView);

        AddressBean addressBean = list.get(position);
        holder.nameView.setText(addressBean.name);
        holder.addrView.setText(addressBean.address);
        // Position 0 has no divider, so the list starts without a top line.
        holder.lineView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class AddressHolder {

        private TextView nameView, addrView;

        private View lineView;

        AddressHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_tv);
            addrView = (TextView) view.findViewById(R.id.addr_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
