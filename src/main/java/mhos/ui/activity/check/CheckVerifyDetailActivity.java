/*
 * Shows a lab test report in two parts: header fields filled by setData from a CheckReportResult,
 * and detail rows listed in a RecyclerView. The header comes from the "bean" object extra. When
 * that extra is null or a "push" extra is present, it comes instead from a VerifyListManager
 * request whose answer arrives in onBack as code 300. Each time setData renders a header it calls
 * doRequest, which asks VerifyReportManager for the rows of bean.assayno with hosId; those rows
 * arrive as code 2328 and go to the adapter. Codes 301 and 2327 end in loadingFailed, and 2328 is
 * the only code here that calls loadingSucceed.
 */
package mhos.ui.activity.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;

import java.util.List;

import mhos.R;
import mhos.net.manager.check.VerifyListManager;
import mhos.net.manager.check.VerifyReportManager;
import mhos.net.res.check.CheckReportResult;
import mhos.ui.adapter.check.HosCheckVerifyDetailsAdapter;

import modulebase.db.notify.NotifyHelper;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 检验报告详情
 */
public class CheckVerifyDetailActivity extends MBaseNormalBar {

    TextView bedNumberTv;
    TextView deptAreaTv;
    TextView patAgeTv;
    TextView patSexTv;
    TextView deptNameTv;
    TextView patNameTv;
    TextView verifyNameTv;
    TextView checktimeTv;
    TextView checkSendTimeTv;
    TextView checkDocNameSendTv;
    TextView checkTypeTv;
    TextView checkDocNameTv;
    TextView checkSampleIdTv;
    TextView checkConfirmDocNameTv;
    TextView checkDiagnoseTv;

    RecyclerView rl;

