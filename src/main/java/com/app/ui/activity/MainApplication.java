/*
 * Acts as the application class: it turns string keys into activity classes and view pages, and
 * passes a few app-wide tasks to helper singletons. Other code calls getActivityClass with an
 * activity key, or getStartViewPage with a page key and its host activity; both return null and
 * log when a key matches no case. A Handler created with the application carries device token
 * strings from sendMessageToHandler to PushIdUploader. The remaining overrides delegate to
 * singletons: cancelling a notification, fetching messages only when logged in, starting identity
 * verification, and extra clearing after the base class's clearUserData.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.ui.notify.NotificationHelper;
import com.galnonix.ui.activity.AddrOptionMapActivity;
import com.galnonix.ui.activity.AddrOptionSearchActivity;
import com.galnonix.ui.activity.MMapActivity;
import com.galnonix.ui.activity.MMapPoiActivity;
import com.galnonix.ui.activity.MapWebActivity;

import information.ui.activity.InformationDetailsActivity;
import information.ui.pages.InfoListPage;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import maccount.ui.activity.user.MAccountCardEditActivity;

import com.seltaRio.verify.RealIdentityManager;

import brirolin.ui.page.ConsultChoicenessPage;
import brirolin.ui.page.ConsultRefreshEvent;
import brirolin.ui.activity.BriroLinEvaluateActivity;
import brirolin.ui.activity.add.MDocConsultMedicalActivity;
import brirolin.ui.activity.add.MDocConsultQuickActivity;
import brirolin.ui.activity.add.MDocConsultVideoQuickActivity;
import brirolin.ui.activity.cons.MDocConsultListActivity;
import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.pay.PayConsultActivity;

import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.activity.apply.ApplyContinuationActivity;
import evnelia.ui.activity.prescription.me.MePreActivity;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;
import evnelia.ui.activity.prescription.photo.PhotoPrescriptionActivity;

import mhos.ui.activity.HosNetworkActivity;
import mhos.ui.activity.HosNetworkDetailsActivity;
import mhos.ui.activity.HosNetworkServiceActivity;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.dept.DeptDetailsActivity;
import mhos.ui.activity.dept.DeptsActivity;
import mhos.ui.activity.examine.ExaminationTypeActivity;
import mhos.ui.activity.examine.ExamineDetailsActivity;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.activity.guide.LeftHandActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.medical.MedicalDocsActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;

import mmine.ui.activity.mailing.CaseApplyActivity;
import mmine.ui.activity.mailing.MyApplyListActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.activity.plus.MMinePlusActivity;
import mmine.ui.activity.plus.MMinePlusApplyActivity;
import mmine.ui.activity.record.MMineConRecordDetailsActivity;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.activity.record.MMineRecordsIllsActivity;
import mmine.ui.activity.user.MAccountUserDataActivity;
import mmine.ui.activity.user.MAccountUserUpdateActivity;

import modulebase.util.other.LogUtil;
import modulebase.net.msg.MsgFetcher;
import modulebase.net.pushid.PushIdUploader;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.activity.MBaseActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.api.FollowApi;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.activity.help.MDocMsgChatActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.nurse.SelectServiceTypeActivity;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;
import dranodor.ui.activity.nurse.order.MyServiceActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;

import mpatcard.ui.activity.cards.CardDetailsActivity;
import mpatcard.ui.activity.cards.CardsActivity;
import mpatcard.ui.activity.express.ExpressAddrCreateActivity;
import mpatcard.ui.activity.express.ExpressAddrOptionActivity;
import mpatcard.ui.activity.express.ExpressAddrsActivity;

import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.activity.registered.MRoomFastDataActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;

import jalretix.ui.activity.preview.MVideo5Activity;
import jalretix.ui.activity.preview.MVideoActivity;
import jalretix.ui.activity.rtc.RTCActivity;

/**
 * describe：整个app唯一application
 */

public class MainApplication extends AppApplication {

