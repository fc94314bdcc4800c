/*
 * Shows one examination record. onCreate binds the text views, sets the bar title from extra
 * "arg1" through getExaType, then requests the record using the id from extra "arg0". getExaType
 * runs before any reply, because it sets exaType, which initData later uses as a label prefix, and
 * it hides the specimen row for "CHECK". onBack either stores the reply and fills the views
 * through initData, or shows the message and marks loading failed.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import mhos.net.api.exam.ExamDetailRequest;
import mhos.net.res.exa.ExamDataRes;

import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

import com.library.baseui.util.date.DateUtil;

public class ExamineDetailsActivity extends MBaseNormalBar {
    private TextView
            exaTypeTestTv,//检查类型项目
            exaPrjTextTv,
            specimenTextTv,
            patNameTv,
            patPhoneTv,
            patNumberTv,
            patCardIdTv,
            exaTypeTv,
            exaPrjTv,
            specimenTv,
            diagnosisTv,
            medicalSymptomTv,
            remarkTv,
            billingTv,
            billingDateTv;
    /**
     * The Chinese word for the record type. getExaType sets it once, and it is reused in the title
     * and two labels; it stays null when the type is neither "CHECK" nor "INSPECT".
     */
    private String exaType;
    private ExamDetailRequest detailsManager;
    private ExamDataRes examDataRes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hos_activity_exa_details,true);
        setBarColor();
        setBarBack();

        initViews();
        doRequest();
    }

    private void initViews(){
        exaTypeTestTv= (TextView) findViewById(R.id.exa_type_test_tv);
        exaPrjTextTv= (TextView) findViewById(R.id.exa_prj_text_tv);
        specimenTextTv= (TextView) findViewById(R.id.specimen_text_tv);
        exaTypeTv= (TextView) findViewById(R.id.exa_type_tv);
        exaPrjTv= (TextView) findViewById(R.id.exa_prj_tv);
        patNameTv= (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv= (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv= (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv= (TextView) findViewById(R.id.pat_card_id_tv);
        specimenTv= (TextView) findViewById(R.id.specimen_tv);
        diagnosisTv= (TextView) findViewById(R.id.diagnosis_tv);
        medicalSymptomTv= (TextView) findViewById(R.id.medical_symptom_tv);
        remarkTv= (TextView) findViewById(R.id.remark_tv);
        billingTv= (TextView) findViewById(R.id.billing_tv);
        billingDateTv= (TextView) findViewById(R.id.billing_date_tv);

        getExaType(getStringExtra("arg1"));
    }


    @Override
    protected void doRequest() {
        // The request object is created once and kept, while the id is read again from the intent
        // on every call.
        if(detailsManager==null){
            detailsManager=new ExamDetailRequest(this);
        }
        String id=getStringExtra("arg0");
        detailsManager.setId(id);
        detailsManager.request();
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {
        // Only 4563 fills the page and only 4455 reports failure. Any other action code skips both
        // and only reaches super.onBack.
        switch (action) {
            case 4563:
                examDataRes = (ExamDataRes) t;
                initData();
                loadingSucceed();
                break;
            case 4455:
                ToastUtil.showToast(infoMsg);
                loadingFailed();
                break;
        }
        super.onBack(action, t, infoMsg, describe);
    }

    /***
     * 检查与检验
     */
    private void getExaType(String type){
        // For "CHECK" the specimen label and value are hidden; initData still sets specimenTv's
        // text.
        if("CHECK".equals(type)){
            exaType="检查";
            specimenTextTv.setVisibility(View.GONE);
            specimenTv.setVisibility(View.GONE);
        }
        // The two ifs are independent, and each type string matches at most one of them, so their
        // order does not matter.
        if("INSPECT".equals(type)){
            exaType="检验";
        }
        setBarTvText(1,exaType+"详情");
    }

    private void initData(){
        // For "INSPECT" these labels read "检验类型" and "检验项目".
        exaTypeTestTv.setText(exaType+"类型");
        exaPrjTextTv.setText(exaType+"项目");
        // Patient fields are shown as given, while the exam fields below go through emptyText.
        patNameTv.setText(examDataRes.commpatName);
        patPhoneTv.setText(examDataRes.commpatPhone);
        patCardIdTv.setText(examDataRes.commpatIdcard);

        exaTypeTv.setText(emptyText(examDataRes.inspectionTypeName));
        exaPrjTv.setText(emptyText(examDataRes.inspectionItemName));
        specimenTv.setText(emptyText(examDataRes.sampleType));
        diagnosisTv.setText(emptyText(examDataRes.diagnosis));
        medicalSymptomTv.setText(emptyText(examDataRes.symptom));
        remarkTv.setText(emptyText(examDataRes.remark));

        billingTv.setText("开单医生："+examDataRes.docName);
        // createTime is shown in the date-only format.
        billingDateTv.setText("开单时间："+ DateUtil.format(examDataRes.createTime, DateUtil.FORMAT_DATE));
    }

    private String emptyText(String text){
        // Both null and "" give the placeholder "未填写".
        if(TextUtils.isEmpty(text)){
            return "未填写";
        }else {
            return text;
        }
    }

}
