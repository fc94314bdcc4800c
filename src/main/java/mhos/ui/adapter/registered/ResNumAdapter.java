/*
 * Shows reservation numbers from WsResNum, one text line each.
 */
package mhos.ui.adapter.registered;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import mhos.net.res.registered.WsResNum;

/**
 * Takes no Context. The inflater comes from parent.getContext(), so the adapter can be built
 * without arguments.
 */
public class ResNumAdapter extends AbstractBaseAdapter<WsResNum> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ResNumViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_dept_number, null);
            holder = new ResNumViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ResNumViewHolder) convertView.getTag();

        // The line is the number, a marker character, then the date and time, each separated by
        // three spaces. For numno 12 it starts "12号   " followed by getNumdate() and numtime.
        WsResNum resNum = list.get(position);
        //刷信息
        holder.timeTv.setText((resNum.numno)+"号"+"   "+resNum.getNumdate()+"   "+ resNum.numtime);
        return convertView;
    }

    static class ResNumViewHolder {
        TextView timeTv;

        ResNumViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.time_tv);
        }
    }
}
