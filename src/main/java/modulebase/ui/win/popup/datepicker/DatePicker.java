/*
 * Builds five NumberPicker wheels, all starting at the date and time of construction, above a "确定"
 * line inside a Dialog. Callers may hide wheels with the set*Visible methods and then call show.
 * onClick reads all five values, hidden ones included, into a Calendar and passes its milliseconds
 * to the listener.
 */
package modulebase.ui.win.popup.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import res.R;

/**
 * Dialog that picks a date (and time) with one wheel per field; the fields that are not
 * visible keep today's value. "确定" hands the time back in milliseconds.
 */
public class DatePicker implements View.OnClickListener {
    private Dialog dialog;
    private NumberPicker yearNp;
    private NumberPicker monthNp;
    private NumberPicker dayNp;
    private NumberPicker hourNp;
    private NumberPicker minuteNp;
    private OnDateSelectListener onDateSelectListener;

    public DatePicker(Activity activity, OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        // Years run from 1900 up to the current year, so no future year can be picked.
        yearNp = wheel(activity, wheels, 1900, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to show months as 1 to 12.
        monthNp = wheel(activity, wheels, 1, 12, now.get(Calendar.MONTH) + 1);
        // Every month offers up to 31 days here; onClick clamps the day to the chosen month.
        dayNp = wheel(activity, wheels, 1, 31, now.get(Calendar.DAY_OF_MONTH));
        hourNp = wheel(activity, wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        minuteNp = wheel(activity, wheels, 0, 59, now.get(Calendar.MINUTE));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(wheels);
        TextView okTv = new TextView(activity);
        okTv.setText("确定");
        okTv.setGravity(Gravity.CENTER);
        okTv.setPadding(0, 30, 0, 30);
        okTv.setTextColor(0xFF3B9DFF);
        okTv.setOnClickListener(this);
        root.addView(okTv);
        dialog = new Dialog(activity, R.style.CommonDialog);
        dialog.setContentView(root);
    }

    private NumberPicker wheel(Activity activity, LinearLayout parent, int min, int max, int value) {
        NumberPicker np = new NumberPicker(activity);
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setValue(value);
        parent.addView(np);
        return np;
    }

    /**
     * GONE hides the wheel and frees its space, but its value still goes into the result.
     */
    public void setYearVisible(boolean isVisible) {
        yearNp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMonthVisible(boolean isVisible) {
        monthNp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setDayVisible(boolean isVisible) {
        dayNp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTimeVisible(boolean isVisible) {
        hourNp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        minuteNp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog for good (the screen is going away).
     */
    public void release() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Calendar c = Calendar.getInstance();
        // Day 1 is set first so that changing year and month can't roll over. On the 31st, picking
        // February would otherwise move the date into March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, yearNp.getValue());
        // Calendar months are 0-based, hence the minus one. For example, February 2023 with day 31
        // gets getActualMaximum 28 next, so day 28 is used.
        c.set(Calendar.MONTH, monthNp.getValue() - 1);
        // A day past the month's end becomes the month's last day.
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayNp.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Hour and minute come from their wheels even when hidden, so a date-only pick carries the
        // time at which the picker was built.
        c.set(Calendar.HOUR_OF_DAY, hourNp.getValue());
        c.set(Calendar.MINUTE, minuteNp.getValue());
        if (onDateSelectListener != null) {
            onDateSelectListener.onDateSelected(c.getTimeInMillis());
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(long timeMillis);
    }
}
