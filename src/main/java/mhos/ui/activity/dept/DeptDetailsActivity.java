/*
 * Shows one hospital department. onCreate wires the back and "more" buttons, two vertical lists
 * and an app-bar listener, then starts DeptDetailRequest with the id from extra "arg0". The reply
 * arrives in onBack, which fills the name, icon, description, illness tabs, up to three doctors
 * and the evaluation list, and stores deptId and deptName. onClick reads those two fields to open
 * the doctor query screen, so the "more" button does nothing until a successful reply has set
 * deptName. While the header scrolls, AppBarOffsetListener fades the department info block.
 */
package mhos.ui.activity.dept;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.api.dept.DeptDetailRequest;
import mhos.ui.adapter.dept.DeptDocEvaluateAdapter;
import mhos.ui.adapter.dept.DeptDocsAdapter;
import mhos.ui.view.tab.DeptTabsLayout;

import modulebase.util.other.ActivityRouter;
import modulebase.util.image.ImageLoader;
import modulebase.net.res.dept.DeptDetailsRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.evaluate.EvaluateRes;
import modulebase.ui.activity.MBaseActivity;
import modulebase.ui.view.bar.AppBarLayoutCustom;

/**
 * description：科室详情页面
 */
public class DeptDetailsActivity extends MBaseActivity implements View.OnClickListener{
    private DeptDetailRequest deptManger;
    private DeptTabsLayout deptIllTag;
    private DeptDocEvaluateAdapter evaluateAdapter;
    private DeptDocsAdapter docsAdapter;
    private TextView deptNameTv,deptMsgTv;
    private ImageView daptIconIv;
    private AppBarLayoutCustom appBarLayout;
    private View deptMsgLl;
    /**
     * Both stay null until onBack gets action 300; after that deptName is never null, because a
     * null name is replaced by an empty string.
     */
    private String deptName,deptId;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusTransparent();
        setContentView(R.layout.hos_activity_dept_details,true);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.mdoc_hot_more_tv).setOnClickListener(this);

        appBarLayout= (AppBarLayoutCustom) findViewById(R.id.app_bar_layout);
        // Registered before any data arrives, so the info block fades from the first scroll.
        appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());

        daptIconIv= (ImageView) findViewById(R.id.dapt_icon_iv);
        deptNameTv= (TextView) findViewById(R.id.dept_name_tv);
        deptMsgLl=findViewById(R.id.dept_msg_ll);
        deptIllTag= (DeptTabsLayout) findViewById(R.id.dept_ill_tag);
        deptMsgTv= (TextView) findViewById(R.id.dept_msg_tv);

        RecyclerView docRc= (RecyclerView) findViewById(R.id.dept_doc_rc);
        LinearLayoutManager manager1=new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        docRc.setLayoutManager(manager1);
        docRc.setHasFixedSize(true);
        docsAdapter=new DeptDocsAdapter(this);
        docRc.setAdapter(docsAdapter);

        RecyclerView evaluateRc= (RecyclerView) findViewById(R.id.dept_evaluate_rc);
        LinearLayoutManager manager2=new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateRc.setLayoutManager(manager2);
        evaluateRc.setHasFixedSize(true);
        evaluateAdapter=new DeptDocEvaluateAdapter(this);
        evaluateRc.setAdapter(evaluateAdapter);

        String id=getStringExtra("arg0");
        deptManger=new DeptDetailRequest(this);
        // The id must be set before doRequest runs, since doRequest only calls request() and
        // relies on the setup made here.
        deptManger.setId(id);

        doRequest();
    }

    @Override
    protected void doRequest() {
        deptManger.request();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.back_iv){
            finish();
            return;
        }
        if(id==R.id.mdoc_hot_more_tv){
            // Ignores taps made before a successful reply has stored a name.
            if(deptName==null)return;
            Class c=application.getActivityClass("MDocQueryActivity");
            String name=deptName;
            // Names without a dot get the "全部" prefix, so "内科" becomes "全部内科" and an empty name
            // becomes "全部". A name containing a dot is passed unchanged.
            if(!deptName.contains(".")){
                name="全部"+deptName;
            }
            // The target activity class is looked up by name through application. deptId goes in
            // the fourth slot and the label in the fifth; the other slots are fixed values.
            ActivityRouter.startActivity(c,
                    new String[]{"","0","",deptId,name});
        }
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {

        // Only action 300 counts as success; any other code marks loading failed. super.onBack
        // runs in both cases.
        if(action != 300){
            loadingFailed();
        }else {
            DeptDetailsRes deptDetailsRes = (DeptDetailsRes) t;
            deptId=deptDetailsRes.id;

            deptName=deptDetailsRes.deptName;
            // The null check lets onClick's guard and its contains() call work on any later tap;
            // the name TextView is still given the raw field.
            if(deptName==null)deptName="";

            deptNameTv.setText(deptDetailsRes.deptName);
            ImageLoader.loadImage(this, deptDetailsRes.deptIcon,
                    R.mipmap.default_dept_image, daptIconIv, 70, 70);
            deptMsgTv.setText(deptDetailsRes.deptContent);
            deptIllTag.setTabs(deptDetailsRes.illnessList);
            List<DocRes> docResList = deptDetailsRes.userDocVOList;
            // Only the first three doctors are shown: a reply with 5 doctors keeps indices 0 to 2.
            // A null list is passed to the adapter as it is.
            if (docResList != null && docResList.size() > 3)
                docResList = docResList.subList(0, 3);
            docsAdapter.setData(docResList);

            List<EvaluateRes> evaluateRes = deptDetailsRes.sysCommentDTOList;
            evaluateAdapter.setData(evaluateRes);
            loadingSucceed();
        }

        super.onBack(action, t, infoMsg, describe);
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.OnAppBarChangeListener{

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int scrollY, int totalScrollRange) {
            //随滚动逐渐隐藏科室信息
            float alpha=1.0f-Math.abs(scrollY/(totalScrollRange-40.0f));
            deptMsgLl.setAlpha(alpha);
        }
    }

}
