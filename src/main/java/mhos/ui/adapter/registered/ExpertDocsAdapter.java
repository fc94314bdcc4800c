/*
 * Shows a mixed list of expert doctors and non-doctor entries, told apart by isDoc. Each row has
 * an avatar, a name, two text lines and a booking state. Doctor rows show title and introduction.
 * Other rows show the hospital and department names and use a department placeholder image. The
 * state label and its colour both come from schstate through getStateLabel and getStateColor. Two
 * divider views are toggled by comparing each row with the one before it.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.net.res.registered.YyghYyysVo;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.GenderUtil;

import mhos.R;

public class ExpertDocsAdapter extends AbstractBaseAdapter<YyghYyysVo> {

    private Context context;

    public ExpertDocsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ExpertHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_expert, null);
            holder = new ExpertHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExpertHolder) convertView.getTag();
        }
        final YyghYyysVo res = list.get(position);
        holder.nameTv.setText(res.ysxm);
        // A null or empty title or introduction is shown as blank. For non-doctor rows both values
        // are overwritten below without that guard.
        String user_work_tv = TextUtils.isEmpty(res.yszc) ? "" : res.yszc;
        String user_goods_tv = TextUtils.isEmpty(res.ysjs) ? "" : res.ysjs;
        if (!res.isDoc()) {
            user_work_tv = res.yymc;
            user_goods_tv = res.ksmc;
        }
        holder.workTv.setText(user_work_tv);
        holder.goodsTv.setText(user_goods_tv);
        holder.otherTv.setText(getStateLabel(res.schstate));
        holder.otherTv.setTextColor(getStateColor(res.schstate));

        int defaultAvatar = res.isDoc() ? GenderUtil.getDefaultAvatar(res.ysxb) : R.drawable.hos_dept;
        ImageLoader.loadImage(context, res.yszpwjm, defaultAvatar, holder.avatarIv);
        //假设有分区，科室 线
        if (!res.isDoc()&&(position==0||list.get(position-1).isDoc())){
            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.GONE);
        }

        // True only when a previous row exists and it is not a doctor.
        boolean isNoDoc=false;
        if (position>0){
            YyghYyysVo oldRes = list.get(position-1);
            isNoDoc=!oldRes.isDoc();
        }
        if (isNoDoc&&!res.isDoc()){
            holder.line1View.setVisibility(View.GONE);
            holder.line2View.setVisibility(View.VISIBLE);
        }

        //假设有分区，专家 线
        if (isNoDoc&&res.isDoc()){
            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.GONE);
        }
        //假设无分区，有专家
        if (!isNoDoc&&res.isDoc()){
            holder.line1View.setVisibility(View.GONE);
            holder.line2View.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 号源状态颜色
     */
    public int getStateColor(String state) {
        // Only "2" gets the grey colour; every other value, null included, gets the other colour.
        boolean full = "2".equals(state);
        if (full) return 0xFF999999;
        if (!full) return -16215041;
        return 0xFFFF0000;
    }

    /**
     * 号源状态标签
     */
    public String getStateLabel(String state) {
        // Codes "0" to "4" each map to one label. Any other value, null included, leaves the label
        // empty.
        String labelStr = "";
        if ("0".equals(state)) labelStr = "无";
        if ("1".equals(state)) labelStr = "停诊";
        if ("2".equals(state)) labelStr = "已满";
        if ("3".equals(state)) labelStr = "即将";
        if ("4".equals(state)) labelStr = "预约";
        return labelStr;
    }

    class ExpertHolder {
        View line1View, line2View;
        ImageView avatarIv;
        TextView otherTv;
        TextView nameTv;
        TextView workTv;
        TextView goodsTv;

        ExpertHolder(View v) {
            line1View= v.findViewById(R.id.line_1_view);
            line2View= v.findViewById(R.id.line_2_view);
            avatarIv = (ImageView) v.findViewById(R.id.user_iv);
            otherTv = (TextView) v.findViewById(R.id.user_other_tv);
            nameTv = (TextView) v.findViewById(R.id.name_tv);
            workTv = (TextView) v.findViewById(R.id.user_work_tv);
            goodsTv = (TextView) v.findViewById(R.id.user_goods_tv);
        }
    }
}
