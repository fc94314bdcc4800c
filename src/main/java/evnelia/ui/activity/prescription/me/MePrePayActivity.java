/*
 * Pays for a prescription order passed as "bean", which comes from the details screen's pay
 * button. Unlike the continuation payment there is no pre-settlement: onCreate shows the order's
 * payFee directly. `optionPay` sends an ApplyPayRequest for the order id with the chosen channel,
 * and code 100 hands the returned string to `payAlipay` or `payWx`. `paySucceed` sets `payResult`
 * and finishes, and the details screen then reloads the order in its onRestart.
 */
package evnelia.ui.activity.prescription.me;

import android.os.Bundle;

import com.app.wxpay.WeChatPayManager;

import evnelia.net.payment.ApplyPayRequest;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import modulebase.ui.activity.MBasePayActivity;
import modulebase.util.other.ToastUtil;

/**
 * 描述:处方订单支付（bean = RecipeOrderRes）：应付金额，支付宝 / 微信支付
 */
public class MePrePayActivity extends MBasePayActivity {

    private RecipeOrderRes order;
    private ApplyPayRequest applyPayRequest;
    private boolean isAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "处方支付");
        order = (RecipeOrderRes) getObjectExtra("bean");
        // The price is known up front, so no loading request is sent before payment.
        setPrice(order.payFee);
        setHint("就诊人：" + order.commpatName + "  诊断：" + order.diagnosis);
    }

    @Override
    protected void optionPay(boolean isAlipay) {
        // Remembered so that code 100 in `onBack` starts the matching channel.
        this.isAlipay = isAlipay;
        if (!isAlipay) {
            WeChatPayManager.getInstance().initApi(this, "YOUR_WECHAT_APP_ID");
        }
        // Reused across attempts; each call reconfigures it with the order id and the channel.
        if (applyPayRequest == null) {
            applyPayRequest = new ApplyPayRequest(this);
        }
        applyPayRequest.configureOrderPay(order.id);
        // true selects WeChat Pay, the inverse of `isAlipay`.
        applyPayRequest.configurePayType(!isAlipay);
        applyPayRequest.request();
        dialogShow();
    }

    @Override
    protected void paySucceed() {
        payResult = true;
        ToastUtil.showToast("支付成功");
        finish();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Dismisses the dialog shown by `optionPay` for every response, before the base handling
        // in super.onBack.
        dialogDismiss();
        if (what == 100) {
            // 订单支付返回的 obj：支付宝为支付单号，微信为调起支付的参数
            if (isAlipay) {
                payAlipay((String) obj);
            } else {
                payWx((String) obj);
            }
        }
        super.onBack(what, obj, msg, other);
    }
}
