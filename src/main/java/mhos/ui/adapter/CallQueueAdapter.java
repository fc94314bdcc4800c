/*
 * Renders one row per queued visit from CallInfo records: doctor, department, the number now being
 * called, the patient's own number and how many people are ahead. getItemView picks a waiting
 * layout or an arrival layout from the count ahead, and binds a reminder switch whose user toggles
 * are handed to the RemindListener with the row position. The host reports the outcome back
 * through updateRemindNum, which writes remindnum on that row and redraws the list. isHaveRemind
 * on each CallInfo drives both the switch state and the reminder label on every bind.
 */
package mhos.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.queues.CallInfo;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ToastUtil;
import modulebase.ui.view.switchs.SwitchCheckView;

/**
 * 排队叫号列表
 */
public class CallQueueAdapter extends AbstractBaseAdapter<CallInfo> {

    /**
     * Used only as the context for ImageLoader when loading the doctor's picture.
     */
    private Activity activity;

    /**
     * Stores newRemainTimes in remindnum when a reminder is kept, otherwise sets remindnum to
     * null. pos must be a valid index into list, or list.get throws.
     */
    public void updateRemindNum(boolean isHaveRemind, String newRemainTimes, int pos) {

        if (isHaveRemind)
            list.get(pos).remindnum = newRemainTimes;
        else
            list.get(pos).remindnum = null;

        // Rebinding re-reads every CallInfo, so the switch and warning label show the record as
        // updated here rather than whatever the user last toggled.
        notifyDataSetChanged();
    }

    /**
     * Puts each switch back to its number's reminder state; the rebind does not call the listener.
     */
    public void setSuppressCheck(boolean bool) {
        notifyDataSetChanged();
    }

    public CallQueueAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: the row is inflated and its views looked up once, then the holder rides
        // in the tag. Because recycled views keep earlier state, every visibility, text and
        // listener set below has to be set on each bind.
        CallQueueHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_pat_queue, null);
            holder = new CallQueueHolder(convertView);

            convertView.setTag(holder);
        } else
            holder = (CallQueueHolder) convertView.getTag();

        final CallInfo callInfo = list.get(position);
        /**
         * 头像
         */
        ImageLoader.loadImage(activity, callInfo.getDocPic(), holder.docAvatar);

        /**
         * 名字
         */
        holder.docNameTv.setText(callInfo.getDocName());

        /**
         * 科室
         */
        holder.deptTv.setText(callInfo.deptname);

        // Shows the number currently being called, using formatQueueInfo's
        // small-caption-then-number layout.
        holder.numberPresentTv.setText(formatQueueInfo("", callInfo.newnumber));

        holder.timeTv.setText(callInfo.getTime());

        String ghnumberHead = TextUtils.isEmpty(callInfo.docid) ? "" : "";
        holder.numberTv.setText(ghnumberHead + callInfo.ghnumber + "");

        /**
         * 号码排队
         */
        holder.frontTv.setText(
                ColorTextUtil.getColorText(
                        new String[]{"", ""},
                        new String[]{callInfo.beforenum, ""}

                ));

        // A missing or unparsable beforenum falls back to 0, which shows the arrived message.
        // Example: "3" keeps the waiting layout; "1" shows "1人,请耐心等待"; "-2" takes the passed
        // branch.
        int beforeNum = NumberUtil.parseInt(callInfo.beforenum, 0);
        if (beforeNum <= 1) {
            String arriveInfo = "";

            //排队者只有一个，快要到号了
            if (beforeNum == 1) arriveInfo = beforeNum + "人,请耐心等待";
            //已经到号了
            if (beforeNum == 0) arriveInfo = "您已到号，请尽快就诊";
            //已经过号了
            if (beforeNum < 0) {
                arriveInfo = "您已过号，请尽快就诊";
                holder.arriveTv.setTextColor(Color.parseColor(""));
            }

            // Both layouts are set on each branch so a recycled row never shows waiting and
            // arrival views together.
            holder.callLayout.setVisibility(View.GONE);
            holder.arriveLayout.setVisibility(View.VISIBLE);

            holder.arriveTv.setText(arriveInfo);
        } else {
            holder.callLayout.setVisibility(View.VISIBLE);
            holder.arriveLayout.setVisibility(View.GONE);
        }

        // Without a reminder the label invites the user to turn one on; with one it shows
        // remindnum.
        if (!callInfo.isHaveRemind()) holder.warnTv.setText("开启叫号提醒");
        else holder.warnTv.setText("" + callInfo.remindnum + "");
        /**
         * 底部留白
         */
        int visible = position + 1 == list.size() ? View.VISIBLE : View.GONE;
        holder.spaceView.setVisibility(visible);
        /**
         * 提醒
         */
        // Detached first, or setChecked would tell the listener of the row this view showed before.
        holder.remindSwitch.setOnCheckedChangeListener(null);
        holder.remindSwitch.setChecked(callInfo.isHaveRemind());
        holder.remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // When the patient's own number is the one being called, a toast explains why and
                // the switch is flipped back without telling the listener.
                if (callInfo.ghnumber.equals(callInfo.newnumber)) {
                    ToastUtil.showToast("当前就是您的叫号，无法提醒");
                    buttonView.setChecked(!isChecked);
                } else {
                    // position is captured from this bind, so the listener receives the index the
                    // row had when it was drawn. remindListener must be set before any toggle
                    // reaches here.
                    remindListener.onRemindChanged(isChecked, position);
                }
            }
        });

        return convertView;

    }

    /**
     * 小字标题换行后显示号码
     */
    private Spanned formatQueueInfo(String otCode, String no) {
        String html =
                "<html><body>" +
                        "<small><small>" + otCode + "</small></small><br/>" +
                        no +
                        "</body></html>";
        return Html.fromHtml(html);
    }

    private RemindListener remindListener;

    public void setRemindListener(RemindListener listener) {
        remindListener = listener;
    }

    /**
     * Receives the switch's new state and the row position; the same position is what
     * updateRemindNum takes.
     */
    public interface RemindListener {
        void onRemindChanged(boolean isChecked, int position);
    }

    class CallQueueHolder {
        ImageView docAvatar;
        TextView docNameTv;
        TextView deptTv;
        TextView timeTv;
        TextView numberTv;
        TextView arriveTv;
        LinearLayout callLayout;
        FrameLayout arriveLayout;
        TextView frontTv;
        View spaceView;
        SwitchCheckView remindSwitch;
        TextView warnTv;
        TextView numberPresentTv;


        CallQueueHolder(View itemView) {
            docAvatar = (ImageView) itemView.findViewById(R.id.doc_iv);
            numberPresentTv = (TextView) itemView.findViewById(R.id.pat_number_present_tv);
            docNameTv = (TextView) itemView.findViewById(R.id.doc_name_tv);
            deptTv = (TextView) itemView.findViewById(R.id.doc_dept_tv);
            timeTv = (TextView) itemView.findViewById(R.id.pat_number_time_tv);
            numberTv = (TextView) itemView.findViewById(R.id.pat_number_tv);
            arriveTv = (TextView) itemView.findViewById(R.id.pat_number_arrive_tv);
            arriveLayout = (FrameLayout) itemView.findViewById(R.id.pat_number_arrive_fl);
            callLayout = (LinearLayout) itemView.findViewById(R.id.pat_number_call_ll);
            frontTv = (TextView) itemView.findViewById(R.id.pat_number_front_tv);
            remindSwitch = (SwitchCheckView) itemView.findViewById(R.id.pat_number_cb);
            warnTv = (TextView) itemView.findViewById(R.id.pat_number_warn_tv);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }
}
