/*
 * Pays for a registration order by Alipay or WeChat, keyed by ddid or, when ddid is empty, by
 * orderId. For same-day orders a CountdownHandler ticks once a second, reducing the remaining
 * seconds in time and redrawing the countdown label. At zero the label switches to a failure text,
 * and later pay attempts are refused with a toast. Payment ids come from PayExamineTask and are
 * cached per channel in onBack before the pay click is replayed. On success an OrderRefreshEvent
 * goes to four order screens, and the registration take screen opens with the paid order's key.
 */
package mhos.ui.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.wxpay.WeChatPayManager;
import com.library.baseui.utils.text.ColorTextUtil;

import mhos.R;
import mhos.net.registered.PayExamineTask;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.event.OrderRefreshEvent;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.bean.PayRegistrationSucceedData;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.activity.MBasePayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约挂号缴费
 */

public class HosPayRegistrationActivity extends MBasePayActivity {


    private PayRegistrationData data;
    private String ddid;
    private PayExamineTask manager;
    private String zfid;
    private String wxZfid;
    private long time;
    private CountdownHandler timeHandler;
    private boolean isNotPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线支付");

        data = (PayRegistrationData) getObjectExtra("bean");
        // Remaining time in seconds; it is counted down only when isOrderDay is set.
        time = data.time;

        setPrice(data.price);
        setHint("1.在线支付后可直接凭挂号记录详情单就诊；");
        manager = new PayExamineTask(this);
        ddid = data.ddid;
        // Falls back to orderId when the bean has no ddid, so fillRegistrationParams receives
        // orderId instead.
        if (TextUtils.isEmpty(ddid)) ddid = data.orderId;

        //计时
        if (data.isOrderDay) {
            timeHandler = new CountdownHandler();
            // The first tick is due one second from now; setTime right after draws the starting
            // value immediately.
            timeHandler.sendEmptyMessageDelayed(1, 1000);
            setTime();
        }

        optionPayYb();

    }


    /**
     * 付款
     */
    @Override
    protected void optionPay(boolean isAlipay) {
        // Set by setTime once the countdown shows 0:00; from then on every pay attempt only shows
        // the timeout toast.
        if(isNotPay){
            ToastUtil.showToast("支付超时，请重新预约");
            return;
        }

        // Refilled on every attempt, so the Alipay flag matches the channel chosen this time.
        manager.fillRegistrationParams(data.hosId, ddid, isAlipay);
        //支付宝支付
        if (isAlipay) {
            if (!TextUtils.isEmpty(zfid)) payAlipay(zfid);
            else {
                dialogShow();
                manager.request("1");
            }
        } else {   //微信支付
            onPayWx();
        }
    }


    /**
     * 微信支付
     */
    private void onPayWx() {
        //初始化微信
        if (!TextUtils.isEmpty(wxZfid)) payWx(wxZfid);
        else {
            WeChatPayManager.getInstance().initApi(activity, "YOUR_WECHAT_APP_ID");
            WeChatPayManager.getInstance().setDebugMode(true);
            dialogShow();
            manager.request("2");
        }
    }

    @Override
    protected String getDialogMsg() {
        if (!data.isOrderDay) return super.getDialogMsg();
        // Same-day orders get a warning that an unpaid order is cancelled after five minutes;
        // other orders use the base message.
        return "您的订单已生经成，5分钟内不支付会自动取消";
    }

    /**
     * 设置时间
     */
    private void setTime() {
        // Splits seconds into minutes and seconds; for example, time 125 gives m 2 and s 5. A
        // negative time such as -5 gives m 0 and s -5, and s is then clamped to 0.
        int m = (int) (time / 60);
        int s = (int) (time % 60);
        if (m < 0) m = 0;
        if (s < 0) s = 0;
        // At 0:00 the label switches to the failure text, and isNotPay blocks any further payment.
        if(s == 0 && m == 0) {
            setTime(ColorTextUtil.getColorText(new String[]{"#333333"}, new String[]{"预约失败"}));
            isNotPay = true;
            return;
        }
        String msg = m + ":" + s;
        // Pads single-digit seconds, so m 2 and s 5 show as "2:05" rather than "2:5".
        if (s < 10) msg = m + ":0" + s;
        setTime(ColorTextUtil.getColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在", msg, "内完成支付"}));
    }

    @Override
    public void onBack(int what, Object object, String error, String type) {
        switch (what) {
            case 300:
                dialogDismiss();
                PayEaxmineRes res = (PayEaxmineRes) object;
                if (res == null) res = new PayEaxmineRes();
                String zfid = res.keyword;
                if (TextUtils.isEmpty(zfid)) break;
                // The request type selects the cache: "1" stores the Alipay id and "2" stores the
                // WeChat id; the click replay then uses it.
                if ("1".equals(type)) HosPayRegistrationActivity.this.zfid = zfid;
                if ("2".equals(type)) wxZfid = zfid;
                onClick(R.id.pay_tv);
                break;
            default:
                dialogDismiss();
                break;
        }

        super.onBack(what, object, error, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void paySucceed() {
        ToastUtil.showToast("支付成功");

        OrderRefreshEvent event = new OrderRefreshEvent();
        // The refresh targets the order list, take, details and confirm screens, and carries both
        // order keys and the same-day flag.
        event.setTargets(RegisteredOrderActivity.class, RegisteredOrderTakeActivity.class, RegisteredOrderDetailsActivity.class, HosRegisterConfirmActivity.class);
        event.orderId = data.orderId;
        event.ddid = data.ddid;
        event.isOrderDay = data.isOrderDay;
        event.type = 1;
        EventBus.getDefault().post(event);


        // This local variable shadows the field, which is reached through this.data below.
        PayRegistrationSucceedData data = new PayRegistrationSucceedData();
        data.hosId = this.data.hosId;
        // The take screen identifies same-day orders by ddid and all other orders by orderId.
        if (this.data.isOrderDay) {
            data.id = this.data.ddid;
        } else {
            data.orderId = this.data.orderId;
        }
        ActivityRouter.startActivity(HosRegisterTakeActivity.class, data);
        finish();
    }


    @SuppressLint("HandlerLeak")
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick removes one second and redraws the label through setTime.
            time--;
            setTime();
            //倒计时结束
            if (time <= 0) {
                // Once time reaches zero, payResult is set and no further tick is scheduled, so
                // the handler goes idle.
                payResult = true;
                return;
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler stops redrawing this activity after it is destroyed;
        // the handler is null for orders that are not same-day.
        if (timeHandler != null) timeHandler.removeCallbacksAndMessages(null);
    }
}
