/*
 * Lists the doctors, and the general clinics shown as "普通号", for one department. Results come back
 * through onBack and are sent to ExpertDocsAdapter. The requesting flag does two jobs. It blocks a
 * second request while one is running. It also marks a request asked for before the view existed,
 * which onInitData later sends. Tapping an entry requires login, then opens the department screen
 * or the doctor screen depending on isDoc.
 */
package mhos.ui.registered.pages;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocTask;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.adapter.registered.ExpertDocsAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.pages.MBaseViewPage;

/**
 * Describe:科室医生列表
 */
public class RegisterDoctorListPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    // UI
    private RefreshList listView;
    // util
    private ExpertDocsAdapter adapter;
    // request
    private DeptDocTask request;
    /**
     * True while a request is running, or after onOption ran before onViewCreated built the
     * request. onBack clears it.
     */
    private boolean requesting;
    // data
    private String deptId, regDate, orgId;

    /**
     * The ids are kept until onViewCreated, where orgId and deptId set up the request; regDate is
     * not sent from this page.
     */
    public RegisterDoctorListPage(Context context, String deptId, String regDate, String orgId) {
        super(context, true);
        this.deptId = deptId;
        this.regDate = regDate;
        this.orgId = orgId;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        listView = (RefreshList) findViewById(R.id.lv);
        listView.setBackgroundColor(-921103);
        adapter = new ExpertDocsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOpenRefresh();
        listView.setOnLoadingListener(new RefreshListener());
        setLayoutRefresh(listView.getSwipeLayout());
        // request
        request = new DeptDocTask(this);
        // The task is built here, so onOption and doRequest cannot send anything before the view
        // exists.
        request.setHosDept(orgId, deptId);
    }

    @Override
    public void onInitData() {
        // Only sends a request that onOption left pending. The flag is cleared first, because
        // doRequest returns at once while it is true.
        if (!requesting) return;
        requesting = false;
        doRequest();
    }

    @Override
    public void doRequest() {
        // Drops calls while a request is running, so pull-to-refresh and onOption cannot stack
        // requests.
        if (requesting) return;
        requesting = true;
        request.request();
    }

    @Override
    public void onOption(int type) {
        // Before onViewCreated, the call is only recorded in the flag. For example, onOption, then
        // onViewCreated, then onInitData sends exactly one request.
        if (request == null) {
            requesting = true;
            return;
        }
        doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Login is checked before the item is read, so a guest is sent to the login screen
        // whatever they tap.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // 判断数据
        YyghYyysVo item = (YyghYyysVo) parent.getItemAtPosition(position);
        // 如果科室
        if (!item.isDoc()) {
            // Non-doctor entries open the department screen using the item's own yyid and ksid.
            ActivityRouter.startActivity(HosRegisterDeptActivity.class, item.yyid, item.ksid);
            return;
        }
        // 如果是医生
        ActivityRouter.startActivity(HosRegisterDocActivity.class, orgId, item.ysid, deptId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int type, Object data, String url, String msg) {
        switch (type) {
            default:
                // Any result type other than 300 is treated as a failure.
                loadingFailed();
                break;
            case 300:
                List<YyghYyysVo> list = (List<YyghYyysVo>) data;
                // A null list is shown the same way as an empty one, with the "当前没有医生排班" hint.
                if (list == null) list = new ArrayList<>();
                adapter.setData(arrangeDoctors(list));
                if (adapter.getCount() == 0) {
                    loadingSucceed(true, "当前没有医生排班", false);
                } else {
                    loadingSucceed();
                }
                break;
        }
        // Cleared for every result type, so a failed load can be retried by pulling or by
        // onOption.
        requesting = false;
        listView.onRenovationComplete();
        super.onBack(type, data, url, msg);
    }

    // 排版医生列表 1普通号放在第一个，2后面是专业医生
    private List<YyghYyysVo> arrangeDoctors(List<YyghYyysVo> list) {
        // Doctors keep their order. Non-doctor entries are renamed "普通号" and each is inserted at
        // index 0 of temp, so they end up reversed and ahead of all doctors. For example, [D1, N1,
        // D2, N2] becomes [N2, N1, D1, D2].
        List<YyghYyysVo> arranged = new ArrayList<>();
        List<YyghYyysVo> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            YyghYyysVo item = list.get(i);
            // 如果是医生
            if (item.isDoc()) {
                arranged.add(item);
            } else {
                item.ysxm = "普通号";
                temp.add(0, item);
            }
        }
        if (temp.size() > 0) arranged.addAll(0, temp);
        return arranged;
    }

    // 刷新参数
    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean upRefresh) {
            doRequest();
        }
    }
}
