/*
 * Lists payment records as rows with a code image, the card number, execution status and a
 * multi-line fee summary. The code bitmap is drawn at a fixed 180×80 dp size computed once in the
 * constructor. Taps on the image and on the detail text go through ChildClickListener to
 * onChildClick. The image opens MBaseCodeActivity with the card number. The detail text opens
 * ExaminePayDetailsActivity with the patient, department and card given to the constructor plus
 * the row's invoice number.
 */
package mhos.ui.adapter.pay;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mhos.R;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.ui.activity.examine.ExaminePayDetailsActivity;

import modulebase.util.other.ActivityRouter;
import modulebase.common.utils.AppConfig;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MBaseCodeActivity;

/***
 * 在线支付适配器
 */
public class ConfirmPayAdapter extends AbstractBaseAdapter<ConfirmPayInfo> {
    /**
     * Pixel sizes come from AppConfig's dp conversion once, so every row asks ConfirmPayInfo for a
     * bitmap of the same size.
     */
    private int codeWidth;
    private int codeHeight;
    private IllPatRes patient;
    private String deptId;
    private String cardNo;

    /**
     * patient, deptId and cardNo are kept only to forward to the details screen when a row's
     * detail text is tapped.
     */
    public ConfirmPayAdapter(IllPatRes patient, String deptId, String cardNo) {
        this.patient = patient;
        this.deptId = deptId;
        this.cardNo = cardNo;
        codeWidth = (int) AppConfig.getInstance().dpToPx(180);
        codeHeight = (int) AppConfig.getInstance().dpToPx(80);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ConfirmPayHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay_details, null);
            holder = new ConfirmPayHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConfirmPayHolder) convertView.getTag();
        }

        ConfirmPayInfo info = list.get(position);
        Bitmap codeBitmap = info.getCodeBitmap(parent.getContext(), codeWidth, codeHeight);
        holder.codeImageView.setImageBitmap(codeBitmap);

        // Listeners are attached on every bind with the current position, so a recycled view opens
        // the record it now shows, not the one it showed before.
        holder.codeImageView.setOnClickListener(new ChildClickListener(position));
        holder.detailTv.setOnClickListener(new ChildClickListener(position));

        holder.codeTv.setText(info.jzkh);
        String remark = info.remark;
        // A null remark is replaced first, since string concatenation would otherwise write the
        // word null into the summary.
        if (remark == null) remark = "";

        holder.stateTv.setText(info.getExecutionstatus());
        // Titles and values pair up by index. Index 1 holds totalcost, which buildDetailHtml
        // formats as a price.
        Spanned detailHtml = buildDetailHtml(
                new String[]{"", "", "", "", "", ""},
                new String[]{info.costname, info.totalcost, info.invoicenumber, info.cashierclerk, info.costdate, remark});

        holder.valueTv.setText(detailHtml);
        return convertView;
    }


    /**
     * Walks titles by index and reads content at the same index, so content must be at least as
     * long as titles. Only index 1 gets formatPrice, orange colouring and a line break. With the
     * six pairs above, the total is the one highlighted segment and the other five are plain
     * title-plus-value text.
     */
    private Spanned buildDetailHtml(String[] titles, String[] content) {
        String html = "<html><body>";
        for (int i = 0; i < titles.length; i++) {
            if (i == 1) {
                html += titles[i] + "　<font color=#F07818>" + ColorTextUtil.formatPrice(content[i]) + "</font><br/>";
            } else {
                html += titles[i] + "" + content[i];
                if (i + 1 != titles.length) html += "";
            }
        }
        html += "</body></html>";
        return Html.fromHtml(html);

    }

    @Override
    protected void onChildClick(int position, int childViewId) {
        ConfirmPayInfo info = list.get(position);
        if (childViewId == R.id.project_pay_iv) {
            String jzkh = info.jzkh;
            // Without a card number there is nothing to show as a code, so the tap is ignored.
            if (TextUtils.isEmpty(jzkh)) return;

            ActivityRouter.startActivity(MBaseCodeActivity.class, new String[]{jzkh});
        } else if (childViewId == R.id.project_detail_tv) {
            // The invoice number identifies which payment the details screen loads; the other
            // three values are the ones captured at construction.
            ActivityRouter.startActivity(ExaminePayDetailsActivity.class, patient, deptId, cardNo, info.invoicenumber);
        }
    }

    class ConfirmPayHolder {
        ImageView codeImageView;
        LinearLayout payLayout;
        TextView codeTv;
        TextView stateTv;
        TextView valueTv;
        TextView detailTv;

        ConfirmPayHolder(View itemView) {
            codeImageView = (ImageView) itemView.findViewById(R.id.project_pay_iv);
            payLayout = (LinearLayout) itemView.findViewById(R.id.project_pay_ll);
            codeTv = (TextView) itemView.findViewById(R.id.project_pay_code_tv);
            stateTv = (TextView) itemView.findViewById(R.id.project_state_tv);
            valueTv = (TextView) itemView.findViewById(R.id.project_pay_value_tv);
            detailTv = (TextView) itemView.findViewById(R.id.project_detail_tv);
        }
    }
}
