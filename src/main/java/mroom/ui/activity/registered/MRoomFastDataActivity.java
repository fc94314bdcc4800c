/*
 * Collects supplementary consultation details (a free-text description, four history fields and
 * photos) before a fast registration, then submits them and routes to the waiting room or to
 * payment. Previously saved history is loaded first through DatumHistoryManager and fills the
 * form. Each history field is edited in MRoomHistoryActivity, and the result comes back as a
 * HistoryEditEvent whose type is the index sent when that screen was opened. Server replies reach
 * onBack as numeric codes: 300/301 for submission and 702/703 for the history load.
 */
package mroom.ui.activity.registered;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploader;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.ui.view.edit.MaxEditextLayout;

import mroom.R;
import mroom.net.manager.history.DatumHistoryManager;
import mroom.net.manager.registered.FastRegisteredManager;
import mroom.net.res.registered.FastRegisteredRes;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.event.HistoryEditEvent;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.library.baseui.utils.number.NumberUtil;

public class MRoomFastDataActivity extends MBasePhotoMoreActivity {

    private MaxEditextLayout maxEt;
    private TextView historyIllTv;
    private TextView historyPastTv;
    private TextView historyFamilyTv;
    private TextView historyAllergicTv;
    private TextView dataSubmitTv;
    private FastRegisteredManager manager;
    private IllPatRes patRes;
    private String visitCard;
    /**
     * Kept as the raw extra string because it is passed unchanged to the payment screen.
     */
    private String fee;
    private DatumHistoryManager datumHistoryManager;
    /**
     * Last loaded history; setData copies it into the form.
     */
    private RegistrationDataRes dataRes;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_data, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "补充资料");
        maxEt = (MaxEditextLayout) findViewById(R.id.max_et);
        initPhotoView();
        onHistory();
        dataSubmitTv = (TextView) findViewById(R.id.data_submit_tv);
        dataSubmitTv.setOnClickListener(this);
        // The description box shows 8 lines and accepts at most 200 characters.
        maxEt.setLines(8, 8);
        maxEt.setMaxLength(200);
        maxEt.setHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");
        manager = new FastRegisteredManager(this);
        manager.setAppType(application.getAppType());
        fee = getStringExtra("arg0");
        // A fee extra of "25" gives a button label with "￥25", while "0", an empty string or
        // unparsable text becomes 0.0 and shows "免费".
        double feeDouble = NumberUtil.parseDouble(fee, 0.0);
        String feeStr = "免费";
        if (feeDouble > 0) {
            feeStr = "￥" + fee;
        }
        dataSubmitTv.setText("快速问诊（" + feeStr + "）");
        visitCard = getStringExtra("arg1");
        patRes = (IllPatRes) getObjectExtra("bean");
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Created once so that later calls to doRequest reuse the same manager.
        if (datumHistoryManager == null) {
            datumHistoryManager = new DatumHistoryManager(this);
            datumHistoryManager.setAppType(application.getAppType());
        }
        datumHistoryManager.request();
    }

    @Override
    protected void onImageUpRest(FileUploader fileUploading) {
        // Each uploaded photo is tagged as a medical image.
        fileUploading.setMedicalImage();
    }

    private void onHistory() {
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        historyIllTv = (TextView) findViewById(R.id.history_ill_tv);
        findViewById(R.id.history_past_ll).setOnClickListener(this);
        historyPastTv = (TextView) findViewById(R.id.history_past_tv);
        findViewById(R.id.history_family_ll).setOnClickListener(this);
        historyFamilyTv = (TextView) findViewById(R.id.history_family_tv);
        findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        historyAllergicTv = (TextView) findViewById(R.id.history_allergic_tv);
    }

    @Override
    public void onClick(int viewId) {
        // The id variable is reused for each comparison; only one branch can match, so the history
        // branches have no return.
        int i = R.id.data_submit_tv;
        if (viewId == i) {
            String description = maxEt.getText();
            String illHistory = historyIllTv.getText().toString();
            String pastHistory = historyPastTv.getText().toString();
            String familyHistory = historyFamilyTv.getText().toString();
            String allergicHistory = historyAllergicTv.getText().toString();
            // Submission needs at least one non-empty text field or one attached photo (getIds()
            // not empty).
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(illHistory) && TextUtils.isEmpty(pastHistory)
                    && TextUtils.isEmpty(familyHistory) && TextUtils.isEmpty(allergicHistory) && getIds().size() == 0) {
                ToastUtil.showToast("请填写资料");
                return;
            }
            // The patient id comes from the "bean" extra and the visit card from "arg1".
            manager.setRegisteredData(patRes.id, visitCard, description, illHistory, pastHistory, familyHistory, allergicHistory, getIds());
            dialogShow();
            manager.request();
            return;
        }
        i = R.id.history_ill_ll;
        if (viewId == i) {
            // The first element is the field index, which returns as the HistoryEditEvent type (0
            // illness, 1 past, 2 family, 3 allergy); the second carries the current text to edit.
            ActivityRouter.startActivity(MRoomHistoryActivity.class,
                    new String[]{"0", historyIllTv.getText().toString()});
        }
        i = R.id.history_past_ll;
        if (viewId == i) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class,
                    new String[]{"1", historyPastTv.getText().toString()});
        }
        i = R.id.history_family_ll;
        if (viewId == i) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class,
                    new String[]{"2", historyFamilyTv.getText().toString()});
        }
        i = R.id.history_allergic_ll;
        if (viewId == i) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class,
                    new String[]{"3", historyAllergicTv.getText().toString()});
        }
    }

    @Override
    protected void option() {
        onBackPressed();
    }

    @Override
    public void onBack(int type, Object data, String msg, String other) {
        dialogDismiss();
        switch (type) {
            // 300 is a successful submission and 301 a failed one, whose message is shown as a
            // toast.
            case 300:
                FastRegisteredRes res = (FastRegisteredRes) data;
                // A registration that is already paid goes straight to the waiting room with a
                // trailing "1"; otherwise the payment screen gets the registration ids plus the
                // fee.
                if (res.pay) {
                    ActivityRouter.startActivity(MRoomWaitingActivity.class,
                            new String[]{res.bookDeptId, res.bookDocId, res.id, "1"});
                } else {
                    //去缴费
                    ActivityRouter.startActivity(MRoomFastPayRegistrationActivity.class,
                            new String[]{res.bookDeptId, res.bookDocId, res.id, res.bookHosId, fee});
                    // Unlike every other case, this path skips super.onBack.
                    return;
                }
                break;
            case 301:
                ToastUtil.showToast(msg);
                break;
            case 702:
                // 702 delivers the saved history; a null result becomes an empty object so setData
                // and loadingSucceed still run.
                dataRes = (RegistrationDataRes) data;
                if (dataRes == null) {
                    dataRes = new RegistrationDataRes();
                }
                // The loaded id is cleared so the record is not reused as an existing entry.
                dataRes.id = "";
                setData();
                loadingSucceed();
                break;
            case 703:
                // 703 marks the history load as failed.
                loadingFailed();
                break;
        }
        super.onBack(type, data, msg, other);
    }

    private void setData() {
        if (dataRes == null) {
            return;
        }
        maxEt.setText(dataRes.diseaseDescription);
        historyIllTv.setText(dataRes.presentingComplaint);
        historyPastTv.setText(dataRes.pastHistory);
        historyFamilyTv.setText(dataRes.familyHistory);
        historyAllergicTv.setText(dataRes.allergyHistory);
        // Photos already attached to the saved history are shown in the photo grid.
        setImageShow(dataRes.attaList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HistoryEditEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        // The event type is the index sent when MRoomHistoryActivity was opened, so each result
        // updates only its own field.
        switch (event.type) {
            case 0:
                historyIllTv.setText(event.text);
                break;
            case 1:
                historyPastTv.setText(event.text);
                break;
            case 2:
                historyFamilyTv.setText(event.text);
                break;
            case 3:
                historyAllergicTv.setText(event.text);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, matching the register call at the end of
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
