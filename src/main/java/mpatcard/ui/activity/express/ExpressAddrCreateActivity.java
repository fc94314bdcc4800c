/*
 * Collects a new delivery address from four text fields and a default checkbox, validates it, and
 * saves it through AddressListManager; code 302 means the address was saved, after which the page
 * closes.
 */
package mpatcard.ui.activity.express;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import card.ui.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import mpatcard.net.manager.express.AddressListManager;

/**
 * 新增收货地址
 */
public class ExpressAddrCreateActivity extends MBaseNormalBar {

    private AddressListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_addr_create);
        setBarBack();
        setBarTvText(1, "新增收货地址");
        findViewById(R.id.addr_save_tv).setOnClickListener(this);
        manager = new AddressListManager(this);
    }

    private String text(int id) {
        // Reads the field again on each call and trims it, so the checks and the request both see
        // trimmed values.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.addr_save_tv) {
            return;
        }
        if (text(R.id.addr_name_et).length() == 0) {
            ToastUtil.showToast("请输入收货人");
            return;
        }
        // The mobile is checked only by trimmed length: exactly 11 characters, so a 10-character
        // number is rejected.
        if (text(R.id.addr_mobile_et).length() != 11) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // Area and detailed address must both be non-blank.
        if (text(R.id.addr_area_et).length() == 0 || text(R.id.addr_details_et).length() == 0) {
            ToastUtil.showToast("请输入收货地址");
            return;
        }
        dialogShow();
        manager.requestAddressAdd(text(R.id.addr_name_et), text(R.id.addr_mobile_et), text(R.id.addr_area_et),
                text(R.id.addr_details_et), ((CheckBox) findViewById(R.id.addr_default_cb)).isChecked());
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // The dialog is closed for every callback, so a failed save also clears it.
        dialogDismiss();
        if (what == 302) {
            ToastUtil.showToast("保存成功");
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
