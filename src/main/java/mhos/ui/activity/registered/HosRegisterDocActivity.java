/*
 * Shows one doctor's profile and bookable schedule for a hospital, then leads the user to pick a
 * number source and confirm a booking. onCreate reads the ids from the intent and sets up the
 * schedule task, and doRequest first loads the doctor's practice points. Their callback builds one
 * tab page per practice point and only then requests the schedule, which fills the selected page
 * and the doctor header and creates the order data. Picking a scheme on a page calls
 * optionTimeReq, which loads the number sources into a popup. Choosing one, when logged in, passes
 * the order data to the confirm screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DocWorkTask;
import mhos.net.registered.HosDocToNetworkTask;
import mhos.net.registered.NumberTask;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.registered.pages.ExpandableDocPage;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.timepopup.TimeSelectPopup;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringAdapter;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 作用:预约医院医生详情和号源界面
 */
public class HosRegisterDocActivity extends MBaseNormalBar {

    /**
     * Created lazily in doRequest, so a retry reuses the same task instead of building a new one.
     */
    private HosDocToNetworkTask manager;
    private ImageView docIv;
    private TextView docNameTv, onlineConsultationTextTv, docHosTv, docDeptTv, docGoodsTv;

    /**
     * Start as the intent extras; setDoc later overwrites hosId and docId with the ids returned in
     * the schedule response.
     */
    private String hosId, docId, deptId;

    /**
     * Stays null until the first schedule response reaches setDoc, so optionTimeReq and the number
     * listener depend on a schedule having loaded first.
     */
    private RegisteredOrderData orderData;                      //传递数据
    /**
     * Replaced on each schedule response and handed only to the page that is selected at that
     * moment.
     */
    private List<GhHisSchemeVo> deptSchemeList;                            //支持日期集合

    private DocWorkTask docWorkManager;                         //医生排班
    private NumberTask numbrsManager;

    /**
     * Built on the first number-source response and reused for later ones, keeping the same
     * listener.
     */
    private TimeSelectPopup numbersPopupView;                  //号源选择弹框
    private MBasePageStringAdapter pagesAdapter;                  //集合适配器
    private TabLayout tab;
    /**
     * titles and pages are parallel lists: entry i of each is tab i, and selectPager indexes both
     * of them and docs.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<MBaseViewPage> pages = new ArrayList<>();

    /**
     * Null until callback 1 arrives; both null and empty make the consult button show a toast
     * instead of opening a card.
     */
    private List<DocRes> docs;
    /**
     * Index of the tab now shown; 0 until the user changes page.
     */
    private int selectPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_doc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生");