    /**
     * Adds no startup work of its own, but the super call must stay so that AppApplication's
     * onCreate still runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Resolves a string key to the activity class to start, and returns only the class, so
     * launching it is left to the caller. A key is not always the class's simple name:
     * "MAccountSubmitDataActivity" yields MAccountRegisterDataActivity and
     * "MAccountRegisterSuccessActivity" yields MAccountSuccessActivity. Some classes are reached
     * by more than one key, so changing such a class affects every key that maps to it.
     */
    @Override
    public Class<?> getActivityClass(String activityName) {
        // The guard has to come before the switch, because a switch on a null String throws
        // NullPointerException. Null and empty names return null here without writing the
        // not-found log below.
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        // Stays null when no case matches, since the switch has no default branch. The null check
        // after the switch depends on this.
        Class<?> forward = null;
        // A String switch compares with equals, so matching is exact and case-sensitive:
        // "mainactivity" matches nothing and ends as null.
        switch (activityName) {
            case "MainActivity": //首页activity
                forward = MainActivity.class;
                break;
            case "MAccountLoginActivity"://登录页
                forward = MAccountLoginActivity.class;
                break;
            case "MAccountRegisterActivity"://注册选择（手机，邮箱）界面
                forward = MAccountRegisterActivity.class;
                break;
            case "MAccountSubmitDataActivity"://用户注册提交资料
                forward = MAccountRegisterDataActivity.class;
                break;
            case "MAccountRegisterSuccessActivity"://注册成功页
                forward = MAccountSuccessActivity.class;
                break;
            case "MAccountPasswordActivity"://基本信息界面，修改密码,设置点
                forward = MAccountPwdActivity.class;
                break;
            case "MAccountNewPswActivity"://注册密码设置新密码,忘记密码设置新密码界面
                forward = MAccountPwdNewActivity.class;
                break;
            case "MAccountPhoneBindingOldActivity"://绑定手机界面
                forward = MAccountPhoneBindingOldActivity.class;
                break;
            case "MAccountCardEditActivity"://添加身份证界面
                forward = MAccountCardEditActivity.class;
                break;
            case "MRoomHomeActivity"://服务--》智能诊室
                forward = MRoomHomeActivity.class;
                break;
            case "MRoomOrderActivity":
                forward = MRoomOrderActivity.class;
                break;
            case "MRoomRegisterConfirmActivity"://智能诊室,立即挂号
                forward = MRoomRegisterConfirmActivity.class;
                break;
            case "PrescriptionPatActivity"://智能诊室订单详情
                forward = PrescriptionPatActivity.class;
                break;
            case "HosGuideActivity"://服务--》在线预约
                forward = HosGuideActivity.class;
                break;
            case "HosRegisterDocActivity"://立即挂号
                forward = HosRegisterDocActivity.class;
                break;
            case "HospitaOptionlActivity"://在线预约二级列表页面
                forward = HospitaOptionlActivity.class;
                break;
            case "HosNetworkActivity":
                forward = HosNetworkActivity.class;
                break;
            case "HospitaliPatQueryActivity"://住院就诊人查询
                forward = HospitaliPatQueryActivity.class;
                break;
            case "HosRegisterConfirmActivity"://挂号信息确认
                forward = HosRegisterConfirmActivity.class;
                break;
            case "RegisteredOrderActivity":
                forward = RegisteredOrderActivity.class;
                break;
            case "RegisteredOrderTakeActivity":
                forward = RegisteredOrderTakeActivity.class;
                break;
            case "MMineRecordsActivity"://服务--》便民服务--》中医开方报告列表,就诊记录，健康档案
                forward = MMineRecordsActivity.class;
                break;
            case "MDocQueryActivity":
                forward = MDocQueryActivity.class;
                break;
            case "MDocCardActivity"://首页医生名片
                forward = MDocCardActivity.class;
                break;
            // Resolves to the same class as the "MAccountCardEditActivity" key above, so both keys
            // open the same screen.
            case "MAccountPatEditIdCardActivity"://添加/编辑就诊人
                forward = MAccountCardEditActivity.class;
                break;
            case "MAccountUserDataActivity":
                forward = MAccountUserDataActivity.class;
                break;
            case "BriroLinDetailsActivity":
                forward = BriroLinDetailsActivity.class;
                break;
            case "BriroLinDetailsVideoActivity":
                forward = BriroLinDetailsVideoActivity.class;
                break;
            case "CardsActivity":
                forward = CardsActivity.class;
                break;
            case "MMinePayRecordActivity"://我的-->订单
                forward = MMinePayRecordActivity.class;
                break;
            case "MMinePlusActivity"://我的-->服务包 ,未付款
                forward = MMinePlusActivity.class;
                break;
            // Resolves to MMInePlusDetailActivity, the same class as the "MMInePlusDetailActivity"
            // key further down. Because matching is case-sensitive, the two spellings differ only
            // in one capital letter and each needs its own case.
            case "MMinePlusDetailActivity"://我的-->服务包 ,未付款,付款成功
                forward = MMInePlusDetailActivity.class;
                break;
            case "MMinePlusApplyActivity"://我的-->服务包,已达到限制次数，已付款
                forward = MMinePlusApplyActivity.class;
                break;
            case "HospitalDeptsConsultActivity"://医院名片-科室精品问诊单独网络请求科室数据
                forward = HospitalDeptsConsultActivity.class;
                break;
            case "MRoomDocSearchActivity": //智能诊室搜索-数据
                forward = MRoomDocSearchActivity.class;
                break;
            case "MDocSearchActivity":
                forward = MDocSearchActivity.class;
                break;
            case "HelpActivity": //我的，意见反馈
                forward = HelpActivity.class;
                break;
            case "PayConsultActivity":
                forward = PayConsultActivity.class;
                break;
            case "MMapActivity": //地图
                forward = MMapActivity.class;
                break;
            case "MMapPoiActivity": //地图查询
                forward = MMapPoiActivity.class;
                break;
            case "MDocConsultListActivity":
                forward = MDocConsultListActivity.class;
                break;
            case "MBaseWebFlyActivity":
                forward = MBaseWebFlyActivity.class;
                break;
            case "MDocArtDetailActivity":
                forward = MDocArtDetailActivity.class;
                break;
            case "MDocKnowDetailActivity":
                forward = MDocKnowDetailActivity.class;
                break;
            case "DocEvaluatesActivity":
                forward = DocEvaluatesActivity.class;
                break;
            case "CaseApplyActivity": //我的，申请病历
                forward = CaseApplyActivity.class;
                break;
            case "ExpressAddrOptionActivity": //我的，收货地址管理，(选择地址)
                forward = ExpressAddrOptionActivity.class;
                break;
            case "MyApplyListActivity": //我的，申请病历
                forward = MyApplyListActivity.class;
                break;
            case "MDocFunsActivity": //我的，侧滑，我的文章,文章点赞和收藏
                forward = MDocFunsActivity.class;
                break;
            case "ContinuationMainActivity": //服务,侧滑，长处方B
                forward = ContinuationMainActivity.class;
                break;
            case "InformationDetailsActivity":
                forward = InformationDetailsActivity.class;
                break;
            case "LeftHandActivity":
                forward = LeftHandActivity.class;
                break;
            case "MDocConsultVideoQuickActivity": ////服务,侧滑，视频问诊
                forward = MDocConsultVideoQuickActivity.class;
                break;
            case "MDocConsultQuickActivity": ////图文问诊,,送出问题，保存信息
                forward = MDocConsultQuickActivity.class;
                break;
            case "MDocConsultMedicalActivity": //快速图文
                forward = MDocConsultMedicalActivity.class;
                break;
            case "MedicalDocsActivity":
                forward = MedicalDocsActivity.class;
                break;
            case "CardDetailsActivity":
                forward = CardDetailsActivity.class;
                break;
            case "MRoomFastDataActivity": //生成快速挂号数据
                forward = MRoomFastDataActivity.class;
                break;
            case "AddrOptionMapActivity":
                forward = AddrOptionMapActivity.class;
                break;
            case "AddrOptionSearchActivity":
                forward = AddrOptionSearchActivity.class;
                break;
            case "ExpressAddrCreateActivity": //添加返回的地址
                forward = ExpressAddrCreateActivity.class;
                break;
            case "BriroLinEvaluateActivity":
                forward = BriroLinEvaluateActivity.class;
                break;
            case "ServiceIntroductionActivity": //服务，立即开通
                forward = ServiceIntroductionActivity.class;
                break;
            case "ExpressAddrsActivity": //收货地址列表
                forward = ExpressAddrsActivity.class;
                break;
            case "PrescriptionsActivity": //智能诊室订单
                forward = PrescriptionsActivity.class;
                break;
            case "ApplyContinuationActivity": //申请长处方
                forward = ApplyContinuationActivity.class;
                break;
            case "PhotoPrescriptionActivity": //拍照长处方
                forward = PhotoPrescriptionActivity.class;
                break;
            case "MePreActivity":
                forward = MePreActivity.class;
                break;
            case "MapWebActivity": //测距网络
                forward = MapWebActivity.class;
                break;
            case "MePreDetailsActivity":
                forward = MePreDetailsActivity.class;
                break;
            case "SelectServiceTypeActivity": ////服务，：开通权益
                forward = SelectServiceTypeActivity.class;
                break;
            case "HospitalsActivity": ////我的偏好，选择医院
                forward = HospitalsActivity.class;
                break;
            case "ChatActivity":
                forward = ChatActivity.class;
                break;
            case "ExamineDetailsActivity": ////医院或中心的辅助检查
                forward = ExamineDetailsActivity.class;
                break;
            case "ExaminationTypeActivity": ////医院或中心的辅助检查
                forward = ExaminationTypeActivity.class;
                break;
            case "NursingOrderDetailsActivity": ////护理项目
                forward = NursingOrderDetailsActivity.class;
                break;
            case "CheckVerifyDetailActivity": ////服务--》便民服务--》检验详情
                forward = CheckVerifyDetailActivity.class;
                break;
            case "CheckExamineDetailActivity": ////医院或中心检查 详情
                forward = CheckExamineDetailActivity.class;
                break;
            case "MedicalDetailsActivity": //用药指导详情
                forward = MedicalDetailsActivity.class;
                break;
            case "MyServiceActivity": //我的服务
                forward = MyServiceActivity.class;
                break;
            case "MMInePlusDetailActivity": //服务包
                forward = MMInePlusDetailActivity.class;
                break;
            case "MAccountUserUpdateActivity": //安全中心-》邮箱
                forward = MAccountUserUpdateActivity.class;
                break;
            case "RTCActivity":
                forward = RTCActivity.class;
                break;
            case "MVideoActivity": //视频问诊
                forward = MVideoActivity.class;
                // Picks the class by API level while the key stays the same, so callers never
                // check the version themselves. For example, a device on API 19 keeps
                // MVideoActivity, while one on API 21 or higher, such as 23, gets MVideo5Activity.
                if (Build.VERSION.SDK_INT >= 21) {
                    forward = MVideo5Activity.class;
                }
                break;
            case "MMineConRecordDetailsActivity": //问诊记录详情
                forward = MMineConRecordDetailsActivity.class;
                break;
            case "HosNetworkDetailsActivity":
                forward = HosNetworkDetailsActivity.class;
                break;
            case "MDocMsgChatActivity": //消息.官方客服
                forward = MDocMsgChatActivity.class;
                break;
            case "MMineRecordsIllsActivity": //个人病例详情
                forward = MMineRecordsIllsActivity.class;
                break;
            case "DeptDetailsActivity": //热门科室详情
                forward = DeptDetailsActivity.class;
                break;
            case "DeptsActivity": //更多科室
                forward = DeptsActivity.class;
                break;
            case "HosNetworkServiceActivity": //医院联网服务
                forward = HosNetworkServiceActivity.class;
                break;

        }
        // A misspelled or unknown key reaches this point with forward still null. The name is
        // logged and null is returned, so every caller must handle a null class.
        if (forward == null) {
            LogUtil.log("跳转activity:" + activityName, "没有找到.....");
        }
        return forward;
    }

