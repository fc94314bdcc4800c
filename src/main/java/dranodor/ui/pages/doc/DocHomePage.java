package dranodor.ui.pages.doc;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import modulebase.util.other.ToastUtil;
import modulebase.data.MsgNew;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.event.PageEvent;
import modulebase.ui.bean.MBaseNewsBanner;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.marqueeview.UPMarqueeView;
import modulebase.ui.win.dialog.HintDialog;

import dranodor.R;
import dranodor.data.DocFollowData;
import dranodor.net.manager.docs.DocFollow;
import dranodor.net.manager.home.PatHomeIndex;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.MPrescriptionActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.help.MDocMsgChatActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.activity.mdt.MDocMDTsActivity;
import dranodor.ui.adapter.dynamic.DynamicAdapter;
import dranodor.ui.adapter.home.MDocHosAdapter;
import dranodor.ui.adapter.home.MDocsAdapter;
import dranodor.ui.item.FollowEvent;
import dranodor.ui.pages.mine.DocArticlePage;
import dranodor.ui.pages.mine.DocMsgPage;
import dranodor.ui.view.MDocBannerRl;
import dranodor.ui.view.looper.LooperLayoutManger;
import dranodor.ui.view.looper.LooperRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocHomePage extends MBaseViewPage implements View.OnClickListener {
    public DocHomePage(Context context) {
        super(context);
    }

    private SwipeRefreshLayout refreshLayout;
    private MDocBannerRl bannerView;
    private LinearLayout textBannerLayout;
    private UPMarqueeView marqueeView;

    private MDocsAdapter docsAdapter;
    private RelativeLayout hosRecommendLayout;
    private MDocHosAdapter hosAdapter;

    private TextView dynamicTitle;
    private LooperRecyclerView dynamicList;
    private DynamicAdapter dynamicAdapter;
    private PatHomeIndex homePresenter;

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_page_home);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        bannerView = (MDocBannerRl) findViewById(R.id.banner_rl);
        textBannerLayout = (LinearLayout) findViewById(R.id.home_text_banner_ll);
        marqueeView = (UPMarqueeView) findViewById(R.id.home_text_banner_view);

        findViewById(R.id.mdoc_home_reg_ll).setVisibility(View.GONE);
        findViewById(R.id.mdoc_home_hos_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_home_service_ll).setOnClickListener(this);

        findViewById(R.id.mdoc_home_more_ll).setVisibility(View.GONE);
        findViewById(R.id.mdoc_home_pres_ll).setVisibility(View.GONE);
        findViewById(R.id.mdoc_home_doc_ll).setOnClickListener(this);

        findViewById(R.id.floatAction_btn).setOnClickListener(this);
        marqueeView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new MBaseViewPage.RefreshListener());
        setLayoutRefresh(refreshLayout);
        findViewById(R.id.mdt_hos_rl).setOnClickListener(this);
        findViewById(R.id.mdt_doc_rl).setOnClickListener(this);
        hotDocLabel = (TextView) findViewById(R.id.mdoc_home_hot_doc_tv);
        hotMoreView = (TextView) findViewById(R.id.mdoc_hot_more_tv);
        hotMoreView.setOnClickListener(this);
        RecyclerView hotList = (RecyclerView) findViewById(R.id.mdoc_home_hot_rc);
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotList.setLayoutManager(linearManager);
        hotList.setHasFixedSize(true);
        docsAdapter = new MDocsAdapter(context, this);
        hotList.setAdapter(docsAdapter);

        hosRecommendLayout = (RelativeLayout) findViewById(R.id.mdoc_hos_recommend_rl);
        findViewById(R.id.mdoc_hos_recommend_more_tv).setOnClickListener(this);
        RecyclerView hosList = (RecyclerView) findViewById(R.id.mdoc_hos_recommend_rc);
        hosList.setLayoutManager(new GridLayoutManager(context, 2));
        hosList.setHasFixedSize(true);
        hosAdapter = new MDocHosAdapter(context, hosList);
        hosList.setAdapter(hosAdapter);

        dynamicTitle = (TextView) findViewById(R.id.dynamic_tv);
        dynamicList = (LooperRecyclerView) findViewById(R.id.dynamic_rc);
        LooperLayoutManger looperManager = new LooperLayoutManger(context);
        looperManager.setStackFromEnd(true);
        dynamicList.setLayoutManager(looperManager);
        dynamicAdapter = new DynamicAdapter(context);
        dynamicList.setAdapter(dynamicAdapter);

        homePresenter = new PatHomeIndex(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoginNew() {
        refreshLayout.setRefreshing(true);
        doRequest();
    }

    @Override
    public void onLoginExit() {
        docsAdapter.setUnFollow();
    }

    @Override
    public void onInitData() {
        showHomeData(null);
        //开始请求网络数据
        doRequest();
    }

    @Override
    public void doRequest() {
        homePresenter.request();
    }

    //关注模块
    private DocRes selectedDoc;
    private DocFollow followPresenter;
    private HintDialog followDialog;
    private int dialogType;
    private TextView hotDocLabel, hotMoreView;

    public void startFollow(DocRes doc) {
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        selectedDoc = doc;
        followDoctor();
    }

    private void followDoctor() {
        if (followPresenter == null) {
            followPresenter = new DocFollow(this);
        }
        if (selectedDoc.hasFollow) {
            showFollowDialog(1);
        } else {
            followPresenter.followDoc(selectedDoc.id);
            dialogShow();
            followPresenter.request();
        }
    }

    private void showFollowDialog(int type) {
        dialogType = type;
        if (followDialog == null) {
            followDialog = new HintDialog(context);
            followDialog.setOnDialogBackListener(this);
        }
        switch (type) {
            case 1:
                followDialog.setMsg("取消关注？", "取消关注后你无法再收到医生的停诊通知 、精选文章...");
                followDialog.setMsgGravity(Gravity.CENTER_VERTICAL);
                followDialog.setBtnsText("确定取消", "我在想想");
                break;
            case 2:
                followDialog.setMsg("", "医生没有及时回复消息，您可以先咨询客服");
                followDialog.setMsgGravity(Gravity.CENTER_VERTICAL);
                followDialog.setBtnsText("继续等待", "咨询客服");
                break;
        }
        followDialog.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... values) {
        if (dialogType == 1 && button == 1) {
            dialogShow();
            followPresenter.unfollowDoc(selectedDoc.id);
            followPresenter.request();
        } else if (dialogType == 2 && button == 2) {
            ActivityRouter.startActivity(MDocMsgChatActivity.class, "-1");
        }
    }

    @Override
    public void onBack(int netWorkTaskId, Object o, String errorEvent, String other) {
        switch (netWorkTaskId) {
            case 300:
                DocHomeRes homeRes = (DocHomeRes) o;
                showHomeData(homeRes);
                if (homeRes.showConsultRemindStatus) {
                    showFollowDialog(2);
                }

                if (isLogin()) {
                    MsgNew msg = new MsgNew();
                    msg.countUnReadMessage = homeRes.countUnReadMessage;
                    msg.noReadCConsultMessage = homeRes.noReadCConsultMessage;
                    msg.noReadOutpatientMessage = homeRes.noReadOutpatientMessage;
                    msg.countMessageBox = homeRes.countMessageBox;
                    UnreadMsgHelper.saveUnreadCounts(msg);
                }
                break;
            case 800:
                boolean isFollow = "true".equals(other);
                String docId = selectedDoc.id;
                docsAdapter.setFollow(docId, isFollow);
                ////通知关注数量变化
                FollowEvent events = new FollowEvent();
                events.setTargets(DocArticlePage.class);
                events.docId = docId;
                events.type = isFollow ? 1 : 2;
                EventBus.getDefault().post(events);
                if (!isFollow) {
                    DocFollowData.remove(docId);
                } else {
                    PageEvent event = new PageEvent();
                    event.type = -1;
                    event.cls = DocMsgPage.class;
                    EventBus.getDefault().post(event);
                }
                other = "";
                break;
            case 801:
                other = "";
                break;

            default:
                loadingFailed();
                break;
        }
        refreshLayout.setRefreshing(false);
        dialogDismiss();
        super.onBack(netWorkTaskId, o, errorEvent, other);
    }

    private void showHomeData(DocHomeRes homeRes) {
        if (homeRes != null) {
            CacheUtil.saveObject(homeRes, CacheUtil.KEY_DOC_HOME);
        }
        if (homeRes == null) {
            homeRes = (DocHomeRes) CacheUtil.readObject(CacheUtil.KEY_DOC_HOME);
        }
        if (homeRes == null) {
            return;
        }
        //bannel数据
        bannerView.setContent(application);
        bannerView.setData(homeRes.adsettings);

        //公告
        showNews(homeRes.newsList);
        //推荐医生
        docsAdapter.setData(homeRes.docRecommendList);

        int status = docsAdapter.getItemCount() > 0 ? LinearLayout.VISIBLE : LinearLayout.GONE;
        hotDocLabel.setVisibility(status);
        hotMoreView.setVisibility(status);
        //推荐医院
        hosAdapter.setData(homeRes.hosList);
        hosRecommendLayout.setVisibility(hosAdapter.getItemCount() > 0 ? LinearLayout.VISIBLE : LinearLayout.GONE);
        //动态消息
        dynamicAdapter.setData(homeRes.sysDynamicList);
        if (homeRes.sysDynamicList == null || homeRes.sysDynamicList.size() == 0) {
            dynamicList.setVisibility(View.GONE);
            dynamicTitle.setVisibility(View.GONE);
            dynamicList.stop();
        } else {
            dynamicList.setVisibility(View.VISIBLE);
            dynamicTitle.setVisibility(View.VISIBLE);
            if (homeRes.sysDynamicList.size() > 6) {
                dynamicList.start();
            }
        }
        loadingSucceed();
    }

    private void showNews(List<DocNews> newsList) {
        List<MBaseNewsBanner> news = new ArrayList<>();
        if (newsList != null && newsList.size() != 0) {
            DocNews item;
            MBaseNewsBanner banner;
            for (int i = 0; i < newsList.size(); i++) {
                item = newsList.get(i);
                banner = new MBaseNewsBanner();
                banner.tagName = item.tagName;
                banner.title = item.title;
                news.add(banner);
            }
            marqueeView.setData(news);
            textBannerLayout.setVisibility(View.VISIBLE);
        } else {
            textBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mdt_hos_rl) {
            ActivityRouter.startActivity(MDocMDTsActivity.class, "1");
        } else if (id == R.id.mdt_doc_rl) {
            ActivityRouter.startActivity(MDocMDTsActivity.class, "2");
        } else if (id == R.id.mdoc_dept_more_tv) {
            //科室列表
            ActivityRouter.startActivity(application.getActivityClass("DeptsActivity"));
        } else if (id == R.id.mdoc_home_hos_ll || id == R.id.mdoc_hos_recommend_more_tv) {
            //推荐医院列表
            ActivityRouter.startActivity(application.getActivityClass("HosNetworkActivity"));
        } else if (id == R.id.mdoc_home_pres_ll) {
            //处方
            ActivityRouter.startActivity(MPrescriptionActivity.class);
        } else if (id == R.id.mdoc_hot_more_tv) {
            ActivityRouter.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.mdoc_home_doc_ll) {
            ActivityRouter.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.home_text_banner_view) {
            //消息列表
            ActivityRouter.startActivity(MDocHosNewsActivity.class);
        } else if (id == R.id.mdoc_home_reg_ll) {
            //预约
            ActivityRouter.startActivity(application.getActivityClass("HospitaOptionlActivity"), "3");
        } else if (id == R.id.mdoc_home_more_ll) {
            //更多
            ActivityRouter.startActivity(MDocFunsActivity.class);
        } else if (id == R.id.mdoc_home_service_ll || id == R.id.floatAction_btn) {
            //聊天
            if (!isLogin()) {
                ToastUtil.showToast("请先登录");
                return;
            }
            ActivityRouter.startActivity(MDocMsgChatActivity.class, "-1");
        }
    }

    @Override
    protected void onRefreshListener() {
        super.onRefreshListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FollowEvent events) {
        if (!events.isTarget(this)) return;
        switch (events.type) {
            case 1:
                docsAdapter.setFollow(events.docId, true);
                break;
            case 2:
                docsAdapter.setFollow(events.docId, false);
                break;
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

}
