/*
 * Shows one doctor's evaluations in a paged pull-to-refresh list. onCreate builds the views and
 * sets EvaluateSubmit to the commentee id from the intent, then requests the first page. A result
 * with action 300 either replaces the rows and fills the doctor header (first page) or appends
 * rows (later pages). Any other action marks loading as failed. Pull-to-refresh resets paging
 * before requesting, while load-more just asks for the next page.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.evaluate.EvaluateSubmit;
import dranodor.net.res.evaluate.EvaluateResultObject;
import dranodor.ui.adapter.grade.GradeAdapter;

/**
 * 医生评论页面
 */
public class DocEvaluatesActivity extends MBaseNormalBar {

    private TextView docNameTv;
    private RatingBar docGradeRb;
    private RefreshList lv;
    private TextView emptyTv;
    private GradeAdapter adapter;
    private EvaluateSubmit manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_evaluates, true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"医生评价");
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docGradeRb = (RatingBar) findViewById(R.id.doc_grade_rb);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnLoadingListener(new LoadingListener());
        lv.setOpenRefresh();
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        adapter = new GradeAdapter();
        lv.setAdapter(adapter);

        //请求链
        manager = new EvaluateSubmit(this);
        // The commentee id comes from the "arg0" intent extra.
        manager.setCommenteeId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    private void setDoc(DocRes doc) {
        docNameTv.setText(doc.docName + "的评价");
        float rate = NumberUtil.parseFloat(doc.docScoure, 0f);
        // The score is halved for the rating bar, so a docScoure of "8" gives 4. A score that
        // cannot be parsed gives 0.
        docGradeRb.setRating(rate / 2);
    }

    @Override
    public void onBack(int action, Object dataObject, String msg, String objid) {
        if(action!=300){
            loadingFailed();
        }else{
            EvaluateResultObject result = (EvaluateResultObject) dataObject;
            List lis = result.list;
            // Whether rows are replaced or appended depends on the manager's page state, and the
            // doctor header is refreshed only on the first page.
            if (manager.isFirstPage()) {
                adapter.setData(lis);
                setDoc(result.userDoc);
            } else {
                adapter.addData(lis);
            }
            // Load-more stays on only while the manager reports another page.
            lv.setLoadMore(manager.hasNextPage());
            // The empty text depends on all rows the adapter now holds.
            emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            loadingSucceed();
        }
        // Called on both success and failure so the refresh indicator always stops.
        lv.onRenovationComplete();
        // The base class gets an empty string in place of objid.
        super.onBack(action, dataObject, msg, "");
    }

    class LoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // Resetting makes the next response count as the first page, so it replaces the rows
            // instead of appending them.
            if (isRefresh) manager.resetPage();
            doRequest();
        }
    }
}
