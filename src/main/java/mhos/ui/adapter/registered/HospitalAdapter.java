/*
 * Binds hospital rows from SysHosVo. Each row shows the name, the level (hidden when empty), the
 * address and the picture with a fallback image. It also shows up to eight comma-separated labels
 * in two rows of four, and a divider under every row except the last. Visibility is set again on
 * each bind because row views are recycled.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import modulebase.util.image.ImageLoader;
import modulebase.net.res.hos.SysHosVo;

/**
 * 医院列表
 */
public class HospitalAdapter extends AbstractBaseAdapter<SysHosVo> {

    private Context context;

    public HospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HospitalViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_network, null);
            holder = new HospitalViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (HospitalViewHolder) convertView.getTag();
        SysHosVo sysHosVo = list.get(position);
        //刷信息
        holder.hosNameTv.setText(sysHosVo.hosName);

        String level = sysHosVo.hosLevel;
        holder.levelTv.setText(level);
        // The level view goes GONE for a null or empty level, so it takes no space.
        holder.levelTv.setVisibility(TextUtils.isEmpty(level)?View.GONE:View.VISIBLE);

        holder.addressTv.setText(sysHosVo.hosAddress);
        String photo = sysHosVo.hosPic;
        ImageLoader.loadImage(context, photo, R.mipmap.hos_fuyuan_pic, holder.hosPhoto);

        //标签
        String[] tagar = null;
        String hosLabel = sysHosVo.hosLabel;
        // split drops trailing empty pieces, so "a,b," gives two labels. Labels past the eighth
        // are never shown, because the loop runs only over the eight views.
        if (!TextUtils.isEmpty(hosLabel)) {
            tagar = hosLabel.split(",");
            int lent = tagar.length;
            for (int x = 0; x < holder.tagViews.length; x++) {
                TextView tagTv = holder.tagViews[x];
                // Unused slots become INVISIBLE rather than GONE, so they still take their space.
                // Example: "a,b,c,d,e" fills slots 0 to 4 and hides 5 to 7, and with lent 5 the
                // second row is shown.
                if (x >= lent) {
                    tagTv.setVisibility(View.INVISIBLE);
                } else {
                    //显示
                    String tagTx = tagar[x];
                    tagTv.setVisibility(View.VISIBLE);
                    tagTv.setText(tagTx);
                }
            }
            //总体
            holder.tagAllLayout.setVisibility(View.VISIBLE);
            //第一排
            holder.tag1Layout.setVisibility(View.VISIBLE);
            //第二排
            holder.tag2Layout.setVisibility(lent > 4 ? View.VISIBLE : View.GONE);
        }
        //隐藏标签
        if (tagar == null)
            holder.tagAllLayout.setVisibility(View.GONE);
        //线条
        int isShowLine = position < getCount() - 1 ? View.VISIBLE : View.GONE;
        // getCount() - 1 is the last index. With 5 hospitals, rows 0 to 3 show the divider and row
        // 4 hides it.
        holder.lineView.setVisibility(isShowLine);
        return convertView;
    }

    class HospitalViewHolder {
        private ImageView hosPhoto;
        private TextView hosNameTv, levelTv;

        private LinearLayout tagAllLayout, tag1Layout, tag2Layout;
        /**
         * Holds the eight label views in order. Indices 0 to 3 sit in tag1Layout and 4 to 7 in
         * tag2Layout, which matches the lent > 4 check for showing the second row.
         */
        private TextView tagViews[] = new TextView[8];

        private TextView addressTv;
        private View lineView;

        HospitalViewHolder(View convertView) {
            hosPhoto = (ImageView) convertView.findViewById(R.id.hos_iv);
            hosNameTv = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            levelTv = (TextView) convertView.findViewById(R.id.hospital_level_tv);

            tagAllLayout = (LinearLayout) convertView.findViewById(R.id.hos_tag_all_ll);
            tag1Layout = (LinearLayout) convertView.findViewById(R.id.hos_tag_1_ll);
            tagViews[0] = (TextView) convertView.findViewById(R.id.hos_tag_1_tv);
            tagViews[1] = (TextView) convertView.findViewById(R.id.hos_tag_2_tv);
            tagViews[2] = (TextView) convertView.findViewById(R.id.hos_tag_3_tv);
            tagViews[3] = (TextView) convertView.findViewById(R.id.hos_tag_4_tv);
            tag2Layout = (LinearLayout) convertView.findViewById(R.id.hos_tag_2_ll);
            tagViews[4] = (TextView) convertView.findViewById(R.id.hos_tag_5_tv);
            tagViews[5] = (TextView) convertView.findViewById(R.id.hos_tag_6_tv);
            tagViews[6] = (TextView) convertView.findViewById(R.id.hos_tag_7_tv);
            tagViews[7] = (TextView) convertView.findViewById(R.id.hos_tag_8_tv);


            addressTv = (TextView) convertView.findViewById(R.id.hospital_adr_tv);
            lineView = (View) convertView.findViewById(R.id.line_view);
        }
    }
}