    /**
     * Receives each code-2328 result through addData; nothing in this class clears it.
     */
    private HosCheckVerifyDetailsAdapter adapter;
    /**
     * The header currently shown; a code-300 response replaces it, and doRequest reads its
     * assayno.
     */
    private CheckReportResult bean;
    private String hosId;
    /**
     * Fetches the detail rows; it is built once and reused, and its parameters are reset before
     * each request.
     */
    private VerifyReportManager manager;
    /**
     * Fetches the header list when no bean was passed or a push arrives; it is also built lazily
     * and reused.
     */
    private VerifyListManager verifyManager;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.hos_activity_check_verify_detail, true);
        setBarTvText(1, "检验报告");
        setBarBack();
        setBarColor();

        verifyNameTv = (TextView) findViewById(R.id.verify_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        deptAreaTv = (TextView) findViewById(R.id.dept_area_tv);
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv);
        bedNumberTv = (TextView) findViewById(R.id.bed_number_tv);
        checkDocNameSendTv = (TextView) findViewById(R.id.check_doc_name_send_tv);
        checkTypeTv = (TextView) findViewById(R.id.check_type_tv);
        checkDocNameTv = (TextView) findViewById(R.id.check_doc_name_tv);
        checkSampleIdTv = (TextView) findViewById(R.id.check_sample_id_tv);
        checkConfirmDocNameTv = (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        checkDiagnoseTv = (TextView) findViewById(R.id.check_diagnose_tv);
        checkSendTimeTv=(TextView)findViewById(R.id.check_send_time);
        checktimeTv=(TextView)findViewById(R.id.check_time);

        rl = (RecyclerView) findViewById(R.id.rl);
        // Read here and again for each push; doRequest sends it with every detail request.
        hosId = getStringExtra("arg0");
        // A LinearLayoutManager created without an orientation lays the detail rows out
        // vertically.
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HosCheckVerifyDetailsAdapter();
        rl.setAdapter(adapter);

        // When this is null, setData sends the header request instead of rendering, so the rows
        // are fetched only after that answer arrives.
        bean = (CheckReportResult) getObjectExtra("bean");
        setData();
        // Calling onNewIntent here applies the push handling to the launch intent too.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // refreshIntent receives the new intent before any extra is read below.
        refreshIntent(intent);
        if (!TextUtils.isEmpty(getStringExtra("push"))) {// get push intent
            // hosId is refreshed on a push so that the row request that follows the new header
            // uses this intent's arg0.
            hosId = getStringExtra("arg0");
            checkDetailRequest();
            NotifyHelper.setRead(this, getStringExtra("arg2"));
        }
    }
    /**
     * Sends arg0, arg1 and arg2 as the header query; the answer comes back as code 300, and its
     * first item becomes bean.
     */
    private void checkDetailRequest() {
        if (verifyManager == null) verifyManager = new VerifyListManager(this);
        verifyManager.setVerifyParams(getStringExtra("arg0"), getStringExtra("arg1"), getStringExtra("arg2"));
        verifyManager.request();
    }

    /**
     * Renders the header and then starts the row fetch. With no bean it only requests the header
     * and returns, and onBack calls it again once a header arrives.
     */
    private void setData() {
        if (bean == null) {
            checkDetailRequest();
            return;
        }

        verifyNameTv.setText(bean.assayitemname);
        // Labels are drawn in the lighter #999999 and values in the darker #333333.
        String[] colors = {"#999999", "#333333"};
        String[] words = {"姓名：", bean.name};
        CharSequence charSequence = ColorTextUtil.getColorText(colors, words);
        patNameTv.setText(charSequence);

        // Department falls back to 暂无 when empty; name, age and the doctor fields below are passed
        // through unchanged.
        words = new String[]{"科室：", TextUtils.isEmpty(bean.getDeptname()) ? "暂无" : bean.getDeptname()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        deptNameTv.setText(charSequence);
        words = new String[]{"性别：", bean.getGender()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        patSexTv.setText(charSequence);

        // Ward, bed number and sample type always show the fixed 暂无 value.
        words = new String[]{"病区：", "暂无"};
        charSequence = ColorTextUtil.getColorText(colors, words);
        deptAreaTv.setText(charSequence);

        words = new String[]{"年龄：", bean.age};
        charSequence = ColorTextUtil.getColorText(colors, words);
        patAgeTv.setText(charSequence);

        words = new String[]{"床号：", "暂无"};
        charSequence = ColorTextUtil.getColorText(colors, words);
        bedNumberTv.setText(TextUtils.isEmpty(charSequence) ? "暂无" : charSequence);

        words = new String[]{"送检医生：", bean.sjdocname};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkDocNameSendTv.setText(charSequence);

        words = new String[]{"标本类型：", "暂无"};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkTypeTv.setText(charSequence);

        words = new String[]{"检验医生：", bean.inspectdocname};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkDocNameTv.setText(charSequence);

        words = new String[]{"检验样本号：", bean.assaycode};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkSampleIdTv.setText(charSequence);

        words = new String[]{"审核医生：",bean.getCheckdocname()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkConfirmDocNameTv.setText(charSequence);

        words = new String[]{"采集日期：",bean.getCollectiondate()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        words = new String[]{"送检日期：",bean.getCheckdate()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checkSendTimeTv.setText(charSequence);

        words = new String[]{"检验日期：",bean.getCheckdate()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        checktimeTv.setText(charSequence);


        // The diagnosis view shows assayname, or 暂无 when it is null or empty.
        checkDiagnoseTv.setText(TextUtils.isEmpty(bean.assayname) ? "暂无" : bean.assayname);
        // Each rendered header triggers exactly one row request.
        doRequest();
    }

    /**
     * Within this class it is called only from setData after its null check, so bean is set; hosId
     * holds whatever arg0 was read last.
     */
    @Override
    protected void doRequest() {
        if (manager == null) manager = new VerifyReportManager(this);
        manager.setReportParams(bean.assayno, hosId);
        manager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String msgCode) {
        // 300 carries the header list, 2328 the detail rows, and 301 and 2327 are failures; every
        // code, handled or not, is then passed on to super.onBack.
        switch (what) {
            case 300: //检验详情
                List<CheckReportResult> list = (List<CheckReportResult>) object;
                // Only the first header in the list is used; setData renders it and then requests
                // its rows.
                bean = list.get(0);
                setData();
                break;
            case 2327:
            case 301:
                loadingFailed();
                break;
            case 2328: //明细
                loadingSucceed();
                adapter.addData((List) object);
                break;
        }
        super.onBack(what, object, msg, msgCode);
    }


}
