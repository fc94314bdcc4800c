/*
 * Collects a medical-record copy application for the selected patient and submits it. On start it
 * requests an attention config: the first value is shown as the notice, and a later value goes to
 * the success page. Patient, receipt address and authentication results arrive as EventBus events,
 * and each is ignored unless it targets this class. Front and back ID photos are picked, previewed
 * and uploaded one at a time. Each upload reply, matched by its local path, replaces one of two
 * fixed slots in attaRes. Pressing next checks patient, address and authentication in turn, then
 * builds an ApplyAddReq from the views, the dates, the photo slots and three intent extras.
 */
package mmine.ui.activity.mailing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.config.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mmine.R;
import mmine.net.mailing.ApplyAddRequest;
import mmine.net.mailing.PurposeRequest;
import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.utils.photo.PhotoManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.FileUploader;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatChangeEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.win.dialog.DateTimeDialog;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.ui.event.AddressSelectEvent;
import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyApplyActivity extends CardBaseDataActivity implements View.OnClickListener {
    private FileUploader uploadingManager;
    private PhotoManager photoManager;
    private HintDialog dialogHint;

    private TextView mTvExpress, mTvWindow, mTvName, mTvNext, mTvCareful, mTvPhone, mTvCardId;
    private EditText mEtHosNum;
    /**
     * Records which prompt onDialogHint last opened, so onDialogBack knows what its buttons mean;
     * 3 is the only value used.
     */
    private int dialogHintType;
    private TextView mTvStartDate, mTvEndDate, mTvNewAddree, mTvReceiptName, mTvContactumber, mTvReceivinAddress;
    private TextView tvUploadBank, tvUploadPositive;
    private ImageView ivDelBack, ivDelPositive;
    private ImageLoadingView mIvPositive, mIvBack;
    private LinearLayout llReceiving;
    /**
     * isPositive is the side the photo picker opens for: true is the front (index 0), false is the
     * back (index 1).
     */
    private boolean isPositive = true, isStartDate;
    /**
     * The local paths of the front and back photos last picked; an upload's path names its slot.
     */
    private String positivePath, backPath;
    /**
     * Index 0 is the front photo and index 1 the back. initViews seeds both, so the get and set
     * calls on these indexes stay in range. A delete only clears attaFileUrl and never removes the
     * entry.
     */
    private List<AttaRes> attaRes = new ArrayList<>();
    private PurposeRequest purposeManager;
    private ApplyAddRequest applyAddManager;
    private String appointmentType = "SEND";   // 领取方式：快递 SEND，窗口自取 TAKE
    private String Careful1, Careful2;//备注

    /**
     * The start dialog is built once in initViews. The end dialog is rebuilt on each tap so that
     * its minimum follows the current startTime.
     */
    DateTimeDialog startDateTimeDialog, endDateTimeDialog;
    /**
     * Both are set by DatePickListener and stay null until picked; getExamine leaves the request's
     * dates unset while they are null.
     */
    Date startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_copy_apply, true);
        initView();
        setBarBack();
        setBarTvText(1, "病历复印申请");
        initViews();
        // The guard matters because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // A new PurposeRequest is built on each call; its PurposeConfigRes reply is handled under
        // code 300 in onBack, which passes it to initData.
        purposeManager = new PurposeRequest(this);
        purposeManager.setAttentionConfig();
        purposeManager.request();
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        mTvName = findViewById(R.id.tvName);
        mTvPhone = findViewById(R.id.tvPhone);
        mTvCardId = findViewById(R.id.tvCardId);
        mEtHosNum = findViewById(R.id.etHosNum);
        mTvStartDate = findViewById(R.id.tvStartDate);
        mTvEndDate = findViewById(R.id.tvEndDate);
        mTvCareful = findViewById(R.id.tvCareful);
        mIvPositive = findViewById(R.id.ivPositive);
        mIvBack = findViewById(R.id.ivBack);
        mTvNewAddree = findViewById(R.id.tvNewAddree);
        mTvReceiptName = findViewById(R.id.tvReceiptName);
        mTvContactumber = findViewById(R.id.tvContactumber);
        mTvReceivinAddress = findViewById(R.id.tvReceivingAddress);
        mTvExpress = findViewById(R.id.tvExpress);
        mTvNext = findViewById(R.id.tvNext);
        mTvWindow = findViewById(R.id.tvWindow);
        tvUploadBank = findViewById(R.id.tvUploadBank);
        tvUploadPositive = findViewById(R.id.tvUploadPositive);
        llReceiving = findViewById(R.id.llReceiving);
        ivDelBack = findViewById(R.id.ivDelBack);
        ivDelPositive = findViewById(R.id.ivDelPositive);
        // Delete buttons stay hidden until an upload completes for their side.
        ivDelBack.setVisibility(View.GONE);
        ivDelPositive.setVisibility(View.GONE);

        mTvExpress.setOnClickListener(this);
        mTvWindow.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvNewAddree.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        tvUploadBank.setOnClickListener(this);
        tvUploadPositive.setOnClickListener(this);
        ivDelBack.setOnClickListener(this);
        ivDelPositive.setOnClickListener(this);
        mIvPositive.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        startDateTimeDialog = new DateTimeDialog(this);
        startDateTimeDialog.setOnDialogBackListener(this);
        startDateTimeDialog.setTimeMillis(System.currentTimeMillis());
        startDateTimeDialog.setOnDateSelectListener(new DatePickListener());

        // Two placeholders, front then back, let getExamine and the delete and preview handlers
        // index 0 and 1 before any upload.
        attaRes.add(new AttaRes());
        attaRes.add(new AttaRes());
        if (photoManager == null) {
            photoManager = new PhotoManager(this);
        }

        // patCard is the current user's patient record until a card is picked or a PatChangeEvent
        // arrives; the submit checks and the auth flow read it.
        patCard = application.getUserPat().patRecord;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The ifs are independent, but the ids are distinct, so one branch runs per click. Express
        // (SEND) shows the address block, which makes an address required on submit; window pickup
        // (TAKE) hides it.
        if (id == R.id.tvExpress) {
            appointmentType = "SEND";
            llReceiving.setVisibility(View.VISIBLE);
            mTvExpress.setBackgroundResource(R.drawable.purpose_tag_bg_select);
            mTvWindow.setBackgroundResource(R.drawable.express_tak_bg);
            mTvExpress.setTextColor(getResources().getColor(R.color.colorff));
            mTvWindow.setTextColor(getResources().getColor(R.color.color66));
        }
        if (id == R.id.tvWindow) {
            appointmentType = "TAKE";
            llReceiving.setVisibility(View.GONE);
            mTvWindow.setBackgroundResource(R.drawable.purpose_tag_bg_select);
            mTvExpress.setBackgroundResource(R.drawable.express_tak_bg);
            mTvExpress.setTextColor(getResources().getColor(R.color.color66));
            mTvWindow.setTextColor(getResources().getColor(R.color.colorff));
        }
        if (id == R.id.tvName) {
            optionPatCards("4690010001");
        }
        if (id == R.id.tvNewAddree) {
            // The chosen address comes back as an AddressSelectEvent of type 3.
            ActivityRouter.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        }
        if (id == R.id.tvUploadBank) {
            // The side is chosen before the photo picker opens. The upload result is stored in
            // the slot of the side its photo was picked for.
            isPositive = false;
            onPhotoOption();
        }
        if (id == R.id.tvUploadPositive) {
            isPositive = true;
            onPhotoOption();
        }
        if (id == R.id.ivDelBack) {
            // Deleting resets the placeholder image and clears only the URL, keeping the slot;
            // getExamine then sends null for this side.
            ivDelBack.setVisibility(View.GONE);
            mIvBack.setImageResource(R.mipmap.iv_card_id_back);
            attaRes.get(1).attaFileUrl = null;
        }
        if (id == R.id.ivDelPositive) {
            ivDelPositive.setVisibility(View.GONE);
            attaRes.get(0).attaFileUrl = null;
            mIvPositive.setImageResource(R.mipmap.iv_card_id_positive);
        }
        if (id == R.id.ivPositive) {
            // A preview opens only once this side has an uploaded URL.
            if (!TextUtils.isEmpty(attaRes.get(0).attaFileUrl)) {
                photoManager.previewImages(attaRes.get(0).attaFileUrl, 0);
            }
        }
        if (id == R.id.ivBack) {
            if (!TextUtils.isEmpty(attaRes.get(1).attaFileUrl)) {
                photoManager.previewImages(attaRes.get(1).attaFileUrl, 0);
            }
        }

        if (id == R.id.tvStartDate) {
            isStartDate = true;
            startDateTimeDialog.show();
        }
        if (id == R.id.tvEndDate) {
            isStartDate = false;
            // An end date needs a start date, because the new dialog's earliest selectable time is
            // startTime; with no start picked, only the toast shows.
            if (startTime == null) {
                ToastUtil.showToast("请先选择入院日期");
                return;
            }
            endDateTimeDialog = new DateTimeDialog(this);
            endDateTimeDialog.setOnDialogBackListener(this);
            endDateTimeDialog.setTimeMillis(System.currentTimeMillis());
            endDateTimeDialog.setOnDateSelectListener(new DatePickListener());
            endDateTimeDialog.setMinTimeMillis(startTime.getTime());
            endDateTimeDialog.show();

        }
        if (id == R.id.tvNext) {
            // The checks stop at the first failure: the patient phone, written by setCard, must be
            // filled; an address is needed while express is on; and the patient must be
            // authenticated. Only then is the request built.
            if (TextUtils.isEmpty(mTvPhone.getText().toString())) {
                ToastUtil.showToast("请选择就诊人");
                return;
            }
            if (llReceiving.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mTvReceiptName.getText().toString())) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                }
            }
            if (!patCard.isAuthStatusTest()) {
                onDialogHint(3);
                return;
            }
            getExamine();
        }
    }

    private void onDialogHint(int type) {
        dialogHintType = type;
        // The dialog is created once and reused, and its content is set per type before each show.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        if (dialogHintType == 3) {
            dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        if (dialogHintType == 3) {
            // Button 2 shows the progress dialog and starts authentication type 4 for this
            // patient; the AuthStatusEvent handler for type 4 closes that dialog.
            if (button == 2) {
                dialogShow();
                application.startAuth(4, patCard.id);
            }
        }
    }

    /**
     * The form is read straight from the views, so the patient fields hold what setCard last
     * wrote. Consignee fields are copied even for TAKE, where the hidden address block may still
     * show an earlier choice. Purpose, content and remark come from the intent extras arg0, arg1
     * and arg2.
     */
    public void getExamine() {
        ApplyAddReq applyAdd = new ApplyAddReq();
        applyAdd.appointmentType = appointmentType;
        applyAdd.commpatName = mTvName.getText().toString();
        applyAdd.commpatIdcard = mTvCardId.getText().toString();
        applyAdd.commpatMobile = mTvPhone.getText().toString();
        applyAdd.hospitalizedNo = mEtHosNum.getText().toString();

        if (startTime != null) {
            applyAdd.inHospitalTime = startTime;
        }
        if (endTime != null) {
            applyAdd.outHospitalTime = endTime;
        }

        // A slot's URL is null when no upload finished for that side or after a delete.
        applyAdd.commpatIdcardAUrl = attaRes.get(0) == null ? null : attaRes.get(0).attaFileUrl;
        applyAdd.commpatIdcardBUrl = attaRes.get(1) == null ? null : attaRes.get(1).attaFileUrl;
        applyAdd.consigneeName = mTvReceiptName.getText().toString();
        applyAdd.consigneeMobile = mTvContactumber.getText().toString();
        applyAdd.consigneeAddress = mTvReceivinAddress.getText().toString();
        applyAdd.commpatId = patCard.id;
        applyAdd.copyPurpose = getStringExtra("arg0");
        applyAdd.copyContent = getStringExtra("arg1");
        applyAdd.remark = getStringExtra("arg2");

        // onBack dismisses this progress dialog whatever the request code.
        dialogShow();
        // One submit request is created and reused on later attempts.
        if (applyAddManager == null) {
            applyAddManager = new ApplyAddRequest(this);
        }
        applyAddManager.submit(applyAdd);
        applyAddManager.request();
    }

    @Override
    public void onPhotoTake() {
        getImageManager().takePhoto();
    }

    @Override
    public void onPhotoChoose() {
        getImageManager().selectImages(1, null);
    }

    /**
     * Only the first image is used. Its side is whatever isPositive holds at this moment.
     */
    @Override
    protected void onImages(List<ImageEntity> localPathList) {
        File file = new File(localPathList.get(0).imagePathSource);
        uploadingImage(file);
    }

    /**
     * Missing files are ignored. The local path is stored as positivePath or backPath before the
     * request starts, because replies are matched to a side by that path. Example: picking
     * /x/a.jpg for the front sets positivePath; a reply tagged /x/a.jpg then fills slot 0 even if
     * the back upload was tapped since. If one file is picked for both sides, both paths match and
     * the reply fills both slots.
     */
    private void uploadingImage(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        ImageLoader.loadImage(this, file.getAbsolutePath(),
                isPositive ? R.mipmap.iv_card_id_positive : R.mipmap.iv_card_id_back,
                isPositive ? mIvPositive.getImageView() : mIvBack.getImageView());

        // One uploader is built once and reused; each call only swaps its file.
        if (uploadingManager == null) {
            uploadingManager = new FileUploader(this);
            uploadingManager.setPatImage();
        }
        uploadingManager.setFile(file);
        if (isPositive) {
            positivePath = file.getAbsolutePath();
            mIvPositive.startLoading();
            mIvPositive.setBackgroundResource(0);
        } else {
            backPath = file.getAbsolutePath();
            mIvBack.setBackgroundResource(0);
            mIvBack.startLoading();
        }
        uploadingManager.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onImageUpComplete(AttaRes attaRes, String uploadFId) {
        super.onImageUpComplete(attaRes, uploadFId);
        // Replaces the placeholder of the side whose photo this was (uploadFId is its local path)
        // with the uploaded attachment, so its attaFileUrl is what gets submitted.
        if (uploadFId.equals(positivePath)) {
            this.attaRes.set(0, attaRes);
            mIvPositive.stopLoading();
            ivDelPositive.setVisibility(View.VISIBLE);
        }
        if (uploadFId.equals(backPath)) {
            this.attaRes.set(1, attaRes);
            ivDelBack.setVisibility(View.VISIBLE);
            mIvBack.stopLoading();
        }
    }

    @Override
    public void onBack(int requestCode, Object response, String msg, String other) {
        // The progress dialog is dismissed for every code first, and the base handler then
        // receives an empty other.
        dialogDismiss();
        switch (requestCode) {
            case 105:
                // Opens the success page, passing Careful2, the later config value.
                ActivityRouter.startActivity(SubmitSuccessfullyActivity.class, Careful2);
                break;
            case 300:
                // The attention config has loaded.
                loadingSucceed();
                initData((PurposeConfigRes) response);
                break;
            // 800 / 801: an ID photo upload, tagged with its local path, succeeded / failed.
            case 800:
                onImageUpComplete((AttaRes) response, other);
                break;
            case 801:
                // On a failed upload only the spinner stops. The slot keeps its earlier value and
                // the delete button is unchanged.
                if (other.equals(positivePath)) {
                    mIvPositive.stopLoading();
                }
                if (other.equals(backPath)) {
                    mIvBack.stopLoading();
                }
                break;
        }
        super.onBack(requestCode, response, msg, "");
    }

    @Override
    protected void optionCard(IllPatRes patRes) {
        super.optionCard(patRes);
        setCard();
    }

    private void setCard() {
        mTvName.setText(patCard.commpatName);
        mTvCardId.setText(patCard.commpatIdcard);
        mTvPhone.setText(patCard.commpatMobile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddressSelectEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type == 3) {
            setAddrsData(event);
        }
    }

    public void setAddrsData(AddressSelectEvent event) {
        mTvReceiptName.setText(event.address.name);
        mTvContactumber.setText(event.address.mobile);
        mTvReceivinAddress.setText(event.address.areaName + event.address.address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        patCard = application.getUserPat().patRecord;
        setCard();
    }

    /**
     * Parses the config value as a JSON object and walks its keys in iteration order, turning ↵
     * into newlines. The first non-empty value becomes Careful1; every later value overwrites
     * Careful2, so the last one wins. Example: values "A", "B", "C" give Careful1 "A" and Careful2
     * "C". Careful1 persists, so a second reply puts all its values into Careful2. On a parse
     * error, whatever was set before it is still shown.
     */
    private void initData(PurposeConfigRes purposeConfigRes) {
        if (purposeConfigRes == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(purposeConfigRes.getConfigValue());
            Iterator it = jsonObject.keys();

            // 第一项作为注意事项显示，其后的项留给提交成功页
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsonObject.get(key).toString();
                if (value.contains("↵")) {
                    value = value.replace("↵", "\n");
                }
                if (TextUtils.isEmpty(Careful1)) {
                    Careful1 = value;
                } else {
                    Careful2 = value;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTvCareful.setText(Careful1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type == 4) {
            switch (event.status) {
                case "succeed"://认证成功
                    dialogDismiss();
                    patCard.setAuthStatus(true);
                    if (patCard.self) {
                        UserPat userPat = application.getUserPat();
                        userPat.setPatRes(patCard);
                        application.setUserPat(userPat);
                    }
                    updateCard(patCard);
                    break;
                case "failed"://认证失败
                    dialogDismiss();
                    break;

            }

        }
    }

    /**
     * Both date dialogs share this listener; isStartDate, set by the tap, decides which view and
     * Date it fills.
     */
    class DatePickListener implements DateTimeDialog.OnDateSelectListener {
        @Override
        public void onYearMonthSet(int startYear, int startMonth) {

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onDateSet(int year, int month, int day) {
            StringBuilder date = new StringBuilder();
            date.append(year).append("-").append(month < 10 ? 0 : "").append(month).append("-")
                    .append(day < 10 ? 0 : "").append(day);
            // Calendar.getInstance keeps the current time of day, so the stored Date carries the
            // clock time of the pick, and the end dialog's minimum includes it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);


            if (isStartDate) {
                mTvStartDate.setText(date.toString());
                startTime = calendar.getTime();
            } else {
                mTvEndDate.setText(date.toString());
                endTime = calendar.getTime();
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