        docIv = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        onlineConsultationTextTv = (TextView) findViewById(R.id.online_consultation_text_tv);
        docHosTv = (TextView) findViewById(R.id.doc_hos_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        docGoodsTv = (TextView) findViewById(R.id.doc_goods_tv);
        findViewById(R.id.hos_doc_consult_tv).setOnClickListener(this);

        tab = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(new PageChangeListener());
        pagesAdapter = new MBasePageStringAdapter();
        pager.setAdapter(pagesAdapter);
        tab.setupWithViewPager(pager);

        // Extras are positional: arg0 hospital, arg1 doctor, arg2 department, arg3 doctor
        // category.
        hosId = getStringExtra("arg0");         //医院
        docId = getStringExtra("arg1");         //医生
        deptId = getStringExtra("arg2");        //科室
        String docYsType = getStringExtra("arg3");      //医生分类

        docWorkManager = new DocWorkTask(this);                             //排班数据
        // Only the category "1" uses the network-practice schedule with a fixed organisation code;
        // any other value, null included, asks for the schedule at the given hospital.
        if ("1".equals(docYsType)) {
            docWorkManager.setDocHosYsType(docId, "089802");              //动态网络可预约的排班
        } else {
            docWorkManager.setDocHos(docId, hosId);                        //普通医院可预约的排班
        }

        numbrsManager = new NumberTask(this);
        // Only the practice-point list is requested here; the schedule is requested from its
        // callback, because the pages the schedule fills are built there.
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (manager == null) {
            manager = new HosDocToNetworkTask(this);
        }

        // 在线咨询还有多个执业点
        manager.setBookHosDoc(hosId, docId);
        manager.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hos_doc_consult_tv) {
            // With no practice points the button does nothing but warn.
            if (docs == null || docs.size() == 0) {
                ToastUtil.showToast("该医生未开通在线咨询");
                return;
            }
            // docs and pages are filled in the same order, so selectPager picks the DocRes that
            // belongs to the visible tab.
            ActivityRouter.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docs.get(selectPager).docId});

        }
    }


    //加载医生排班
    private void docSchedulingData() {
        // The dialog shown here is closed in onBack, which dismisses it after every callback code.
        docWorkManager.request();                //加载等待弹框在数据返回成功后关闭
        dialogShow();
    }

    public void setDoc(YyghYyysVo doc) {
        String docName = doc.ysxm;
        String docLevel = doc.yszc;
        // When both name and title exist, the title is added as a second styled part after a
        // full-width space; otherwise only the name, possibly null, is shown.
        if (!TextUtils.isEmpty(docName) && !TextUtils.isEmpty(docLevel)) {
            docNameTv.setText(ColorTextUtil.getSpannedText(new String[]{docName}, new String[]{"　" + docLevel}));
        } else {
            docNameTv.setText(docName);
        }

        docHosTv.setText(doc.yymc);
        docDeptTv.setText(doc.ksmc);
        ImageLoader.loadImage(this, doc.yszpwjm, GenderUtil.getDefaultAvatar(doc.ysxb), docIv);

        String docExpert = doc.ysjs;
        // Only null gets the placeholder; an empty string is shown as empty.
        if (docExpert == null) {
            docExpert = "暂未填写";
        }
        docGoodsTv.setText(docExpert);

        // A new order object on every schedule response, so any scheme or number chosen earlier is
        // dropped when the user switches tab.
        orderData = new RegisteredOrderData();
        orderData.docId = doc.ysid;
        orderData.hosId = doc.yyid;
        orderData.docUrl = doc.yszpwjm;
        orderData.docName = docName;
        orderData.hosName = doc.yymc;
        hosId = orderData.hosId;
        docId = orderData.docId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBack(int what, Object obj, String error, String msg) {
        // Codes 1/2 answer the practice-point task, 300/301 the schedule task and 900/901 the
        // number-source task; the even-hundred and odd codes are success and error.
        switch (what) {
            case 1://获取医院管理的医生
                docs = (List<DocRes>) obj;

                // For example, two practice points give two tabs titled by their hospital names,
                // each with its own page, and the tab bar stays visible.
                if (docs != null && docs.size() > 0) {
                    for (DocRes d : docs) {
                        titles.add(d.bookHosName);
                        pages.add(new ExpandableDocPage(this, deptId));
                    }
                } else {
                    // A single empty title keeps titles and pages the same length while the hidden
                    // tab bar leaves only one page.
                    titles.add("");
                    onlineConsultationTextTv.setTextColor(getResources().getColor(R.color.color99));
                    //网络就诊为空时 也显示本院号源 没有医生时不显示tab
                    pages.add(new ExpandableDocPage(this, deptId));
                    //不是支持网络就诊
                    tab.setVisibility(View.GONE);
                }
                pagesAdapter.setPages(pages, titles);

                // The schedule is loaded only once the pages exist, since case 300 indexes pages
                // with selectPager.
                docSchedulingData();
                break;
            case 2:
                ToastUtil.showToast(error);
                break;
            case 300:        //加载医生排班
                YyghYyysVo docInfos = (YyghYyysVo) obj;
                if (docInfos != null) {
                    deptSchemeList = docInfos.getDeptSchemeList();
                    // Only the current page receives the schemes; other pages get theirs when
                    // selected, because onPageSelected requests the schedule again.
                    ExpandableDocPage page = (ExpandableDocPage) pages.get(selectPager);
                    page.setSchemes(deptSchemeList);
                    setDoc(docInfos);
                }
                loadingSucceed();

                break;
            case 301:
                ToastUtil.showToast(error);
                break;
            case 900:
                dialogDismiss();
                // msg of the number-source response becomes the popup title.
                optionTime((List<WsResNum>) obj, msg);
                break;
            case 901:
                ToastUtil.showToast(error);
                break;

        }
        // Runs after every case, including unknown codes, so no loading dialog stays open; super
        // always receives an empty msg.
        dialogDismiss();
        super.onBack(what, obj, error, "");
    }


    /**
     * Entry point for a picked scheme: it records the department and scheme in the order data,
     * which setDoc must have created, then loads that scheme's number sources.
     */
    public void optionTimeReq(WsScheme schemes) {
        orderData.bookScheme = schemes;
        orderData.deptId = schemes.deptid;
        orderData.deptName = schemes.deptname;
        String docWorkDay = schemes.getTime();          //排版日期
        //根据排班获取号源
        numbrsManager.setNumberParams(schemes.orgid, schemes.schid + "", schemes.ampm);
        dialogShow();
        // The result comes back to onBack as 900 with the list or 901 with an error.
        numbrsManager.request(docWorkDay);
    }


    //显示号源选择
    private void optionTime(List<WsResNum> numbers, String title) {
        if (numbersPopupView == null) {
            numbersPopupView = new TimeSelectPopup(this);
            numbersPopupView.setListener(new NumberSelectListener());
        }
        numbersPopupView.setTitle(title);
        numbersPopupView.setTimes(numbers);
        numbersPopupView.showLocation(Gravity.BOTTOM);
    }


    /**
     * Only page selection matters; scroll callbacks are left empty.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // selectPager is set before the request so that case 300 fills the newly shown page;
            // the schedule task keeps the parameters set in onCreate.
            selectPager = position;
            docSchedulingData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    //选中号源
    class NumberSelectListener implements TimeSelectPopup.TimeSelectListener {

        @Override
        public void onTimeSelected(WsResNum num) {
            // isLogin comes from the base screen; when it is false the selection is not stored and
            // the login screen opens.
            if (!isLogin) {
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            // The chosen number completes the order data built from setDoc and optionTimeReq
            // before it goes to the confirm screen.
            orderData.bookNum = num;
            ActivityRouter.startActivity(HosRegisterConfirmActivity.class, orderData);
        }
    }
}
