/*
 * Lists the user's MDT consultation orders in a swipe-refresh list, paged by MdtOrdersTask. Pull
 * to refresh resets the page, and load-more asks for the next one. onBack code 500 replaces or
 * appends the rows and records whether more pages exist, and 501 marks failure. Tapping a row
 * opens the order details by consult id. videoRoom requests the consult's video room in the same
 * way as the details screen, and code 54564 opens RTCActivity with the user id and room number.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.video.VideoInfo;
import modulebase.net.video.VideoEnterer;

import dranodor.R;
import dranodor.net.manager.team.MdtOrdersTask;
import dranodor.net.res.mdt.MdtConRes;
import dranodor.ui.adapter.mdt.MdtOrderAdapter;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import com.list.library.listener.OnLoadingListener;

public class MDocMDTOrdersActivity extends CardBaseDataActivity {

    private RefreshList lv;
    private MdtOrderAdapter adapter;
    private MdtOrdersTask ordersManager;
    private VideoEnterer videoEnterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "会诊订单");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOpenRefresh();
        lv.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                if (isRefresh) {
                    ordersManager.resetPage();
                }
                doRequest();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is cast to MdtConRes, and its consultInfo id is the only route
                // argument.
                ActivityRouter.startActivity(MDocMDTOrderDetailsActivity.class, new String[]{((MdtConRes)adapter.getItem(position)).consultInfo.id});

            }
        });
        adapter = new MdtOrderAdapter(this);
        lv.setAdapter(adapter);
        lv.setBackgroundColor(0xfff5f5f5);
        ordersManager = new MdtOrdersTask(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        ordersManager.request();
    }


    /**
     * Public, and its result is handled in onBack like the page replies.
     */
    public void videoRoom(MdtConRes res) {
        // A null order is ignored; the VideoEnterer is created once and reused.
        if (res==null)return;
       ConsultInfo consult = res.consultInfo;
        if (videoEnterManager == null) {
            videoEnterManager = new VideoEnterer(this);
        }
        videoEnterManager.enterConsultTeamVideo(consult.id);
        dialogShow();
        videoEnterManager.request();
    }


    @Override
    public void onBack(int what, Object object, String error, String other) {
        switch (what){
            case 500:
                List<MdtConRes> list = (List<MdtConRes>) object;
                // The first page replaces the rows, and later pages are appended.
                if(ordersManager.isFirstPage()){
                    adapter.setData(list);
                }else {
                    adapter.addData(list);
                }
                // Turns the list's load-more on only while the task reports another page.
                lv.setLoadMore(ordersManager.hasNextPage());
                loadingSucceed();
                break;
            case 501:
                loadingFailed();
                break;
            case 54564:
                VideoInfo info = (VideoInfo) object;
                if (info==null)break;
                String username = application.getUserPat().id;
                String roomId = info.room.roomNo;
                ActivityRouter.startActivity(application.getActivityClass("RTCActivity"), new String[]{username, roomId});
                break;
            case 69777:
                // An empty error becomes "进入视频失败" before it reaches the base onBack.
                error = TextUtils.isEmpty(error) ? "进入视频失败" : error;
                break;
        }
        // Both calls run for every code, so the dialog and the refresh indicator always end.
        dialogDismiss();
        lv.onRenovationComplete();
        super.onBack(what, object, error, other);
    }
}
