/*
 * Runs the MDT consultation home screen, with a banner, an expandable intro text and a paged list
 * of doctor teams. Requests run in a fixed order: the home data loads first, and its reply
 * switches the screen so that every later request, including pull-to-refresh and load-more,
 * fetches team list pages. The "arg0" extra picks a hospital ("1") or famous-doctor ("2") filter
 * for both requests and is passed on to search. The order list and the consult chat are opened
 * only for logged-in users.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.mdt.MdtHomeRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.txt.BaseTextView;

import dranodor.R;
import dranodor.net.manager.team.MdtHomeTask;
import dranodor.net.manager.team.MdtTeamListTask;
import dranodor.ui.adapter.docs.DocTeamAdapter;
import dranodor.ui.view.MDocBannerRl;

import com.list.library.listener.OnLoadingListener;

/**
 * describe：MDT会诊主页
 */

public class MDocMDTsActivity extends MBaseNormalBar {
    private MDocBannerRl bannerRl;
    private BaseTextView mdtMsgTv;
    private ImageView mdtMsgMoreIv;

    private MdtHomeTask homeManager;
    private MdtTeamListTask manager;
    private DocTeamAdapter adapter;

    private String type;
    /**
     * 1 means the home data is next and 2 means the team list; it never returns to 1, so a refresh
     * after the first load doesn't reload the banner.
     */
    private int typeReq = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdts, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "MDT会诊");
        setBarTvText(2, -16215041, "会诊订单");


        type = getStringExtra("arg0");

        bannerRl = (MDocBannerRl) findViewById(R.id.banner_rl);
        mdtMsgTv = (BaseTextView) findViewById(R.id.mdt_msg_tv);
        mdtMsgMoreIv = (ImageView) findViewById(R.id.mdt_msg_more_iv);
        mdtMsgMoreIv.setOnClickListener(this);
        mdtMsgMoreIv.setVisibility(View.GONE);
        // State 0 hides the toggle icon, 1 shows the expand icon and 2 shows the collapse icon.
        mdtMsgTv.setOnTextMoreListener(new BaseTextView.OnTextMoreListener() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    case 0:
                        mdtMsgMoreIv.setVisibility(View.GONE);
                        break;
                    case 1:
                        mdtMsgMoreIv.setVisibility(View.VISIBLE);
                        mdtMsgMoreIv.setImageResource(R.drawable.mdt_msg_more);
                        break;
                    case 2:
                        mdtMsgMoreIv.setVisibility(View.VISIBLE);
                        mdtMsgMoreIv.setImageResource(R.drawable.mdt_msg_min);
                        break;
                }
            }
        });
        mdtMsgTv.setText("多学科联合会诊（MDT）是肿瘤治疗的“最佳途径”。英美等国在预防和诊治肿瘤方面取得的巨大成就，很大程度上得益于多学科研究和MDT临床实践。\u00a0肿瘤的MDT，即由来自外科、肿瘤内科、放疗科、放射科、病理科等科室专家加上护理人员组成工作组，针对某一肿瘤类型，通过定期会议形式，提出适合患者的最佳治疗方案，继而由相关学科单独或多学科联合执行该治疗方案。\n" +
                "\n" +
                "通过MDT，可以有效提高肿瘤患者的生存率，减少患者等候和治疗时间，降低费用，改善晚期肿瘤患者的生存质量。");

        findViewById(R.id.mdt_search_rl).setOnClickListener(this);
        findViewById(R.id.mdt_consult_tv).setOnClickListener(this);

        RecyclerView docTeamRc = (RecyclerView) findViewById(R.id.doc_team_rc);
        adapter = new DocTeamAdapter(this);
        adapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                doRequest();
            }
        });
        adapter.setRecyclerView(docTeamRc);
        adapter.setRecyclerViewType(this, 1);
        docTeamRc.setAdapter(adapter);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                if (isRefresh) {
                    manager.resetPage();
                }
                doRequest();
            }
        });


        homeManager = new MdtHomeTask(this);
        manager = new MdtTeamListTask(this);
        // Any other value, including a missing extra, leaves both tasks unfiltered.
        if ("1".equals(type)) {
            manager.setTeamTypeHos();
            homeManager.setTeamTypeHos();
        }
        if ("2".equals(type)) {
            manager.setTeamTypeFamousDoc();
            homeManager.setTeamTypeFamousDoc();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        switch (typeReq) {
            case 1:
                homeManager.request();
                break;
            case 2:
                manager.request();
                break;
        }
    }

    @Override
    protected void option() {
        // Guest users go to the login screen instead of the order list.
        if (!isLogin) {
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            ToastUtil.showToast("请登录");
            return;
        }
        ActivityRouter.startActivity(MDocMDTOrdersActivity.class);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.mdt_msg_more_iv) {
            mdtMsgTv.setTextMore();
        } else if (id == R.id.mdt_search_rl) {
            ActivityRouter.startActivity(MDocMDTSearchActivity.class, new String[]{type});
        } else if (id == R.id.mdt_consult_tv) {
            if (!isLogin) {
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            // The "2" argument is passed unexplained to the chat screen.
            ActivityRouter.startActivity(application.getActivityClass("MDocMsgChatActivity"), new String[]{"2"});
        }
    }

    @Override
    public void onBack(int type, Object data, String msg, String other) {
        switch (type) {
            // Home data reply: after showing the banner it moves on to the first team page.
            case 10:
                MdtHomeRes homeRes = (MdtHomeRes) data;
                bannerRl.setData(homeRes.adsettings);
                typeReq = 2;
                doRequest();
                break;
            case 1:
                List teams = (List) data;
                // The first page replaces the adapter data and later pages are appended; load-more
                // stays on only while the task reports another page.
                if (manager.isFirstPage()) {
                    adapter.setData(teams);
                } else {
                    adapter.addData(teams);
                }
                adapter.setLoadMore(manager.hasNextPage());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // Ends the refresh or load-more state after every reply, including failures.
        adapter.onRenovationComplete();
        super.onBack(type, data, msg, other);
    }
}
