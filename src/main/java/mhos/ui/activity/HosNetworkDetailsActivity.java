/*
 * Shows one hospital, passed as the SysHosVo extra "bean", in several parts: an HTML introduction
 * in a WebViewFly, horizontal rows of departments and doctors, and a box that opens a chat.
 * setData creates two tasks keyed by the hospital id and sets reqType to 1. The shown code never
 * changes reqType, so doRequest sends the SysHosInfoTask, and reply 3 fills all three areas
 * together. The buttons open the full doctor query, the department list, or the chat; the chat
 * needs a login.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.List;

import mhos.R;
import mhos.net.registered.SysHosInfoTask;
import mhos.net.registered.HosNetworkDocTask;
import mhos.ui.adapter.registered.MHosDeptsAdapter;
import mhos.ui.adapter.registered.MHosDocsAdapter;

import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;

/**
 * 医院详情
 */
public class HosNetworkDetailsActivity extends MBaseWebActivity {
    private WebViewFly hosMsgValueWv;
    private SysHosInfoTask hosManager;
    private RecyclerView hosDeptRc, hosDocRc;
    private EditText serviceEt;
    private MHosDeptsAdapter adapterDept;
    private MHosDocsAdapter adapter;
    private SysHosVo hos;
    private HosNetworkDocTask manager;
    private int reqType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_network_details, true);

        hosMsgValueWv = (WebViewFly) findViewById(R.id.hos_msg_value_wv);
        findViewById(R.id.dept_more_tv).setOnClickListener(this);
        hosDeptRc = (RecyclerView) findViewById(R.id.hos_dept_rc);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // Each row gets its own LinearLayoutManager because a RecyclerView layout manager can
        // belong to only one RecyclerView.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        hosDeptRc.setLayoutManager(lm);
        hosDeptRc.setHasFixedSize(true);
        adapterDept = new MHosDeptsAdapter(this, hosDeptRc);
        hosDeptRc.setAdapter(adapterDept);

        findViewById(R.id.doc_more_tv).setOnClickListener(this);
        hosDocRc = (RecyclerView) findViewById(R.id.hos_doc_rc);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        lm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        hosDocRc.setLayoutManager(lm2);
        hosDocRc.setHasFixedSize(true);
        adapter = new MHosDocsAdapter(this, hosDocRc);
        hosDocRc.setAdapter(adapter);

        findViewById(R.id.service_go_tv).setOnClickListener(this);
        serviceEt = (EditText) findViewById(R.id.service_et);

        // The web view is registered before setData starts the request whose HTML it will show.
        setWebView(hosMsgValueWv);
        // hos must not be null, because setData and every button read its fields.
        hos = (SysHosVo) getObjectExtra("bean");
        setData();
    }

    private void setData() {
        setBarTvText(1, hos.hosName);
        setBarColor();
        setBarBack();
        hosManager = new SysHosInfoTask(this);
        hosManager.setHosId(hos.id);
        manager = new HosNetworkDocTask(this);
        manager.setHosId(hos.id);
        // reqType chooses which task doRequest sends: 1 sends the hospital info task and 2 sends
        // the doctor list task.
        reqType = 1;
        doRequest();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }

    @Override
    protected void doRequest() {
        switch (reqType) {
            case 1:
                hosManager.request();
                break;
            case 2:
                manager.request();
                break;
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.doc_more_tv) {
            LogUtil.log("医院id--》" + hos.id);
            // The doctor query screen is looked up by name through application and gets three
            // string arguments, with the hospital id last.
            ActivityRouter.startActivity(application.getActivityClass("MDocQueryActivity"), new String[]{"0", "0", hos.id});
        } else if (id == R.id.dept_more_tv) {
            ActivityRouter.startActivity(HosNetworkServiceActivity.class, new String[]{hos.id});
        } else if (id == R.id.service_go_tv) {
            // Without a login, the user is sent to the login screen and no chat opens.
            if (!isLogin) {
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            String key = serviceEt.getText().toString();
            // The typed text is passed untrimmed and may be empty, after the mode argument "1".
            ActivityRouter.startActivity(application.getActivityClass("MDocMsgChatActivity"), new String[]{"1", key});
        }
    }

    @Override
    public void onBack(int id, Object data, String error, String code) {
        switch (id) {
            // Reply 1 replaces the doctor row with the returned list.
            case 1:
                List docs = (List) data;
                adapter.setData(docs);
                loadingSucceed();
                break;
            case 3:
                // Reply 3 fills the HTML, the doctor row and the department row from one detail
                // object. It returns early, so super.onBack runs only for the other cases.
                SysHosVo detail = (SysHosVo) data;
                setLoadingHtmlData(detail.hosContent);
                adapter.setData(detail.famousUserDocList);
                adapterDept.setData(detail.serveBaseInfoList);
                loadingSucceed();
                return;
            // Every reply id other than 1 and 3 shows the failure state.
            default:
                loadingFailed();
                break;
        }
        super.onBack(id, data, error, code);
    }
}
