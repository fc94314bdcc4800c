/*
 * Loads a pending copy application's details, shows its fee and summary, and pays it. The bean
 * extra supplies the id, and result 107 replaces apply with the fetched record, which later
 * payments use. Paying first asks the server for a payment id, then hands that id to Alipay or
 * WeChat. A successful payment posts a refresh to MyApplyListActivity and closes the screen.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.wxpay.WeChatPayManager;

import mmine.net.mailing.ApplyDetailsRequest;
import mmine.net.mailing.ApplyPayRequest;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.ui.activity.MBasePayActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 待支付的病历复印申请（bean = 申请，arg0 "0"）：申请详情，支付宝或微信付款
 */
public class OrderDetailsActivity extends MBasePayActivity {

    private MyapplyListRes apply;
    private ApplyDetailsRequest detailsRequest;
    private ApplyPayRequest payRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        isLoading = true;
        super.onCreate(savedInstanceState);
        setBarTvText(1, "订单详情");
        apply = (MyapplyListRes) getObjectExtra("bean");
        detailsRequest = new ApplyDetailsRequest(this);
        payRequest = new ApplyPayRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Always keyed by the current apply, so a retry after result 107 uses the fetched record's
        // id.
        detailsRequest.setApplyId(apply.getId());
        detailsRequest.request();
    }

    /**
     * 付款：先向平台下单，得到支付id后调起支付宝或微信
     */
    @Override
    protected void optionPay(boolean isAlipay) {
        if (!isAlipay) {
            // The WeChat API is initialised before ordering, and only when WeChat is chosen.
            WeChatPayManager.getInstance().initApi(activity, "YOUR_WECHAT_APP_ID");
        }
        dialogShow();
        payRequest.submitPayment(apply.getId(), !isAlipay);
        // The tag is "1" for Alipay and "2" for WeChat; onBack chooses Alipay when other is "1".
        payRequest.request(isAlipay ? "1" : "2");
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 107:
                apply = (MyapplyListRes) obj;
                setPrice(apply.totalFee);
                setHint("就诊人：" + apply.commpatName + "\n复印用途：" + apply.copyPurpose
                        + "\n领取方式：" + ("SEND".equals(apply.appointmentType) ? "快递" : "窗口自取")
                        + "\n申请时间：" + apply.createTime);
                loadingSucceed();
                break;
            case 108:
                loadingFailed();
                break;
            case 100:
                dialogDismiss();
                String payId = (String) obj;
                // An empty payment id stops here, after the dialog has closed, so no payment app
                // is opened.
                if (TextUtils.isEmpty(payId)) {
                    break;
                }
                if ("1".equals(other)) {
                    payAlipay(payId);
                } else {
                    payWx(payId);
                }
                break;
            case 101:
                dialogDismiss();
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 支付成功：申请列表重新加载
     */
    @Override
    protected void paySucceed() {
        payResult = true;
        ToastUtil.showToast("支付成功");
        RefreshEvent event = new RefreshEvent();
        event.setTargets(MyApplyListActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
