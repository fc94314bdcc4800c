/*
 * Builds the picker dialog in code: a date picker, a 24-hour time picker that stays hidden until
 * setListener is called, and a confirm text wired to onClick. setTimeMillis and setMinTimeMillis
 * prepare the date before the dialog is shown. On confirm the dialog closes, then reads the
 * pickers and calls the OnDateSelectListener (year and month, then the full date) and the Listener
 * (date, then time), each only when set.
 */
package modulebase.ui.win.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import res.R;

/**
 * Dialog that picks a date, and with a Listener also a time of day. Months are reported
 * 1-based. "确定" reports the pick to the listeners.
 */
public class DateTimeDialog extends DialogCallback {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateSelectListener onDateSelectListener;
    private Listener listener;

    public DateTimeDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        datePicker = new DatePicker(activity);
        root.addView(datePicker);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(View.GONE);
        root.addView(timePicker);
        TextView okTv = new TextView(activity);
        okTv.setText("确定");
        okTv.setGravity(Gravity.CENTER);
        okTv.setPadding(0, 30, 0, 30);
        okTv.setTextColor(0xFF3B9DFF);
        okTv.setOnClickListener(this);
        root.addView(okTv);
        setContentView(root);
    }

    /**
     * The date shown when the dialog opens.
     */
    public void setTimeMillis(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        // Calendar months are 0-based, like DatePicker's, so no shift is needed here; the +1 is
        // added only when reporting.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The earliest date that can be picked.
     */
    public void setMinTimeMillis(long timeMillis) {
        // Takes epoch milliseconds, the same kind of value as setTimeMillis.
        datePicker.setMinDate(timeMillis);
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    /**
     * Picks a date and a time of day.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        // Setting this listener is what shows the time picker, and nothing here hides it again.
        timePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The pickers keep their values after the dialog closes, so reading them after dismiss
        // still gives the pick.
        dismiss();
        int year = datePicker.getYear();
        // DatePicker months run 0 to 11, so +1 reports March as 3.
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        if (onDateSelectListener != null) {
            onDateSelectListener.onYearMonthSet(year, month);
            onDateSelectListener.onDateSet(year, month, day);
        }
        if (listener != null) {
            listener.onDateSet(year, month, day);
            // The hour is read on the 24-hour clock, so 9:05 pm is reported as 21 and 5.
            listener.onTimeSet(timePicker.getHour(), timePicker.getMinute());
        }
    }

    public interface OnDateSelectListener {
        void onYearMonthSet(int year, int month);

        void onDateSet(int year, int month, int day);
    }

    public interface Listener {
        void onDateSet(int year, int month, int day);

        void onTimeSet(int hour, int minute);
    }
}
