/*
 * Shows the terms the user must accept before a consultation with a doctor, then opens the
 * consultation screen for the chosen type. onCreate binds the views and calls doRequest, and the
 * system request's answer comes back through onBack with the hospital agreement name. Only after
 * that answer does initData fill the doctor card, price and notes from the intent extras. The
 * agreement content is fetched once when first needed, cached as an MBaseWeb and shown in
 * MDocProtocolActivity. That screen's agree or refuse answer returns through onNewIntent, and the
 * next button proceeds only while the agreement box is checked.
 */
package dranodor.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.MBaseWeb;

import dranodor.R;
import dranodor.net.manager.help.HelpDetailsTask;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.other.HelpDetailsRes;

public class MDocConApplyActivity extends MBaseNormalBar {
    /**
     * Set from the arg0 extra in initData; "1", "2" and "3" select the image, video and review
     * price and note section, and any other value leaves all three sections hidden.
     */
    private String consultType;
    private DocCardRes docCardRes;
    private SystemManager sysManager;
    private HelpDetailsTask managerDetails;
    /**
     * Null until the 6200 callback; it is shown in the agreement link and also used as the title
     * when requesting the agreement details.
     */
    private String hosAgreementName;
    /**
     * Cached agreement content, null until the first successful 800 callback; once set,
     * seeProtocol opens the protocol screen without another request.
     */
    private MBaseWeb web;

