/*
 * Binds consultation service rows from TeamServiceRes. Each row shows the name and description,
 * plus an icon loaded through ImageLoader with a fallback image, and a divider under every row
 * except the last.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import modulebase.util.image.ImageLoader;
import modulebase.net.res.mdt.TeamServiceRes;

/**
 * 会诊
 */
public class ServiceAdapter extends AbstractBaseAdapter<TeamServiceRes> {

    private Context context;

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored as the tag only when convertView is null. In
        // both cases the holder is then read from the tag, so the cast relies on every row view
        // carrying a ServiceViewHolder.
        ServiceViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_network_service, null);
            holder = new ServiceViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ServiceViewHolder) convertView.getTag();
        TeamServiceRes teamServiceRes = list.get(position);
        //刷信息
        holder.serviceNameTv.setText(teamServiceRes.serveName);

        String photo = teamServiceRes.serveIcon;
        ImageLoader.loadImage(context, photo, R.mipmap.hos_fuyuan_pic, holder.serviceIcon);
        holder.serviceMsgTv.setText(teamServiceRes.serveDescription);

        //线条
        int isShowLine = position < getCount() - 1 ? View.VISIBLE : View.GONE;
        // Visibility is decided per position and set on every bind. With 4 services, rows 0 to 2
        // show the divider and row 3 hides it, even when its view was recycled from a row that
        // showed one.
        holder.lineView.setVisibility(isShowLine);
        return convertView;
    }

    class ServiceViewHolder {
        private ImageView serviceIcon;
        private TextView serviceNameTv, serviceMsgTv;
        private View lineView;

        ServiceViewHolder(View convertView) {
            serviceIcon = (ImageView) convertView.findViewById(R.id.service_iv);
            serviceNameTv = (TextView) convertView.findViewById(R.id.service_name_tv);
            serviceMsgTv = (TextView) convertView.findViewById(R.id.service_msg_tv);
            lineView = (View) convertView.findViewById(R.id.line_view);
        }
    }
}
