/*
 * Runs a real-name face verification in steps. start saves the action type and compatId, then
 * requests a token through RealNameTokenCall. onBack code 1 parses the token and bizId from the
 * JSON reply and launches the cloud biometric SDK. AuditCallback, on a pass, asks the server for
 * the result through RealNameResultCall using the bizId. onBack code 3 counts as success, and
 * codes 2 and 4 count as failure. Every outcome ends in sendResult, which posts an AuthStatusEvent
 * on EventBus. type, compatId and bizId are shared across these asynchronous steps, so a new start
 * overwrites the values of an unfinished one.
 */
package com.seltaRio.verify;

import android.text.TextUtils;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.common.net.listener.RequestListener;
import com.seltaRio.net.realname.RealNameResultCall;
import com.seltaRio.net.realname.RealNameTokenCall;

import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.activity.AppApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RealIdentityManager implements RequestListener {
    private static RealIdentityManager instance;
    private RealNameTokenCall tokenCall;
    private RealNameResultCall auditor;
    int type;
    String compatId;
    String bizId;
    private boolean pending;

    public static RealIdentityManager getInstance() {
        if (instance ==null){
            instance =new RealIdentityManager();
        }
        return instance;
    }

    private RealIdentityManager() {
        // The biometric SDK is initialized once, when getInstance first creates the instance.
        CloudRealIdentityTrigger.initialize(AppApplication.instance,
                true,buildConfig());
    }

    private ALBiometricsConfig buildConfig() {
        ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
        builder.setNeedSound(false);
        // The verification screen slides in from the bottom, with sound turned off.
        builder.transitionMode = TransitionMode.BOTTOM;
        return builder.build();
    }

    /**
     * 开始认证
     */
    public void start(int actType, String compatId) {
        pending=false;
        this.type=actType;
        this.compatId=compatId;
        startFaceVerify();
    }

    private void startFaceVerify(){
        // One request object is reused across attempts, and compatId is set again before each
        // request.
        if (tokenCall ==null)
            tokenCall =new RealNameTokenCall(this);
            tokenCall.setCompatId(compatId);
            tokenCall.request();
    }

    private void startAudit(){
        if (auditor ==null)
            auditor=new RealNameResultCall(this);
        // Uses the bizId saved from the most recent token reply.
        auditor.setBizId(bizId);
        auditor.request();
    }



    @Override
    public void onBackProgress(int what, String msg, String other, long current, long total) {

    }

    @Override
    public void onBack(int what, Object data, String reply, String other) {
        switch (what){
            case 1:
                //获取token成功
                String resp = (String) data;
                // A missing "token" or "bizId" key throws JSONException, which is reported as a
                // failed verification.
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String token = jsonObject.get("token").toString();
                    bizId = jsonObject.get("bizId").toString();
                    // The SDK result arrives later in a new AuditCallback, which decides whether
                    // the server check runs.
                    CloudRealIdentityTrigger.start(AppApplication.instance, token,
                            new AuditCallback());

                    LogUtil.log("bizId:"+bizId);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    sendResult(false);
                }
                break;
            case 3:
                sendResult(true);
                break;
            case 2:
                sendResult(false);
                break;
            case 4:
                sendResult(false);
                break;
        }
        // A non-empty reply is toasted for every code, after the result is handled.
        if (!TextUtils.isEmpty(reply)) {
            ToastUtil.showToast(reply);
        }
    }

    private void sendResult(boolean success){
        AuthStatusEvent event=new AuthStatusEvent();
        // Targets depend on the type passed to start. A type outside 1–11 posts the event with no
        // targets set.
        switch (type){
            case 1:
                event.setTargets("MAccountUserDataActivity","CardsActivity","CardDetailsActivity");
                break;
            case 2:
                event.setTargets("HosRegisterConfirmActivity");
                break;
            case 3:
                event.setTargets("HospitaliPatQueryActivity");
                break;
            case 4:
                event.setTargets("CopyApplyActivity");
                break;
            case 5:
                event.setTargets("PrescriptionPatActivity");
                break;
            case 6:
                event.setTargets("MRoomRegisterConfirmActivity");
                break;
            case 7:
                event.setTargets("ReservationServiceActivity");
                break;
            case 8:
                event.setTargets("ApplyContinuationActivity");
                break;
            case 9:
                event.setTargets("MDocConsultMedicalActivity");
                break;
            case 10:
                event.setTargets("MDocConsultVideoQuickActivity");
                break;
            case 11:
                event.setTargets("MDocConsultQuickActivity");
                break;
        }
        event.compatId= compatId;
        // Receivers get the string "succeed" or "failed", together with the original compatId and
        // type.
        event.status=success? "succeed":"failed";
        event.type =type;
        EventBus.getDefault().post(event);

    }


    class AuditCallback implements ALRealIdentityCallback {

        @Override
        public void onAuditResult(ALRealIdentityResult result, String s) {
            LogUtil.log("认证结果--"+result);
            // Any result other than AUDIT_PASS is reported as a failure straight away, without
            // asking the server.
            if (result==ALRealIdentityResult.AUDIT_PASS){
                //认证成功
                startAudit();

            }else {
                sendResult(false);
            }
        }
    }




}