    private RelativeLayout docHeadRl;
    private ImageView dcoDocIv;
    private TextView docDocTagTv;
    private TextView docDocNameTv;
    private TextView docDocDeptTv;
    private TextView docDocTitleTv;
    private TextView docDocHosTv;
    private TextView consultTypeTv;
    private TextView consultPriceTv;
    private CheckBox consultHosAgreementCb;
    private TextView consultHosAgreementTv;
    private LinearLayout consultTextLl;
    private TextView consultTextTv;
    private LinearLayout consultVideoTextLl;
    private TextView consultVideoTextTv;
    private LinearLayout consultReviewTextLl;
    private TextView consultReviewTextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_consult_apply, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请须知");
        initViews();
        // The screen's data is filled only when this request answers in onBack, not here.
        doRequest();
    }

    private void initViews() {
        docHeadRl = (RelativeLayout) findViewById(R.id.doc_head_rl);
        dcoDocIv = (ImageView) findViewById(R.id.mdco_doc_iv);
        docDocTagTv = (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        docDocNameTv = (TextView) findViewById(R.id.mdoc_doc_name_tv);
        docDocDeptTv = (TextView) findViewById(R.id.mdoc_doc_dept_tv);
        docDocTitleTv = (TextView) findViewById(R.id.mdoc_doc_title_tv);
        docDocHosTv = (TextView) findViewById(R.id.mdoc_doc_hos_tv);
        consultTypeTv = (TextView) findViewById(R.id.consult_type_tv);
        consultPriceTv = (TextView) findViewById(R.id.consult_price_tv);
        consultHosAgreementCb = (CheckBox) findViewById(R.id.consult_hos_agreement_cb);
        consultHosAgreementTv = (TextView) findViewById(R.id.consult_hos_agreement_tv);
        consultTextLl = (LinearLayout) findViewById(R.id.consult_text_ll);
        consultTextTv = (TextView) findViewById(R.id.consult_text_tv);
        consultVideoTextLl = (LinearLayout) findViewById(R.id.consult_video_text_ll);
        consultVideoTextTv = (TextView) findViewById(R.id.consult_video_text_tv);
        consultReviewTextLl = (LinearLayout) findViewById(R.id.consult_review_text_ll);
        consultReviewTextTv = (TextView) findViewById(R.id.consult_review_text_tv);

        findViewById(R.id.next_tv).setOnClickListener(this);
        consultHosAgreementTv.setOnClickListener(this);

        // All three note sections start hidden; initData reveals at most one, matching
        // consultType.
        consultTextLl.setVisibility(View.GONE);
        consultVideoTextLl.setVisibility(View.GONE);
        consultReviewTextLl.setVisibility(View.GONE);
    }

    @Override
    protected void doRequest() {
        // The manager is created and initialized once; later calls reuse it and only send the
        // request again.
        if (sysManager == null) {
            sysManager = new SystemManager(this);
            sysManager.init();
        }
        sysManager.request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        //协议页返回的结果
        String isAgree = getStringExtra("arg0");
        // Agreeing both ticks the box and continues straight to the next screen; refusing only
        // unticks it; any other value leaves the box unchanged.
        if ("agree".equals(isAgree)) {
            consultHosAgreementCb.setChecked(true);
            setNext();
        } else if ("refuse".equals(isAgree)) {
            consultHosAgreementCb.setChecked(false);
        }
    }

    /**
     * Must run after hosAgreementName is set, which is why it is called from the 6200 branch of
     * onBack rather than from onCreate.
     */
    private void initData() {
        consultType = getStringExtra("arg0");
        docCardRes = (DocCardRes) getObjectExtra("bean");
        DocRes doc = docCardRes.doc;

        docDocTitleTv.setText(doc.docTitle);
        docDocNameTv.setText(doc.docName);
        docDocDeptTv.setText(doc.deptName);
        docDocHosTv.setText(doc.hosName);
        ImageLoader.loadImage(this, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), dcoDocIv);
        // The tag view is shown only for doctors flagged famous.
        docDocTagTv.setVisibility(doc.famous ? View.VISIBLE : View.GONE);

        switch (consultType) {
            case "1":
                consultTypeTv.setText("图文咨询价格");
                consultTextLl.setVisibility(View.VISIBLE);
                consultPriceTv.setText(docCardRes.getConImagePrice());
                break;
            case "2":
                consultTypeTv.setText("视频咨询价格");
                consultVideoTextLl.setVisibility(View.VISIBLE);
                consultPriceTv.setText(docCardRes.getConVideoPrice());
                break;
            case "3":
                consultTypeTv.setText("复诊续方价格");
                consultReviewTextLl.setVisibility(View.VISIBLE);
                consultPriceTv.setText(docCardRes.getConReviewPrice());
                break;
        }
        // A positive reply count adds a clause with the count, e.g. count 5 gives five segments
        // with the fourth reading as up to 5 replies; each color array must keep the same length
        // as its string array.
        Spanned text;
        int count = docCardRes.getConImgeCount();
        if (count > 0) {
            String v1 = "1.咨询";
            String v2 = "最长48小时,";
            String v3 = "，逾期自动结束。";
            String v4 = "您最多可回复" + count + "条";
            String v5 = "," + "请尽量将您的问题一次性提出。";
            String strings[] = {v1, v2, v3, v4, v5};
            String color[] = {"#333333", "#37A7FF", "#333333", "#37A7FF", "#333333",};
            text = ColorTextUtil.getColorText(color, strings);
        } else {
            String v1 = "1.咨询";
            String v2 = "最长48小时,";
            String v3 = "，逾期自动结束。";
            String strings[] = {v1, v2, v3};
            String color[] = {"#333333", "#37A7FF", "#333333",};
            text = ColorTextUtil.getColorText(color, strings);
        }
        consultTextTv.setText(text);

        // consultType "4" picks the nurse wording; every other value picks the doctor wording.
        String m;
        if (consultType.equals("4")) {
            m = "1.护士会为您安排视频咨询时间，如需取消请提前联系客服申请退款。";
        } else {
            m = "1.医生会为您安排视频咨询时间，如需取消请提前联系客服申请退款。";
        }
        // The start 16 and end m.length() - 2 are tied to these fixed sentences, so changing
        // either sentence means rechecking both numbers.
        text = ColorTextUtil.getColorText("#37A7FF", m, 16, m.length() - 2);
        consultVideoTextTv.setText(text);

        // Same pattern as the image notes, but here the punctuation sits inside different
        // segments, so the text does not match the first section word for word.
        int con = docCardRes.getContinuationCount();
        if (con > 0) {
            String v1 = " 3.咨询";
            String v2 = "最长48小时,";
            String v3 = "逾期自动结束。您";
            String v4 = "最多可回复" + docCardRes.getContinuationCount() + "条,";
            String v5 = "请尽量将您的问题一次性提出。";
            String strings[] = {v1, v2, v3, v4, v5};
            String color[] = {"#333333", "#37A7FF", "#333333", "#37A7FF", "#333333",};
            text = ColorTextUtil.getColorText(color, strings);
        } else {
            String v1 = " 3.咨询";
            String v2 = "最长48小时,";
            String v3 = "逾期自动结束。";
            String strings[] = {v1, v2, v3};
            String color[] = {"#333333", "#37A7FF", "#333333",};
            text = ColorTextUtil.getColorText(color, strings);
        }
        consultReviewTextTv.setText(text);

        // The agreement name is wrapped in book-title marks and given the second color so it reads
        // as a link; the tap on it is handled in onClick.
        String v1 = "我已阅读并同意";
        String v2 = "《" + hosAgreementName + "》";
        String[] strings = {v1, v2};
        String[] color = {"#333333", "#37A7FF"};
        text = ColorTextUtil.getColorText(color, strings);
        consultHosAgreementTv.setText(text);
    }

    @Override
    protected void onClick(int resId) {
        // With the box unticked the agreement opens instead; agreeing there ticks the box and
        // continues through onNewIntent.
        if (resId == R.id.next_tv) {
            boolean isChecked = consultHosAgreementCb.isChecked();
            if (!isChecked) {
                seeProtocol();
            } else {
                setNext();
            }
        } else if (resId == R.id.consult_hos_agreement_tv) {
            seeProtocol();
        }
    }

    /**
     * The first call has no content yet, so it requests it; the 800 callback stores web and calls
     * back into this method, which then opens the protocol screen.
     */
    private void seeProtocol() {
        if (web != null) {
            ActivityRouter.startActivity(MDocProtocolActivity.class, web);
        } else {
            if (managerDetails == null) {
                managerDetails = new HelpDetailsTask(this);
                // The agreement is looked up by its name, set only when the task is first created.
                managerDetails.setNewsTitle(hosAgreementName);
            }
            // The progress dialog is dismissed in onBack whatever the callback type.
            dialogShow();
            managerDetails.request();
        }
    }

    /**
     * "1" and "3" open the same activity and differ only in the leading type string; "2" passes
     * just the doctor id and name; other values start nothing.
     */
    private void setNext() {
        switch (consultType) {
            case "1":
                ActivityRouter.startActivity(application.getActivityClass("MDocConsultQuickActivity"), new String[]{"1", docCardRes.getDocId(), docCardRes.getDocName()});
                break;
            case "2":
                ActivityRouter.startActivity(application.getActivityClass("MDocConsultVideoQuickActivity"), new String[]{docCardRes.getDocId(), docCardRes.getDocName()});
                break;
            case "3":
                ActivityRouter.startActivity(application.getActivityClass("MDocConsultQuickActivity"), new String[]{"3", docCardRes.getDocId(), docCardRes.getDocName()});
                break;
        }
    }

    @Override
    public void onBack(int backType, Object object, String error, String other) {
        switch (backType) {
            case 6200:
                //协议名称
                hosAgreementName = (String) object;
                loadingSucceed();
                initData();
                break;
            case 800:
                //协议详情
                HelpDetailsRes num = (HelpDetailsRes) object;
                // A null answer replaces the error text passed to super.onBack, and web stays
                // null, so the next tap requests the details again.
                if (num == null) {
                    error = "协议异常";
                } else {
                    web = new MBaseWeb();
                    // A "URL" news type becomes type 1 with a URL; anything else becomes type 2
                    // with HTML content, the two cases MDocProtocolActivity's setContent handles.
                    if ("URL".equals(num.newsType)) {
                        web.url = num.sourceUrl;
                        web.title = num.title;
                        web.type = 1;
                    } else {
                        web.htmlCode = num.content;
                        web.type = 2;
                        web.title = num.title;
                    }
                    // Re-entering now that web is set opens the protocol screen.
                    seeProtocol();
                }
                break;
            // Any other callback type marks the page load as failed.
            default:
                loadingFailed();
                break;
        }
        // Runs for every callback type, and super.onBack receives the error as possibly replaced
        // above.
        dialogDismiss();
        super.onBack(backType, object, error, other);
    }

}
