/*
 * Renders an examination report into labelled text views. The report comes from the "bean" object
 * extra, or from an ExamineDetailManager request built from the "arg0", "arg1" and "arg2" extras
 * when that extra is missing or the intent carries a "push" extra. The request's answer comes back
 * through onBack with code 706, and its first list item is passed to bingData, the single place
 * that fills the views and calls loadingSucceed. Code 708, or an empty 706 list, ends in
 * loadingFailed. Free-text fields pass through getT, so blank values show as "暂无".
 */
package mhos.ui.activity.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;

import java.util.List;

import mhos.R;
import mhos.net.manager.check.ExamineDetailManager;
import mhos.net.res.check.TestReportResult;

import modulebase.db.notify.NotifyHelper;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 检查报告详情
 */
public class CheckExamineDetailActivity extends MBaseNormalBar {
    private TextView examineHosNameTv, patNameTv;
    private TextView examineSendDateTv, patSexTv, patAgeTv;
    private TextView checkDocNameTv, examineDateTv, examineResultTv;
    private TextView checkDocNameSendTv,checkConfirmDocNameTv,examineResultDescribeTv;
    /**
     * Created on the first request and reused afterwards; its parameters are set again before each
     * request.
     */
    private ExamineDetailManager examineManager;
    private TextView checkResultTitle1Tv,checkResultTitle2Tv;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.hos_activity_check_examine_detail, true);
        setBarBack();
        setBarColor();
        examineHosNameTv = (TextView) findViewById(R.id.examine_hos_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDocNameSendTv= (TextView) findViewById(R.id.check_doc_name_send_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        checkDocNameTv = (TextView) findViewById(R.id.check_doc_name_tv);
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv);
        checkConfirmDocNameTv= (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        examineSendDateTv = (TextView) findViewById(R.id.examine_send_date_tv);
        examineDateTv = (TextView) findViewById(R.id.examine_date_tv);
        examineResultTv = (TextView) findViewById(R.id.examine_result_tv);
        examineResultDescribeTv = (TextView) findViewById(R.id.examine_result_describe_tv);
        checkResultTitle1Tv= (TextView) findViewById(R.id.check_result_title_1_tv);
        checkResultTitle2Tv= (TextView) findViewById(R.id.check_result_title_2_tv);

        // A null extra makes bingData start a network request instead of rendering.
        TestReportResult bean = (TestReportResult) getObjectExtra("bean");
        bingData(bean);
        // Routing the launch intent through onNewIntent gives the first start and later delivered
        // intents the same push handling.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (!TextUtils.isEmpty(getStringExtra("push"))) {// get push intent
            examineDetailRequest();
            // arg2 is the same value sent as the third request parameter.
            NotifyHelper.setRead(this, getStringExtra("arg2"));
        }
    }

    private void examineDetailRequest() {
        if (examineManager == null) examineManager = new ExamineDetailManager(
                this);
        examineManager.setExamineParams(getStringExtra("arg0"),
                getStringExtra("arg1"),
                getStringExtra("arg2"));
        examineManager.request();
    }

    /**
     * Either renders bean at once or, if it is null, requests it and returns; the response later
     * re-enters here from onBack with a non-null item.
     */
    private void bingData(TestReportResult bean) {
        if (bean == null) {
            examineDetailRequest();
            return;
        }
        setBarTvText(1, bean.getTitle());
        examineHosNameTv.setText(getT(bean.inspectitemname));
        // Label and value use the same grey, so these lines look the same as the plain setText
        // lines below and differ only in being built by ColorTextUtil.
        String[] colors = {"#666666", "#666666"};
        String[] words = {"姓名：", getT(bean.name)};
        CharSequence charSequence = ColorTextUtil.getColorText(colors, words);
        patNameTv.setText(charSequence);
        words = new String[]{"性别：", bean.getGender()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        patSexTv.setText(charSequence);
        words = new String[]{"年龄：",getT( bean.age)};
        charSequence = ColorTextUtil.getColorText(colors, words);
        patAgeTv.setText(charSequence);
        checkDocNameSendTv.setText("送检医生：" + getT(bean.sjdocname));
        checkConfirmDocNameTv.setText("审核医生：" + getT( bean. shdocname));
        checkDocNameTv.setText("检查医生：" + getT( bean.checkdocname));

        words = new String[]{"送检时间：", bean.getSjdate()};
        charSequence = ColorTextUtil.getColorText(colors, words);
        examineSendDateTv.setText(charSequence);
        words = new String[]{"检查时间：", getT(bean.inspectdate)};
        charSequence = ColorTextUtil.getColorText(colors, words);
        examineDateTv.setText(charSequence);
        // isBingli picks the result headings: true gives 肉眼所见 and 病理诊断, false gives 检查结果 and
        // 检查结果描述.
        checkResultTitle1Tv.setText(bean.isBingli()?"肉眼所见":"检查结果");
        checkResultTitle2Tv.setText(bean.isBingli()?"病理诊断":"检查结果描述");

        examineResultTv.setText( getT( bean.inspectresult));
        examineResultDescribeTv.setText( getT( bean.inspectdes));
        // Called only after every view above has its text.
        loadingSucceed();
    }


    @Override
    public void onBack(int id, Object result, String tag, String flag) {
        if (id == 706) {//检查报告详情
            List<TestReportResult> list = (List<TestReportResult>) result;
            if (list == null || list.size() == 0) { //无数据 展示错误
                loadingFailed();
            } else {
                TestReportResult bean = list.get(0);
                // setDate is applied to the fetched item before rendering; bingData then reads
                // getTitle() and isBingli() from this same object.
                bean.setDate("检查报告", "inspcettyp_bchao");
                bingData(bean);
                // A successful 706 returns without calling super.onBack; an empty result, 708 and
                // any other id fall through to it.
                return;
            }

        } else if (id == 708) {
            loadingFailed();

        }
        super.onBack(id, result, tag, flag);
    }

    /**
     * Null or empty input becomes "暂无", so getT(null) and getT("") both return "暂无", while
     * getT("45") returns "45".
     */
    private String getT(String str) {
        if (TextUtils.isEmpty(str)) {
            return "暂无";
        }
        return str;

    }
}
