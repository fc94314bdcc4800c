/*
 * Collects supplementary data for a registration order and submits it: a description of up to 200
 * characters, four history fields (presenting complaint, past, family, allergy) and photos. The
 * extras arg0 (order id), arg1 (type) and arg2 (patient ID card), plus an optional "bean", decide
 * the start. Type "0", or an ID card that differs from the user's own, shows the passed data;
 * otherwise DatumHistoryManager is asked for the user's data, and replies 702 and 703 fill or fail
 * the page. Each history row opens MRoomHistoryActivity with index 0 to 3, and the edited text
 * returns as a HistoryEditEvent with the same index. A successful submit (reply 300) posts the
 * data and images to the order detail page and exits through onBackPressed.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.FileUploader;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.view.images.ImagePath;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

import mroom.R;
import mroom.net.manager.history.DatumHistoryManager;
import mroom.net.manager.registered.RegistrationDataManager;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.event.ActivityResultEvent;
import mroom.ui.event.HistoryEditEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补充资料
 */
public class MRoomRegisterDataActivity extends MBasePhotoMoreActivity {

    private TextView historyIllTv;
    private TextView historyPastTv;
    private TextView historyFamilyTv;
    private TextView historyAllergicTv;
    private MaxEditextLayout maxEt;

    /**
     * Submits the entered data for ddId.
     */
    private RegistrationDataManager manager;

    /**
     * Holds the data passed under "bean" or received on reply 702, and may be null.
     */
    private RegistrationDataRes dataRes;

    private String ddId;
    /**
     * "0" shows the passed data; "1" and "2" make back navigation open PaySucceedActivity.
     */
    private String type;

    private DatumHistoryManager datumHistoryManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_data, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "补充资料");
        initPhotoView();
        maxEt = (MaxEditextLayout) findViewById(R.id.max_et);
        onHistory();
        findViewById(R.id.data_submit_tv).setOnClickListener(this);

        maxEt.setLines(8, 8);
        maxEt.setMaxLength(200);
        maxEt.setHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");

        datumHistoryManager = new DatumHistoryManager(this);
        // History requests are scoped to the logged-in user's id.
        datumHistoryManager.setUserId(application.getUserPat().id);

        manager = new RegistrationDataManager(this);
        dataRes = (RegistrationDataRes) getObjectExtra("bean");
        ddId = getStringExtra("arg0");
        type = getStringExtra("arg1");
        String patIdcard = getStringExtra("arg2");
        // Compared with arg2, so another patient's order never triggers a fetch of the user's own
        // history.
        String patIdNumber = application.getUserPat().getPatIdcard();
        setBarTvText(2, -12870145, "暂不填写");

        if ("0".equals(type) || !patIdNumber.equals(patIdcard)) {
            setData();
        } else
            datumHistoryManager.request();
        EventBus.getDefault().register(this);

    }

    /**
     * 设置调查数据
     */
    private void setData() {
        // A null dataRes leaves the fields empty but still ends loading. Images are shown only for
        // a non-empty attachment list.
        if (dataRes != null) {
            maxEt.setText(dataRes.diseaseDescription);
            historyIllTv.setText(dataRes.presentingComplaint);
            historyPastTv.setText(dataRes.pastHistory);
            historyFamilyTv.setText(dataRes.familyHistory);
            historyAllergicTv.setText(dataRes.allergyHistory);
            if (dataRes.attaList != null && dataRes.attaList.size() != 0)
                setImageShow(dataRes.attaList);
        }
        loadingSucceed();
    }

    @Override
    protected void onImageUpRest(FileUploader uploader) {
        // Tags every upload from this page as a medical image.
        uploader.setMedicalImage();
    }

    /**
     * 病史
     */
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
    public void onClick(int id) {
        if (id == R.id.data_submit_tv) {
            // Blocks submit while getLoadingCount() reports uploads still pending.
            if (getLoadingCount() > 0) {
                ToastUtil.showToast("图片正在上传");
                return;
            }
            String edit = maxEt.getText();
            String illTv = historyIllTv.getText().toString();
            String pastTv = historyPastTv.getText().toString();
            String familyTv = historyFamilyTv.getText().toString();
            String allergicTv = historyAllergicTv.getText().toString();
            // Submit needs at least one non-empty field or one image id. With everything empty,
            // the user is prompted instead.
            if (TextUtils.isEmpty(edit) && TextUtils.isEmpty(illTv) && TextUtils.isEmpty(pastTv)
                    && TextUtils.isEmpty(familyTv) && TextUtils.isEmpty(allergicTv)
                    && getIds().size() == 0) {
                ToastUtil.showToast("请填写资料");
                return;
            }
            dialogShow();
            manager.setData(ddId, edit, illTv, pastTv, familyTv, allergicTv, getIds());
            manager.request();

        }
        if (id == R.id.history_ill_ll) {
            // Indexes 0 to 3 here match the HistoryEditEvent types handled below.
            ActivityRouter.startActivity(MRoomHistoryActivity.class, new String[]{"0",
                    historyIllTv.getText().toString()});
        }
        if (id == R.id.history_past_ll) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class, new String[]{"1",
                    historyPastTv.getText().toString()});
        }
        if (id == R.id.history_family_ll) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class, new String[]{"2",
                    historyFamilyTv.getText().toString()});
        }
        if (id == R.id.history_allergic_ll) {
            ActivityRouter.startActivity(MRoomHistoryActivity.class, new String[]{"3",
                    historyAllergicTv.getText().toString()});
        }

    }

    @Override
    protected void option() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // For types "1" and "2", back opens the pay-success page instead of just closing.
        if ("1".equals(type) || "2".equals(type)) {
            ActivityRouter.startActivity(PaySucceedActivity.class);
        } else
            super.onBackPressed();
    }

    @Override
    public void onBack(int what, Object o, String error, String other) {
        // Closes the loading dialog first for every reply.
        dialogDismiss();
        switch (what) {
            case 300://提交
                RegistrationDataRes res = (RegistrationDataRes) o;
                // Rebuilds the attachments from the images on screen, pairing each shown URL with
                // its upload id, and replaces the reply's list with them.
                List<AttaRes> attaResList = new ArrayList<>();
                for (ImagePath bean : getImageList()) {
                    AttaRes attaRes = new AttaRes();
                    attaRes.attaFileUrl = bean.getShowUrl();
                    attaRes.id = bean.urlId;
                    attaResList.add(attaRes);
                }
                res.attaList = attaResList;
                ActivityResultEvent event = new ActivityResultEvent();
                event.cls = MRoomOrderDetailActivity.class;
                event.type = 1;
                event.bean = res;
                EventBus.getDefault().post(event);
                // Replaced with a completion message before it reaches super.onBack.
                error = "提交完成";
                option();
                break;
            case 702:
                dataRes = (RegistrationDataRes) o;
                setData();
                break;
            case 703:
                loadingFailed();
                break;
        }
        super.onBack(what, o, error, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HistoryEditEvent event) {
        // Ignores events for other pages. The type picks which of the four history rows gets the
        // edited text.
        if (!event.isTarget(getClass().getName())) return;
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
