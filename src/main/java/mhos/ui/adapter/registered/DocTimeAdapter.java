/*
 * Binds schedule rows from YyghYyysVo. A doctor row shows name plus title, specialty and a
 * gender-based default avatar. A non-doctor row shows a fixed label and its yymc text. Both kinds
 * then show the state, time and fee taken from the row's WsScheme. Mode 1 moves the fee into the
 * state label when the slot is bookable. Divider lines depend on whether the previous row is of
 * the same kind.
 */
package mhos.ui.adapter.registered;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;
import mhos.R;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.GenderUtil;

/**
 * 医生时间列表
 */
public class DocTimeAdapter extends AbstractBaseAdapter<YyghYyysVo> {

    private Context context;
    //模式 0-正常 1-价格显示在状态处
    private int mode;

    public DocTimeAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    @Override
    @SuppressLint("WrongConstant")
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DocTimeViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_time, null);
            holder = new DocTimeViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (DocTimeViewHolder) convertView.getTag();
        YyghYyysVo yyysVo = list.get(position);
        boolean isDoc = yyysVo.isDoc();
        // A null title becomes an empty string, so the spanned name never ends in the text null.
        String jobTitle = yyysVo.yszc;
        if (jobTitle == null)
            jobTitle = "";

        //姓名全职位 or 名称
        if (isDoc) {
            Spanned nameStr = ColorTextUtil.getSpannedText(new String[]{yyysVo.ysxm}, new String[]{"　" + jobTitle});
            holder.nameTv.setText(nameStr);
        } else
            holder.nameTv.setText("普通号");

        //擅长
        String goodAt = yyysVo.ysjs;
        // Empty or null ysjs falls back to a placeholder, but only doctor rows show it; other rows
        // show yymc instead.
        if (TextUtils.isEmpty(goodAt))
            goodAt = "暂未填写";
        if (isDoc)
            holder.goodsTv.setText("擅长：" + goodAt);
        else
            holder.goodsTv.setText(yyysVo.yymc);

        //状态、价格
        WsScheme scheme = yyysVo.getScheme();
        // State "0" is the only bookable code. It gets its own color and the fee text, while every
        // other code gets grey text and an empty price.
        String schState = scheme.getSchstate();
        String stateText = getStateText(schState);
        holder.stateTv.setText(stateText);
        if ("0".equals(schState)) {
            holder.stateTv.setTextColor(0xFF0893FF);
            holder.priceTv.setText(scheme.fee + "元");
        } else {
            holder.stateTv.setTextColor(0xFF999999);
            holder.priceTv.setText("");
        }

        //时间
        String timeStr = scheme.getTime();
        holder.numberTv.setText(timeStr);

        //头像
        int defaultRes = R.mipmap.hos_dept;
        // Non-doctor rows keep the department image as the default. Doctor rows get a default
        // chosen from ysxb by GenderUtil, and that default is passed to ImageLoader along with
        // headUrl.
        if (isDoc) {
            defaultRes = GenderUtil.getDefaultAvatar(yyysVo.ysxb);
        }
        String headUrl = yyysVo.yszpwjm;
        ImageLoader.loadImage(context, headUrl, defaultRes, holder.photo);

        //模式1-不单独显示价格
        if (mode == 1)
            holder.priceTv.setText("");

        //模式1-可预约时状态处显示金额
        if (mode == 1 && "0".equals(schState)) {
            // This runs after the normal binding above. So in mode 1 a bookable row with fee 30
            // shows "30元" in the state label instead of the state word, and the price view stays
            // cleared.
            holder.stateTv.setText(scheme.fee + "元");
            holder.stateTv.setTextColor(0xFFE8541E);
        }

        //头部线条-同级显示
        boolean preIsNoDoc = false;
        // preIsNoDoc stays false for row 0, so the checks below see row 0 as following a doctor
        // row until the final override.
        if (position > 0) {
            YyghYyysVo yyysPreVo = list.get(position - 1);
            preIsNoDoc = !yyysPreVo.isDoc();
        }
        // Exactly one of the three checks below matches each pair of rows. The top line shows when
        // the previous row and this row are of different kinds, and the bottom line shows when
        // they are the same kind. Example: a non-doctor row after a non-doctor row gives
        // preIsNoDoc true and isDoc false, so only this first check fires and the bottom line
        // shows.
        if (preIsNoDoc && !isDoc) {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        if (preIsNoDoc == isDoc) {
            holder.lineTop.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.GONE);
        }

        if (!preIsNoDoc && isDoc) {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        // Row 0 hides both lines, whatever the checks above decided.
        if(position == 0){
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    class DocTimeViewHolder {

        TextView nameTv;
        TextView priceTv;
        TextView stateTv;
        TextView goodsTv;
        TextView numberTv;

        ImageView photo;

        View lineTop;
        View lineBottom;

        DocTimeViewHolder(View convertView) {
            lineTop = convertView.findViewById(R.id.line_1_view);
            lineBottom = convertView.findViewById(R.id.line_2_view);
            photo = (ImageView) convertView.findViewById(R.id.user_iv);
            stateTv = (TextView) convertView.findViewById(R.id.user_state_tv);
            priceTv = (TextView) convertView.findViewById(R.id.user_price_tv);
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            goodsTv = (TextView) convertView.findViewById(R.id.user_goods_tv);
            numberTv = (TextView) convertView.findViewById(R.id.user_number_tv);
        }
    }

    /**
     * Maps state codes "0" to "3" to their labels. Any other value, including null, returns the
     * default string set on the first line.
     */
    public String getStateText(String schState) {
        String stateText = "\u3000\u3000\u3000";
        if ("0".equals(schState))
            stateText = "预约";
        if ("1".equals(schState))
            stateText = "停诊";
        if ("2".equals(schState))
            stateText = "已结束";
        if ("3".equals(schState))
            stateText = "已满";
        return stateText;
    }
}
