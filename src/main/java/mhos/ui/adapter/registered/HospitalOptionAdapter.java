/*
 * Binds hospital choice rows from YyghYyxx. Each row shows the name yymc, the level from
 * getHosLevel, the address yydz and the yytp picture with a fallback image. Unlike the other
 * adapters here, the holder's views are looked up inline when a new row is inflated, not in a
 * holder constructor.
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
import mhos.net.res.registered.YyghYyxx;
import modulebase.util.image.ImageLoader;

/**
 * 医院选项
 */
public class HospitalOptionAdapter extends AbstractBaseAdapter<YyghYyxx> {

    private Context context;

    public HospitalOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        //holder
        HospitalOptionViewHolder holder;
        // The holder is filled and stored as the tag only for a freshly inflated row. Recycled
        // rows get it back from the tag.
        if (null == convertView) {
            holder = new HospitalOptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_option, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.hos_iv);
            holder.addressTv = (TextView) convertView.findViewById(R.id.hospital_adr_tv);
            holder.hosNameTv = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            holder.levelTv = (TextView) convertView.findViewById(R.id.hospital_level_tv);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        }
        holder = (HospitalOptionViewHolder) convertView.getTag();
        YyghYyxx yyghYyxx = list.get(position);

        //刷信息
        holder.hosNameTv.setText(yyghYyxx.yymc);
        holder.levelTv.setText(yyghYyxx.getHosLevel());
        holder.addressTv.setText(yyghYyxx.yydz);
        String photo = yyghYyxx.yytp;
        // This ImageLoader call passes an extra numeric argument between the fallback image and
        // the target view, unlike the shorter form used by the other adapters.
        ImageLoader.loadImage(context, photo, R.mipmap.hos_fuyuan_pic, 5, holder.photo);
        return convertView;
    }

    class HospitalOptionViewHolder {
        ImageView photo;
        TextView hosNameTv, levelTv, addressTv;
        View lineView;
    }
}