    /**
     * Builds a new view page for the given host activity from a page key on each call. Entries of
     * the varargs strings become constructor or setter arguments, depending on the key. Nothing is
     * cached, so calling twice with the same key gives two separate page objects.
     */
    @Override
    public MBaseViewPage getStartViewPage(MBaseActivity context, String pageName, Object obj, String... v) {
        // Empty names are logged here before returning null, unlike in getActivityClass.
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.log("获取pageName:" + pageName, "没有找到.....");
            return null;
        }
        // Stays null for keys that match no case, since the switch has no default branch. That
        // null is what triggers the log below.
        MBaseViewPage viewPage = null;
        switch (pageName) {
            // Requires at least one extra string, because v[0] is passed straight to the
            // InfoListPage constructor.
            case "InformationPager":
                viewPage = new InfoListPage(context, v[0]);
                break;
            // The page is created first, and its parameter is set afterwards through a cast,
            // because the variable's declared type is the base MBaseViewPage.
            case "MDocQueryConsultChoicenessPager": //精品
                viewPage = new ConsultChoicenessPage(context);
                // setParam receives v[0] only when the varargs array is non-null. The page is
                // returned in either case.
                if (v != null) {
                    ((ConsultChoicenessPage) viewPage).setParam(v[0]);
                }
                break;
            case "MDocQueryConsultMePager":
                // This key builds a ConsultRefreshEvent page and takes none of the extra strings.
                viewPage = new ConsultRefreshEvent(context);
                break;
        }
        // Unknown keys are logged here and null is returned, so callers must check the result
        // before showing a page.
        if (viewPage == null) {
            LogUtil.log("获取pageName:" + pageName, "没有找到.....");
        }
        return viewPage;
    }

    /**
     * Delegates to the NotificationHelper instance obtained for the given context and passes the
     * notification id through unchanged.
     */
    @Override
    public void cancelNotify(Context context, int notifyId) {
        NotificationHelper.getInstance(context).cancelNotification(notifyId);
    }

    //消息处理
    private Handler handler = new MessageHandler();

    /**
     * Wraps the token string in a Message and posts it to the handler field. That handler was
     * built with the no-argument Handler constructor while the application object was being
     * created, which Android does on the main thread. The upload in MessageHandler therefore
     * starts on the main thread, even when this method is called from another thread.
     */
    public void sendMessageToHandler(String msg) {
        Message message = new Message();
        message.obj = msg;
        // what is set to 1, but MessageHandler never branches on it, so the value does not change
        // how the message is handled.
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Treats the obj of every message it receives as the device token String, whatever its what
     * value. A message whose obj is not a String would throw ClassCastException at the cast below.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //设备id返回，提交服务器
            String deviceTokey = (String) msg.obj;
            // Sets the token on the PushIdUploader singleton and starts its request in one chained
            // call, so the id is set before the request begins.
            PushIdUploader.getInstance().setDeviceId(deviceTokey).request();
        }
    }

    /**
     * Does nothing unless isLogin returns true. Only then is the MsgFetcher singleton asked to
     * start a request, so a logged-out user triggers no fetch.
     */
    @Override
    public void fetchMessages() {
        if (!isLogin()) {
            return;
        }
        MsgFetcher.getInstance().request();
    }

    /**
     * Forwards the domain number and card number unchanged to the RealIdentityManager singleton,
     * which starts the verification.
     */
    @Override
    public void startAuth(int domainNo, String cardNo) {
        RealIdentityManager.getInstance().start(domainNo, cardNo);
    }

    /**
     * Runs the base class's clearUserData first, then the static clearCache call on FollowApi,
     * then clearAll on UnreadMsgHelper. Anything added here should keep the super call so the base
     * clearing still happens.
     */
    @Override
    public void clearUserData() {
        super.clearUserData();
        FollowApi.clearCache();
        UnreadMsgHelper.clearAll();
    }
}
