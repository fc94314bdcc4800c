/*
 * Builds a popup with one tappable row for each price cached under KEY_DEPT_PRICE. The cached
 * values are in fen and are shown in yuan. Tapping a row reports the yuan text, with 元 appended,
 * to the callback and then closes the popup.
 */
package brirolin.ui.popup.price;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;

import modulebase.ui.win.popup.BasePopup;
import modulebase.util.other.CacheUtil;

import res.R;

/**
 * 科室悬赏咨询的价格选择：医生首页缓存的价格（分），以元显示
 */
public class PriceSelectPopup extends BasePopup {
    private LinearLayout optionsLl;
    private PriceSelectCallback callback;

    public PriceSelectPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.mbase_popup_options);
        optionsLl = (LinearLayout) findViewById(R.id.options_ll);
        Object cache = CacheUtil.readObject(CacheUtil.KEY_DEPT_PRICE);
        // A cache holding anything other than a String array yields no rows, which leaves the
        // popup empty.
        String[] prices = cache instanceof String[] ? (String[]) cache : new String[0];
        for (String fen : prices) {
            // Divides the parsed fen by 100 and prints the double, e.g. 1500 becomes 15.0 and 99
            // becomes 0.99.
            final String price = String.valueOf(NumberUtil.parseDouble(fen, 0) / 100D);
            TextView tv = new TextView(activity);
            tv.setText(price + "元");
            tv.setPadding(30, 30, 30, 30);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at tap time, so it can be set after initView has built
                    // the rows.
                    if (callback != null) {
                        callback.onPriceSelected(price + "元");
                    }
                    // The popup closes on every tap, with or without a callback.
                    dismiss();
                }
            });
            optionsLl.addView(tv);
        }
    }

    public void setOnPriceSelectListener(PriceSelectCallback callback) {
        this.callback = callback;
    }

    public interface PriceSelectCallback {
        void onPriceSelected(String price);
    }
}
