/*
 * Lists the user's check or inspection records with pull-to-refresh and paging. Extra "arg0" equal
 * to "1" selects the check list and its title; any other value selects the inspect list.
 * ExamMeRequest keeps the page state. LoadMoreListener resets the page on refresh before
 * requesting, and onBack replaces the adapter's data on the first page, appends on later pages,
 * then enables load-more from hasNextPage. Tapping a record opens ExamineDetailsActivity with the
 * record's id and type.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.api.exam.ExamMeRequest;
import mhos.net.res.exa.ExamDataRes;
import mhos.ui.adapter.pay.exam.ExamMeAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * description：检查历史/检验历史
 */
public class ExasMeActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ExamMeRequest exaMeDataManager;
    private RefreshList lv;
    private ExamMeAdapter examMeAdapter;
    private SwipeRefreshLayout sr;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hos_activity_exas_me);
        setBarColor();
        setBarBack();

        // TextUtils.equals accepts null, so a missing extra takes the "我的检验" branch.
        if(TextUtils.equals("1",getStringExtra("arg0"))){
            setBarTvText(1,"我的检查");
        }else{
            setBarTvText(1,"我的检验");
        }
        // initViews runs before initData because the request started there reports to onBack,
        // which uses lv and examMeAdapter.
        initViews();
        initData();
    }

    private void initData(){
        exaMeDataManager =new ExamMeRequest(this);
        if(TextUtils.equals("1",getStringExtra("arg0"))){
            exaMeDataManager.markCheck();
        }else{
            exaMeDataManager.markInspect();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        exaMeDataManager.request();
    }

    private void initViews(){
        sr= (SwipeRefreshLayout) findViewById(R.id.sr);
        lv= (RefreshList) findViewById(R.id.lv);
        lv.setOpenRefresh();
        sr.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        lv.setOnLoadingListener(new LoadMoreListener());
        examMeAdapter=new ExamMeAdapter(this);
        lv.setAdapter(examMeAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {
        switch (action) {
            case 500:
                loadingSucceed();
                List<ExamDataRes> dataList = (List<ExamDataRes>) t;
                // The page state is checked after the reply, so a refresh that reset the page
                // replaces the list instead of appending to it.
                if(exaMeDataManager.isFirstPage()){
                    examMeAdapter.setData(dataList);
                }else{
                    examMeAdapter.addData(dataList);
                }
                lv.setLoadMore(exaMeDataManager.hasNextPage());
                break;
            case 501:
                loadingFailed();
                ToastUtil.showToast(infoMsg);
                break;
        }
        // Called for every action code, so the refresh indicator stops after success, failure or
        // any other code.
        lv.onRenovationComplete();
        super.onBack(action, t, infoMsg, describe);
    }

    class LoadMoreListener implements OnLoadingListener{

        @Override
        public void onLoading(boolean resetData) {
            // When resetData is true the page goes back to the start before the same request runs;
            // when it is false the request continues from the current page state.
            if(resetData){
                exaMeDataManager.resetPage();
            }
            doRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExamDataRes res=examMeAdapter.getItem(position);
        // Passed in order id, then type; ExamineDetailsActivity reads its id from "arg0" and
        // compares "arg1" with "CHECK" and "INSPECT".
        ActivityRouter.startActivity(ExamineDetailsActivity.class,
                new String[]{res.id,res.type});
    }
}
