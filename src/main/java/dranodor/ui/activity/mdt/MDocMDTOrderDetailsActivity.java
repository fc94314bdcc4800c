/*
 * Shows one MDT consultation order for the consult id in "arg0" and lets the user join its video
 * room. MdtOrderDetailsTask loads an MdtConRes. onBack code 502 stores it and calls setData, which
 * fills the time, the patient line, the status, the service block, the member strip and the report
 * list; code 503 marks failure. The enter button runs videoRoom, which asks VideoEnterer for the
 * room of the stored consult while a dialog is shown. Code 54564 then opens RTCActivity with the
 * user id and room number, and 69777 supplies a default error text.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.video.VideoInfo;
import modulebase.net.video.VideoEnterer;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.team.MdtOrderDetailsTask;
import dranodor.net.res.mdt.MdtConRes;
import dranodor.ui.adapter.docs.DocTeamAllAdapter;
import dranodor.ui.adapter.mdt.MdtOrderReportAdapter;

public class MDocMDTOrderDetailsActivity extends MBaseNormalBar {

    private View orderBtnsLl;
    private TextView orderInTv;
    private RelativeLayout orderStateLl;
    private TextView orderStateTv;
    private TextView orderTimeTv;
    private LinearLayout teamLl;
    private ImageView teamIv;
    private TextView teamNameTv;
    private TextView teamPriceTv;
    private TextView patMsgTv;
    private LinearLayout docsLl;
    private DocTeamAllAdapter adapter;
    private LinearLayout orderReportLl;
    private TextView orderReportMsgTv;
    private MdtOrderDetailsTask detailsManager;
    /**
     * Set only by a 502 reply, so it stays null until the first successful load; videoRoom checks
     * for this.
     */
    private MdtConRes mtdConRes;
    private MdtOrderReportAdapter reportAdapter;
    /**
     * Created on the first room request and reused for later ones.
     */
    private VideoEnterer videoEnterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdt_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "订单详情");
        orderBtnsLl = findViewById(R.id.order_btns_ll);
        orderInTv = (TextView) findViewById(R.id.order_in_tv);
        orderStateLl = (RelativeLayout) findViewById(R.id.order_state_ll);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        teamLl = (LinearLayout) findViewById(R.id.team_ll);
        teamIv = (ImageView) findViewById(R.id.team_iv);
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        teamPriceTv = (TextView) findViewById(R.id.team_price_tv);
        patMsgTv = (TextView) findViewById(R.id.pat_msg_tv);
        docsLl = (LinearLayout) findViewById(R.id.docs_ll);
        RecyclerView docsRc = (RecyclerView) findViewById(R.id.docs_rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        docsRc.setLayoutManager(layoutManager);
        docsRc.setHasFixedSize(true);
        adapter = new DocTeamAllAdapter(this, docsRc);
        docsRc.setAdapter(adapter);
        orderReportLl = (LinearLayout) findViewById(R.id.order_report_ll);
        orderReportMsgTv = (TextView) findViewById(R.id.order_report_msg_tv);
        RecyclerView reportRc = (RecyclerView) findViewById(R.id.order_reports_rc);
        reportAdapter = new MdtOrderReportAdapter();
        reportAdapter.setRecyclerView(reportRc);
        reportAdapter.setRecyclerViewType(this, RecyclerView.VERTICAL);
        reportRc.setAdapter(reportAdapter);
        orderInTv.setOnClickListener(this);
        String orderId = getStringExtra("arg0");
        detailsManager = new MdtOrderDetailsTask(this);
        detailsManager.setConsultId(orderId);
        doRequest();
    }


    @Override
    protected void doRequest() {
        detailsManager.request();
    }

    private void setData() {
        ConsultInfo consult = mtdConRes.consultInfo;
        // A missing consult time is shown as "--" rather than being passed to the formatter.
        String timeMsg = consult.consultTime == null ? "--" : DateUtil.format(consult.consultTime, DateUtil.FORMAT_DATE_TIME);
        orderTimeTv.setText("会诊时间：" + timeMsg);
        patMsgTv.setText(consult.consulterName + "  " + consult.getGender() + "  " + consult.consulterAge);
        String status = consult.consultStatus;
        // The buttons are hidden first so that only the default branch shows them; for example
        // status "4" leaves them hidden.
        orderBtnsLl.setVisibility(View.GONE);
        // "-1" means cancelled and also hides the report section, "4" and "6" mean ended, and any
        // other value is shown as not started with the enter button visible.
        switch (status) {
            case "-1":
                orderStateTv.setText("会诊状态：已取消");
                orderReportLl.setVisibility(View.GONE);
                break;
            case "4":
            case "6":
                orderStateTv.setText("会诊状态：已结束");

                break;
            default:
                orderStateTv.setText("会诊状态：未开始");
                orderBtnsLl.setVisibility(View.VISIBLE);
                break;
        }
        setSreviceData();
        adapter.setData(mtdConRes.teamMemberList);
        // The report message text is cleared, and the report list is handed to its adapter as
        // received.
        orderReportMsgTv.setText("");
        reportAdapter.setData(mtdConRes.consultReportList);
    }

    private void setSreviceData() {
        TeamServiceRes info = mtdConRes.serveBaseInfo;
        // A missing service object is replaced by an empty one, so the name, price and icon views
        // are still reset.
        if (info==null){
            info = new TeamServiceRes();
        }
        teamNameTv.setText(info.serveName);
        // The price is parsed with 0.0 as the fallback and divided by 100; for example "12345"
        // gives 123.45, "5000" shows as "50.0", and text that cannot be parsed shows "0.0".
        double price = NumberUtil.parseDouble(info.servePrice, 0.0) / 100;
        teamPriceTv.setText("" + price);
        ImageLoader.loadImage(this, info.serveIcon, R.drawable.default_team_head, teamIv);
    }


    @Override
    protected void onClick(int v) {
        if (v==R.id.order_in_tv){
            videoRoom();
        }
    }

    private void videoRoom() {
        // Nothing happens until the order has loaded.
        if (mtdConRes==null)return;
        ConsultInfo consult = mtdConRes.consultInfo;
        if (videoEnterManager == null) {
            videoEnterManager = new VideoEnterer(this);
        }
        videoEnterManager.enterConsultTeamVideo(consult.id);
        // The dialog is shown before the request and dismissed in onBack, whatever code comes
        // back.
        dialogShow();
        videoEnterManager.request();
    }


    @Override
    public void onBack(int what, Object object, String error, String other) {
        switch (what) {
            case 502:
                mtdConRes = (MdtConRes) object;
                setData();
                loadingSucceed();
                break;
            case 503:
                loadingFailed();
                break;
            // 54564 carries a VideoInfo; if it is null, no navigation happens.
            case 54564:
                VideoInfo info = (VideoInfo) object;
                if (info == null) break;
                String id = application.getUserPat().id;
                String roomId =  info.room.roomNo;
                // The route arguments are the current user's id, then the room number.
                ActivityRouter.startActivity(application.getActivityClass("RTCActivity"), new String[]{id, roomId});
                break;
            case 69777:
                // An empty error is replaced by "进入视频失败" before it is handed to the base onBack.
                error = TextUtils.isEmpty(error) ? "进入视频失败" : error;

                break;
        }
        // The dialog is dismissed for every result code, so the one raised by videoRoom never
        // stays up.
        dialogDismiss();
        super.onBack(what, object, error, other);
    }
}
