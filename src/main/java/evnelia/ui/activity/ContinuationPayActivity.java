/*
 * Runs the payment of a continuation prescription, passed in as the "bean" extra. onCreate shows
 * the patient and diagnosis and sends a pre-settlement request; `onBack` code 108 sets the price
 * from its totalFee, and 110 marks loading as failed. When the user picks a channel, `optionPay`
 * sends an ApplyPayRequest for the recipe's ddid. Code 100 returns a string that goes to
 * `payAlipay` or `payWx`, depending on the channel remembered in `isAlipay`. `paySucceed` sets
 * `payResult` and closes the screen.
 */
package evnelia.ui.activity;

import android.os.Bundle;

import com.app.wxpay.WeChatPayManager;

import evnelia.net.payment.ApplyPayRequest;
import evnelia.net.payment.PayPreSettlementRequest;
import evnelia.net.res.continuation.UnPaiedRes;
import evnelia.net.res.payment.PayPreClearRes;
import modulebase.ui.activity.MBasePayActivity;
import modulebase.util.other.ToastUtil;

/**
 * 描述:续方处方缴费（bean = UnPaiedRes）：预结算金额，支付宝 / 微信支付
 */
public class ContinuationPayActivity extends MBasePayActivity {

    private UnPaiedRes recipe;
    private PayPreSettlementRequest preSettlementRequest;
    private ApplyPayRequest applyPayRequest;
    private boolean isAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the flag is already true while the base class's own
        // onCreate runs.
        isLoading = true;
        super.onCreate(savedInstanceState);
        setBarTvText(1, "续方缴费");
        // The caller must pass the bean extra, because its fields are read right away on the next
        // lines.
        recipe = (UnPaiedRes) getObjectExtra("bean");
        setHint("就诊人：" + recipe.commpatName + "  诊断：" + recipe.diagnosis);
        preSettlementRequest = new PayPreSettlementRequest(this);
        // Identifies the bill by the recipe's ddid, patid and patvisitid; `doRequest` reissues
        // this same configured request.
        preSettlementRequest.configurePreSettlement(recipe.ddid, recipe.patid, recipe.patvisitid, false, null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        preSettlementRequest.request();
    }

    @Override
    protected void optionPay(boolean isAlipay) {
        // Remembered because the pay reference arrives later, in `onBack` with code 100, and must
        // go to the matching channel.
        this.isAlipay = isAlipay;
        if (!isAlipay) {
            // The WeChat API is set up only for the WeChat path, before the pay request goes out.
            WeChatPayManager.getInstance().initApi(this, "YOUR_WECHAT_APP_ID");
        }
        // Created once and reused on repeated taps; it is reconfigured on each call, so a second
        // attempt can switch channels.
        if (applyPayRequest == null) {
            applyPayRequest = new ApplyPayRequest(this);
        }
        applyPayRequest.configureRecipePay(recipe.ddid);
        // The flag is the inverse of `isAlipay`: true requests WeChat Pay, false requests Alipay.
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
        // Dismisses the progress dialog for every response code, not only for the pay request that
        // showed it.
        dialogDismiss();
        switch (what) {
            case 108:
                setPrice(((PayPreClearRes) obj).totalFee);
                loadingSucceed();
                break;
            case 110:
                loadingFailed();
                break;
            case 100:
                // 处方支付返回的 keyword 即支付单号
                if (isAlipay) {
                    payAlipay((String) obj);
                } else {
                    payWx((String) obj);
                }
                break;
        }
        // The base handling runs after the local cases, for every code including unhandled ones.
        super.onBack(what, obj, msg, other);
    }
}
