/*
 * Lets the user pay a consult fee through one of two payment channels, showing the fee and a
 * countdown to the payment deadline taken from the intent extras. optionPay asks MdtServerPayTask
 * for a payment order, and onBack passes the returned string to the chosen channel. paySucceed
 * opens the matching details screen and closes this one.
 */
package brirolin.ui.activity.pay;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.library.baseui.utils.number.NumberUtil;

import dranodor.net.manager.team.MdtServerPayTask;

import modulebase.ui.activity.MBasePayActivity;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * 支付咨询费：arg0 咨询类型（"1" 图文 "2" 科室 "3" 复诊续方 "4" 视频），arg1 咨询id，arg2 费用（分），
 * arg3 剩余支付秒数。支付成功后进入咨询详情
 */
public class PayConsultActivity extends MBasePayActivity {
    private String kind, consultId;
    private MdtServerPayTask payTask;
    private boolean isAlipay;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "支付咨询费");
        kind = getStringExtra("arg0");
        consultId = getStringExtra("arg1");
        // arg2 is in fen, so "1250" becomes 12.5; an unparsable value falls back to 0.
        setPrice(String.valueOf(NumberUtil.parseDouble(getStringExtra("arg2"), 0) / 100D));
        int seconds = NumberUtil.parseInt(getStringExtra("arg3"), 0);
        payTask = new MdtServerPayTask(this);
        payTask.setConsultId(consultId);
        // No countdown runs when arg3 is missing or not positive, and timer then stays null; the
        // 1000L keeps the millisecond product in long.
        if (seconds > 0) {
            timer = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millis) {
                    long s = millis / 1000;
                    // Example: 125000 ms left gives 125 s, shown as 02:05.
                    setTime(String.format("请在%02d:%02d内完成支付", s / 60, s % 60));
                }

                @Override
                public void onFinish() {
                    setTime("支付已超时");
                }
            }.start();
        }
    }

    @Override
    protected void optionPay(boolean isAlipay) {
        // Kept because onBack needs to know which channel to pay with once the order string
        // arrives.
        this.isAlipay = isAlipay;
        payTask.setTradeChannel(isAlipay ? 1 : 2);
        dialogShow();
        payTask.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == 403) {
            if (isAlipay) {
                payAlipay((String) obj);
            } else {
                payWx((String) obj);
            }
        } else if (what == 404) {
            ToastUtil.showToast(msg);
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    protected void paySucceed() {
        payResult = true;
        if ("4".equals(kind)) {
            ActivityRouter.startActivity(application.getActivityClass("BriroLinDetailsVideoActivity"), consultId);
        } else {
            // Maps the pay kind to the details screen's arg1: "1" becomes "3", "2" becomes "5",
            // and anything else becomes "".
            String param = "1".equals(kind) ? "3" : ("2".equals(kind) ? "5" : "");
            ActivityRouter.startActivity(application.getActivityClass("BriroLinDetailsActivity"), consultId, param);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Stops the ticks so that setTime is not called after the activity is gone.
            timer.cancel();
        }
        super.onDestroy();
    }
}
