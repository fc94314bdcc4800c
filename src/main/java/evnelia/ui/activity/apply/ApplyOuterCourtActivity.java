/*
 * Shows the images and remark passed in the intent, then submits an external continuation request
 * for a patient. The patient's ids and attachment ids come from a sticky ApplyPatEvent. That event
 * must arrive before the submit button is tapped, because addContinuation reads patRes. On result
 * 300 the success screen opens and this one closes. When arg1 is "1", the page is a read-only
 * detail view with the button hidden.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evnelia.R;
import evnelia.net.manager.continuation.AddContinuationManager;
import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.event.ApplyPatEvent;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:院外执行页面
 */

public class ApplyOuterCourtActivity extends MBaseNormalBar {

    private ImagesLayout imagesLayout;
    private EditText mEtRemarks;
    private TextView mTvRemarksNumber;
    private CommonButton mCbNext;
    private LinearLayout llRemarks;
    /**
     * Created in initData before EventBus registration, because a sticky event can be delivered
     * during register and writes straight into this request.
     */
    AddContinuationReq continuationReq;
    private ArrayList<String> images;
    private IllPatRes patRes;
    private TextView titleTv;
    private AddContinuationManager addContinuationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_outer_court);
        setBarBack();
        setBarTvText(1, "申请续方");
        initViews();
        initData();


    }

    private void initData() {
        // The image list comes from the "bean" extra and is shown in the images layout.
        images = getIntent().getStringArrayListExtra("bean");
        imagesLayout.setImages(this, images, 4, true);
        continuationReq = new AddContinuationReq();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        imagesLayout = (ImagesLayout) findViewById(R.id.images_view);
        titleTv = (TextView) findViewById(R.id.title_tv);
        mEtRemarks = (EditText) findViewById(R.id.etRemarks);
        mTvRemarksNumber = (TextView) findViewById(R.id.tvRemarksNumber);
        mCbNext = (CommonButton) findViewById(R.id.cbNext);
        llRemarks = (LinearLayout) findViewById(R.id.llRemarks);
        mCbNext.setOnClickListener(this);
        // The remark row is hidden when the arg0 extra is empty. Otherwise the counter shows its
        // length over 100, so a 12-character remark reads "12/100".
        if (!TextUtils.isEmpty(getStringExtra("arg0"))) {
            mEtRemarks.setText(getStringExtra("arg0"));
            mTvRemarksNumber.setText(mEtRemarks.getText().toString().length() + "/100");
        } else {
            llRemarks.setVisibility(View.GONE);
        }
        // The detail view hides the submit button, so addContinuation cannot run there.
        if ("1".equals(getStringExtra("arg1"))) {

            mCbNext.setVisibility(View.GONE);
            titleTv.setText("申请处方详情");
        }
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.cbNext) {
            dialogShow();
            addContinuation();
        }
    }

    private void addContinuation() {
        if (addContinuationManager == null) {
            addContinuationManager = new AddContinuationManager(this);
        }
        // Patient fields come from patRes, which is set only by the ApplyPatEvent handler. The
        // remark sent is the arg0 extra, not the edit text's current contents.
        continuationReq.commpatName = patRes.commpatName;
        continuationReq.commpatMobile = patRes.commpatMobile;
        continuationReq.commpatIdcard = patRes.commpatIdcard;
        continuationReq.commpatMedicalRecord = patRes.getCompatRecordNumber();
        continuationReq.hosId = "4690010001";
        continuationReq.remark = getStringExtra("arg0");
        // The "EXTERNAL" argument is passed with the request, marking this as the outer-court
        // variant.
        addContinuationManager.setReq(continuationReq, "EXTERNAL");
        addContinuationManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        dialogDismiss();
        switch (what) {
            case 300:
                // The result object is cast to ContinuationsRes and passed on, and finish()
                // removes this page from the back stack.
                ActivityRouter.startActivity(ApplySuccessActivity.class, (ContinuationsRes) object);
                finish();
                break;
        }
        super.onBack(what, object, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(ApplyPatEvent event) {
        // The event is ignored unless it targets this instance.
        if (!event.isTarget(this))
            return;
        patRes = event.pat;
        continuationReq.compatId = patRes.id;
        continuationReq.patId = patRes.patId;
        continuationReq.attaIdList = event.attaIdList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
