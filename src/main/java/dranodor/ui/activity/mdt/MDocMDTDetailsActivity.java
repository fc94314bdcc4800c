/*
 * Shows one MDT team for the id in "arg0": its name, hospital, skill text and logo, a horizontal
 * strip of members and a vertical list of its services. onCreate binds the views and both
 * adapters, then starts MdtTeamDetailsTask. The reply arrives in onBack: code 399 fills every view
 * from a DocTeamRes, and any other code marks the load as failed. The consult button sends guests
 * to the login screen and logged-in users to the chat screen.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.team.MdtTeamDetailsTask;
import dranodor.ui.adapter.docs.DocTeamAllAdapter;
import dranodor.ui.adapter.docs.DocTeamProjectAdapter;

public class MDocMDTDetailsActivity extends MBaseNormalBar {


    private MdtTeamDetailsTask managre;
    private TextView teamMsgTv;
    private TextView teamHosTv;
    private TextView teamNameTv;
    private ImageView teamIv;
    private DocTeamAllAdapter adapter;
    private DocTeamProjectAdapter projectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdt_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1,"MDT会诊");


        String id = getStringExtra("arg0");
        teamIv = (ImageView) findViewById(R.id.team_iv);
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        teamHosTv = (TextView) findViewById(R.id.team_hos_tv);
        teamMsgTv = (TextView) findViewById(R.id.team_msg_tv);
        // The activity is the click listener; the view id then arrives in onClick(int).
        findViewById(R.id.mdt_consult_tv).setOnClickListener(this);

        RecyclerView rc = (RecyclerView) findViewById(R.id.docs_rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc.setLayoutManager(layoutManager);
        // The member strip's size does not depend on its content, so item changes need no new
        // layout pass of the RecyclerView itself.
        rc.setHasFixedSize(true);
        adapter = new DocTeamAllAdapter(this,rc);
        rc.setAdapter(adapter);


        RecyclerView projectRc = (RecyclerView) findViewById(R.id.project_rc);
        projectAdapter = new DocTeamProjectAdapter( this);
        projectAdapter.setRecyclerView(projectRc);
        projectAdapter.setRecyclerViewType(this,RecyclerView.VERTICAL);
        projectRc.setAdapter(projectAdapter);

        managre = new MdtTeamDetailsTask(this);
        managre.setId(id);
        doRequest();
    }


    @Override
    protected void doRequest() {
        managre.request();
    }


    @Override
    protected void onClick(int v) {
        if (v == R.id.mdt_consult_tv) {
            // A guest gets the login screen plus a "请登录" toast, and the method returns without
            // opening chat.
            if (!isLogin) {
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            // "2" is passed as the only route argument to the chat activity.
            ActivityRouter.startActivity(application.getActivityClass("MDocMsgChatActivity"), new String[]{"2"});
        }
    }

    @Override
    public void onBack(int what, Object object, String error, String other) {
        // Only code 399 carries a DocTeamRes, so the cast is made only in that branch.
        if (what!=399){
            loadingFailed();
        }else {
            DocTeamRes res = (DocTeamRes) object;
            teamNameTv.setText(res.teamName);
            teamHosTv.setText(res.hosName);
            teamMsgTv.setText(res.teamSkill);
            // default_team_head is handed to the loader as the default image for the team logo.
            ImageLoader.loadImage(this,res.teamLogo,R.drawable.default_team_head,teamIv);

            adapter.setData(res.members);
            projectAdapter.setData(res.serveBaseInfoList);

            loadingSucceed();
        }
        // The base onBack runs after both branches, once local handling is done.
        super.onBack(what, object, error, other);
    }


}
