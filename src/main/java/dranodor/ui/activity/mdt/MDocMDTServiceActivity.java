/*
 * Runs the order-confirmation screen for a consultation team service, from creating the consult
 * order to paying it. It reads the service passed as extra "bean" and the user's current patient
 * card, and loads the team details for display. Submitting creates the consult order if the
 * service has no consultId yet, then fetches a payment order string for the chosen channel and
 * hands it to the Alipay or WeChat SDK. Server replies arrive in onBack(int, ...) keyed by type,
 * while WeChat payment results and patient-card changes arrive through EventBus.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.app.wxpay.WeChatPayManager;
import com.pay.alipay.AlipayManager;
import com.common.json.JsonUtil;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.PayEvent;

import dranodor.R;
import dranodor.net.manager.team.MdtServerPayTask;
import dranodor.net.manager.team.MdtTeamConTask;
import dranodor.net.manager.team.MdtTeamDetailsTask;
import dranodor.ui.activity.help.MDocMsgChatActivity;
import dranodor.ui.adapter.docs.DocTeamAllAdapter;
import dranodor.ui.item.TeamServiceItem;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The patCard field, the addCard and optionCard hooks, and the loading helpers come from
 * CardBaseDataActivity.
 */
public class MDocMDTServiceActivity extends CardBaseDataActivity {
    private TextView teamNameTv, teamServiceNameTv, teamServicePriceTv, patNameTv;
    private ImageView payZfbIv, payWxIv;

