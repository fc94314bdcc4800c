/*
 * Base for payment screens. It shows the amount and lets the user pick Alipay or WeChat; the pay
 * button hands that choice to the subclass's optionPay, which places the order and then calls
 * payAlipay or payWx. Alipay results return through its listener, and WeChat results arrive as a
 * PayEvent over EventBus, registered in onCreate and unregistered in onDestroy. Either path calls
 * paySucceed on success and shows a toast otherwise. Back asks for confirmation until payResult is
 * set.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wxpay.WeChatPayManager;
import com.library.baseui.utils.text.ColorTextUtil;
import com.pay.alipay.AlipayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.PayEvent;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ToastUtil;

import res.R;

/**
 * 支付页面：金额、支付方式（支付宝/微信）和付款按钮。子类在 optionPay 中下单，支付成功回调 paySucceed
 */
public abstract class MBasePayActivity extends MBaseNormalBar {

    /** 子类在 super.onCreate 之前设置：是否显示加载状态 */
    protected boolean isLoading;
    /** 金额 */
    protected TextView patNumTv;
    /** true 时返回不再提示 */
    protected boolean payResult;
    private TextView payHintTv;
    private TextView payTimeTv;
    private ImageView payZfbIv;
    private ImageView payWxIv;
    private boolean isAlipay = true;
    private AlipayManager alipayManager;
    private HintDialog backDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay, isLoading);
        setBarColor();
        setBarBack();
        patNumTv = (TextView) findViewById(R.id.pay_num_tv);
        payHintTv = (TextView) findViewById(R.id.pay_hint_tv);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        payZfbIv = (ImageView) findViewById(R.id.pay_zfb_iv);
        payWxIv = (ImageView) findViewById(R.id.pay_wx_iv);
        findViewById(R.id.pay_zfb_rl).setOnClickListener(this);
        findViewById(R.id.pay_wx_rl).setOnClickListener(this);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        // Alipay is the default; this draws both icons to match the field's starting value.
        setPayOption(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onClick(int id) {
        // The two rows only switch the choice; only the pay button acts, passing the current
        // choice.
        if (id == R.id.pay_zfb_rl) {
            setPayOption(true);
        } else if (id == R.id.pay_wx_rl) {
            setPayOption(false);
        } else if (id == R.id.pay_tv) {
            optionPay(isAlipay);
        }
    }

    private void setPayOption(boolean isAlipay) {
        this.isAlipay = isAlipay;
        // Both icons change together, so exactly one shows as chosen.
        payZfbIv.setImageResource(isAlipay ? R.drawable.mbase_pay_option_true : R.drawable.mbase_pay_option_false);
        payWxIv.setImageResource(isAlipay ? R.drawable.mbase_pay_option_false : R.drawable.mbase_pay_option_true);
    }

    /**
     * 付款
     *
     * @param isAlipay true 支付宝 false 微信
     */
    protected abstract void optionPay(boolean isAlipay);

    /**
     * 支付成功
     */
    protected abstract void paySucceed();

    protected void setPrice(String price) {
        patNumTv.setText(ColorTextUtil.formatPrice(price));
    }

    protected void setHint(String hint) {
        // The hint view becomes visible only once a hint is set.
        payHintTv.setText(hint);
        payHintTv.setVisibility(View.VISIBLE);
    }

    /**
     * 倒计时等提示
     */
    protected void setTime(CharSequence time) {
        payTimeTv.setText(time);
        payTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示医保：医保部分在医院结算，自费部分选择支付方式
     */
    protected void optionPayYb() {
        findViewById(R.id.pay_yb_tv).setVisibility(View.VISIBLE);
    }

    /**
     * 支付宝支付
     */
    protected void payAlipay(String zfid) {
        // Built on first use and reused, with the result listener attached once.
        if (alipayManager == null) {
            alipayManager = new AlipayManager(this);
            alipayManager.setResultListener(new AlipayListener());
        }
        alipayManager.pay(zfid);
    }

    /**
     * 微信支付，结果由 PayEvent 返回
     *
     * @param wxZfid 微信支付参数（json）
     */
    protected void payWx(String wxZfid) {
        try {
            // Bad JSON, or a missing timestamp, sign, prepayid or nonceStr key, throws
            // JSONException, which leads to a toast and no payment request.
            JSONObject json = new JSONObject(wxZfid);
            PayReq req = new PayReq();
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("nonceStr");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            // The fixed package value WeChat Pay expects for app payments.
            req.packageValue = "Sign=WXPay";
            // Returns at once; the outcome comes later as a PayEvent.
            WeChatPayManager.getInstance().sendPayRequest(req);
        } catch (JSONException e) {
            ToastUtil.showToast("获取支付数据失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayEvent event) {
        // Events meant for another screen are ignored, so two open pay screens do not both react.
        if (!event.isTarget(this)) {
            return;
        }
        // WeChat result codes: 0 success, -1 failure, -2 cancel; any other code does nothing.
        switch (event.code) {
            case -2:
                ToastUtil.showToast("支付取消");
                break;
            case -1:
                ToastUtil.showToast("支付失败");
                break;
            case 0:
                paySucceed();
                break;
        }
    }

    /**
     * 离开时的提示
     */
    protected String getDialogMsg() {
        return "订单尚未支付，确定要离开吗？";
    }

    @Override
    public void onBackPressed() {
        // Once a subclass sets payResult, back leaves at once with no dialog.
        if (payResult) {
            super.onBackPressed();
            return;
        }
        // The dialog and its button texts are built once; the message is set on every back press,
        // so a changed getDialogMsg shows.
        if (backDialog == null) {
            backDialog = new HintDialog(this);
            backDialog.setOnDialogBackListener(this);
            backDialog.setBtnsText("继续支付", "离开");
        }
        backDialog.setMsg("提示", getDialogMsg());
        backDialog.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // 2 is the right-hand button: leave.
        if (button == 2) {
            // Any other button leaves the screen open.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it EventBus would keep delivering events to
        // a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class AlipayListener implements AlipayManager.ResultListener {

        @Override
        public void onSuccess(double i) {
            // An Alipay success goes straight to paySucceed, just as WeChat code 0 does.
            paySucceed();
        }

        @Override
        public void onCancel(double cancel) {
            ToastUtil.showToast("支付取消");
        }

        @Override
        public void onError(double error, String errorCodes, String errorTrips) {
            // Shows the error text from the Alipay listener as given.
            ToastUtil.showToast(errorTrips);
        }
    }
}
