/*
 * Binds each medical-record copy application into a list row showing the patient name with the
 * copy purpose, a status label and the creation time. It also shows up to three action buttons
 * whose visibility depends on the status code. A click on any button passes the clicked view and
 * the row position to the single registered listener, which tells the actions apart by the view's
 * id.
 */
package mmine.ui.adapter.mailing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import mmine.R;
import mmine.net.res.mailing.MyapplyListRes;

/**
 * 我的病历复印申请：待支付可支付、取消，待审核可取消，已取消可再次申请
 */
public class ApplyListAdapter extends AbstractBaseAdapter<MyapplyListRes> {

    /**
     * Used only to inflate new rows.
     */
    private Context context;
    /**
     * May stay null, in which case button clicks do nothing; it is read at click time, so it can
     * be set after rows are bound.
     */
    private OnApplyClickListener onApplyClickListener;

    public ApplyListAdapter(Context context) {
        this.context = context;
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous item's texts and button states, so every text
        // and visibility below is set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mmine_item_apply, parent, false);
        }
        MyapplyListRes apply = getItem(position);
        ((TextView) convertView.findViewById(R.id.apply_name_tv)).setText(apply.commpatName + "  " + apply.copyPurpose);
        ((TextView) convertView.findViewById(R.id.apply_status_tv)).setText(getStatus(apply.status));
        ((TextView) convertView.findViewById(R.id.apply_time_tv)).setText(apply.createTime);
        // For example, "CANCEL" shows only the again button, "WAITPAY" shows cancel and pay, and
        // "WAITAUDIT" or any other code shows only cancel.
        boolean isCancel = "CANCEL".equals(apply.status);
        show(convertView, R.id.order_type_again_tv, isCancel, position);
        show(convertView, R.id.order_cancel_apply_tv, !isCancel, position);
        show(convertView, R.id.order_type_pay_tv, "WAITPAY".equals(apply.status), position);
        return convertView;
    }

    /**
     * Each bind attaches a fresh listener that captures the current position, so a recycled row
     * reports its new position and not its old one.
     */
    private void show(View row, int id, boolean isShow, final int position) {
        View view = row.findViewById(id);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onApplyClickListener != null) {
                    onApplyClickListener.onClickApply(v, position);
                }
            }
        });
    }

    /**
     * Calling equals on the literal lets a null status fall through to the empty label, with no
     * exception.
     */
    private String getStatus(String status) {
        if ("WAITPAY".equals(status)) {
            return "待支付";
        }
        if ("WAITAUDIT".equals(status)) {
            return "待审核";
        }
        if ("CANCEL".equals(status)) {
            return "已取消";
        }
        return "";
    }

    /**
     * v is the button that was clicked, so its id tells which action was chosen.
     */
    public interface OnApplyClickListener {
        void onClickApply(View v, int position);
    }
}
