/*
 * Collects photos of an outside prescription plus a remark for a patient passed as "bean", then
 * hands them to ApplyOuterCourtActivity. The base photo activity uploads the images, and
 * `onImageUpRest` marks each upload as a medical image. `onPhotoOption` and `onPhotoChoose` keep
 * the total at MAX_IMAGES. The next button needs at least one photo and no uploads still running.
 * It then posts a sticky ApplyPatEvent with the patient and the uploaded ids, and starts the next
 * screen with the local paths and the remark text.
 */
package evnelia.ui.activity.prescription.photo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import evnelia.R;
import evnelia.ui.activity.apply.ApplyOuterCourtActivity;
import evnelia.ui.event.ApplyPatEvent;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploader;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.ui.view.images.ImagePath;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * 描述:拍照续方（bean = 就诊人）：院外处方照片和备注，下一步确认提交
 */
public class PhotoPrescriptionActivity extends MBasePhotoMoreActivity {

    /** 最多的处方照片数 */
    private static final int MAX_IMAGES = 4;
    private IllPatRes pat;
    private EditText etRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_photo_prescription);
        setBarBack();
        setBarTvText(1, "拍照续方");
        pat = (IllPatRes) getObjectExtra("bean");
        initPhotoView();
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        final TextView tvRemarksNumber = (TextView) findViewById(R.id.tvRemarksNumber);
        // The counter shows the current remark length against 100 and starts at zero.
        tvRemarksNumber.setText("0/100");
        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated after every edit, e.g. 12 characters show "12/100".
                tvRemarksNumber.setText(s.length() + "/100");
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    @Override
    protected void onPhotoOption() {
        // With 4 photos already added the toast appears and the picker is not opened.
        if (getImageList().size() >= MAX_IMAGES) {
            ToastUtil.showToast("最多" + MAX_IMAGES + "张照片");
            return;
        }
        super.onPhotoOption();
    }

    @Override
    protected void onPhotoChoose() {
        // Asks for the remaining slots only, e.g. 1 photo added allows up to 3 more.
        getImageManager().selectImages(MAX_IMAGES - getImageList().size(), null);
    }

    @Override
    protected void onImageUpRest(FileUploader uploader) {
        uploader.setMedicalImage();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // The base click handling runs first; only the next button goes on past this point.
        if (id != R.id.tvNext) {
            return;
        }
        if (getImageList().size() == 0) {
            ToastUtil.showToast("请添加处方照片");
            return;
        }
        // Pending uploads block the next step because their ids would be missing from the event.
        if (getLoadingCount() > 0) {
            ToastUtil.showToast("图片正在上传");
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        // Local paths go to the next screen as an extra, while the event carries the server
        // attachment ids.
        for (ImagePath image : getImageList()) {
            paths.add(image.path);
        }
        ApplyPatEvent event = new ApplyPatEvent();
        event.pat = pat;
        event.attaIdList = getIds();
        event.setTargets(ApplyOuterCourtActivity.class);
        // Posted sticky before the activity starts, so its subscriber still receives the event
        // when it registers.
        EventBus.getDefault().postSticky(event);
        ActivityRouter.startActivity(ApplyOuterCourtActivity.class, paths, etRemarks.getText().toString());
    }
}