    /**
     * Loads the team shown at the top; its reply arrives as callback type 399.
     */
    private MdtTeamDetailsTask managre;
    /**
     * The service being ordered; onBack later writes consultId into it so later submits skip order
     * creation.
     */
    private TeamServiceRes serviceBean;
    private DocTeamAllAdapter adapter;
    /**
     * Created on the first submit without a consultId and reused, so the service fields are filled
     * only once.
     */
    private MdtTeamConTask conManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdt_service, true);
        serviceBean = (TeamServiceRes) getObjectExtra("bean");
        patCard = application.getUserPat().patRecord;

        setBarColor();
        setBarBack();
        setBarTvText(1, "会诊订单确定");
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        teamServiceNameTv = (TextView) findViewById(R.id.team_service_name_tv);
        teamServicePriceTv = (TextView) findViewById(R.id.team_service_price_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        payZfbIv = (ImageView) findViewById(R.id.pay_zfb_iv);
        payWxIv = (ImageView) findViewById(R.id.pay_wx_iv);

        findViewById(R.id.service_submit_tv).setOnClickListener(this);
        findViewById(R.id.pay_zfb_rl).setOnClickListener(this);
        findViewById(R.id.pay_wx_rl).setOnClickListener(this);
        patNameTv.setOnClickListener(this);

        RecyclerView docsRc = (RecyclerView) findViewById(R.id.docs_rc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        docsRc.setLayoutManager(manager);
        docsRc.setHasFixedSize(true);
        adapter = new DocTeamAllAdapter(this);
        docsRc.setAdapter(adapter);

        managre = new MdtTeamDetailsTask(this);
        managre.setId(serviceBean.teamId);
        // Only the team details are fetched now; the consult order is created only when the user
        // submits.
        doRequest();
        setData();
        // Registered after the views are built, because the event handlers write into patNameTv.
        EventBus.getDefault().register(this);
        LogUtil.log(JsonUtil.toJson(serviceBean));
    }

    private void setData() {
        teamServiceNameTv.setText(serviceBean.serveName);
        // servePrice is a string in hundredths, so "1250" shows as 12.5; text that won't parse
        // counts as 0.
        double money = NumberUtil.parseDouble(serviceBean.servePrice, 0) / 100;
        teamServicePriceTv.setText(ColorTextUtil.formatPrice(money));
        patNameTv.setText(patCard.commpatName);
        // Alipay is preselected on every open.
        setPayType(1);
    }

    @Override
    public void onBackPressed() {
        // isPay is set only by the Alipay path and cleared by its callbacks or a PayEvent, so back
        // is blocked only while a payment is under way.
        if (isPay) {
            ToastUtil.showToast("正在支付,请稍等...");
        } else {
            super.onBackPressed();
        }
    }

    private int payType;
    /**
     * 1 is Alipay and 2 is WeChat; any other value is stored but changes neither icon.
     */
    private void setPayType(int type) {
        payType = type;
        switch (type) {
            case 1:
                payZfbIv.setSelected(true);
                payWxIv.setSelected(false);
                break;
            case 2:
                payZfbIv.setSelected(false);
                payWxIv.setSelected(true);
                break;
        }
    }

    @Override
    protected void doRequest() {
        managre.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.service_submit_tv) {
            setCreateCon();
        } else if (id == R.id.pay_zfb_rl) {
            setPayType(1);
        } else if (id == R.id.pay_wx_rl) {
            setPayType(2);
        } else if (id == R.id.pat_name_tv) {
            onPatReq();
        }
    }

    /**
     * The dialog shown here is dismissed by whichever callback or branch ends the chain.
     */
    private void setCreateCon() {
        dialogShow();
        if (!TextUtils.isEmpty(serviceBean.consultId)) {
            payOrder();
        } else {
            if (conManager == null) {
                conManager = new MdtTeamConTask(this);
                conManager.fillFromService(serviceBean);
            }
            // Set on every submit so a patient picked after the first try is sent with the
            // request.
            conManager.setCompatId(patCard.id);
            conManager.request();
        }
    }

    private MdtServerPayTask payManager;

    /**
     * Reached twice in a normal payment: the first call has no cached string and asks the server
     * (reply type 403), and the second call from that reply launches the SDK. Strings are cached
     * per channel, so retrying the same channel skips the server.
     */
    private void payOrder() {
        switch (payType) {
            case 1:
                if (!TextUtils.isEmpty(zfbStr)) {
                    payAlipay(zfbStr);
                    dialogDismiss();
                    return;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(wxStr)) {
                    WeChatPayManager.getInstance().initApi(activity, "YOUR_WECHAT_APP_ID");
                    WeChatPayManager.getInstance().setDebugMode(true);
                    payWx(wxStr);
                    dialogDismiss();
                    return;
                }
                break;
        }
        // The consultId is bound once, when the task is first made; by then onBack type 401 or the
        // original bean has set it.
        if (payManager==null){
            payManager = new MdtServerPayTask(this);
            payManager.setConsultId(serviceBean.consultId);
        }

        // The payType value is sent as the trade channel, so the server must use the same 1 and 2
        // codes.
        payManager.setTradeChannel(payType);
        payManager.request();
    }

    @Override
    protected void optionCard(IllPatRes pat) {
        super.optionCard(pat);
        // Refreshes the label from patCard after the base class has handled the chosen patient.
        patNameTv.setText(patCard.commpatName);
    }

    @Override
    public void onBack(int type, Object data, String msg, String other) {
        switch (type) {
            // Team details reply.
            case 399:
                DocTeamRes teamDetailsRes = (DocTeamRes) data;
                teamNameTv.setText(teamDetailsRes.teamName);
                adapter.setData(teamDetailsRes.members);
                loadingSucceed();
                break;
            case 401://团队订单创建成功
                ConsultInfo consultInfo = (ConsultInfo) data;
                if (consultInfo == null) {
                    dialogDismiss();
                    break;
                }
                // Stored so that a later submit goes straight to payment instead of creating a
                // second order.
                serviceBean.consultId = consultInfo.id;
                double money = NumberUtil.parseDouble(serviceBean.servePrice, 0) / 100;
                // A price of 0, or one that won't parse, skips payment and goes straight to the
                // success screen.
                if (money <= 0) {
                    dialogDismiss();
                    paySucceed();
                    break;
                }
                // Tells EventBus subscribers about the new consult before payment starts.
                TeamServiceItem serviceItem = new TeamServiceItem();
                serviceItem.position = 1;
                serviceItem.teamService = serviceBean;
                serviceItem.cls = MDocMsgChatActivity.class;
                EventBus.getDefault().post(serviceItem);
                payOrder();
                break;
            case 403:
                // An empty order string ends the attempt and leaves nothing cached.
                String orderStr = (String) data;
                if (TextUtils.isEmpty(orderStr)) {
                    dialogDismiss();
                } else {
                    if (payType == 1) {
                        zfbStr = orderStr;
                    }
                    if (payType == 2) {
                        wxStr = orderStr;
                    }
                    payOrder();
                }
                break;
            // Failure of the pay-order request only closes the dialog.
            case 404:
                dialogDismiss();
                break;
            default:
                loadingFailed();
                dialogDismiss();
                break;
        }
        // Runs after every branch, including the early breaks.
        super.onBack(type, data, msg, other);
    }

    //region 支付
    /**
     * 支付宝
     */
    private AlipayManager alipayManager;

    /**
     * The listener is attached once; isPay is set before pay() so back presses are blocked at
     * once.
     */
    protected void payAlipay(String careOrderId) {
        if (alipayManager == null) {
            alipayManager = new AlipayManager(this);
            alipayManager.setResultListener(new PayCallback());
        }
        isPay = true;
        alipayManager.pay(careOrderId);
    }

    /**
     * Builds the WeChat request from the keys timestamp, sign, prepayid and nonceStr; a missing
     * key or bad JSON shows a toast and sends nothing.
     */
    protected void payWx(String payJson) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payJson);
            req.timeStamp = json.getString("timestamp");

            req.sign = json.getString("sign");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("nonceStr");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.packageValue = "Sign=WXPay";

            payWx(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("获取支付数据失败");
        }
    }

    private void payWx(PayReq req) {
        WeChatPayManager.getInstance().sendPayRequest(req);
    }

    /**
     * Each Alipay outcome clears isPay, but only success opens the success screen.
     */
    class PayCallback implements AlipayManager.ResultListener {
        @Override
        public void onSuccess(double i) {
            isPay = false;
            paySucceed();
            ToastUtil.showToast("支付成功");
        }

        @Override
        public void onCancel(double cancel) {
            isPay = false;
        }

        @Override
        public void onError(double error, String errorCodes, String errorTrips) {
            isPay = false;
            ToastUtil.showToast(errorTrips);
        }
    }

    /**
     * Passes the service (with consultId) to the success screen and closes this one so the user
     * can't pay again.
     */
    private void paySucceed() {
        ActivityRouter.startActivity(MDocMDTOrderSucceedActivity.class, serviceBean);
        finish();
    }

    private boolean isPay;
    private String zfbStr, wxStr;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayEvent payBean) {
        // Ignores results meant for other screens.
        if (!payBean.isTarget(this)) {
            return;
        }

        // Codes follow the WeChat convention: 0 success, -1 error, -2 cancelled; other codes are
        // ignored.
        switch (payBean.code) {
            case -2://支付取消
                isPay = false;
                ToastUtil.showToast("支付取消");
                break;
            case -1://支付出错
                isPay = false;
                ToastUtil.showToast("支付失败");
                break;
            case 0://支付成功
                isPay = false;
                paySucceed();
                ToastUtil.showToast("支付成功");
                break;
        }
    }

    /**
     * 就诊人
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent bean) {
        // Accepts only cards addressed to this class by name.
        if (!bean.isTarget(getClass().getName())) {
            return;
        }
        // The new card is registered with the base class before it becomes the current patient.
        addCard(bean.pat);
        patCard=bean.pat;
        patNameTv.setText(patCard.commpatName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
