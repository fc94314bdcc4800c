/*
 * Department picker popup with two linked lists: a left list of department groups and a right list
 * of the selected group's sub-departments. On show it requests departments for the keyword through
 * HospitalOrderDeptsTask and keeps a loading layer over both lists. On success it fills the left
 * list, with an extra "all departments" entry prepended, and fills the right list with the first
 * entry's items. Picks go back through onPopupBackListener with type 1 and index 0 for that entry
 * or index 1 for a sub-department.
 */
package mroom.ui.dept;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.LoadingCallbacks;
import com.library.baseui.view.loading.LoadingLayout;
import com.common.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.utils.AppConfig;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;

import modulebase.ui.win.popup.BasePopup;
import mroom.R;
import mhos.net.registered.HospitalOrderDeptsTask;
import mhos.ui.adapter.registered.DeptLeftAdapter;
import mhos.ui.adapter.registered.DeptRightAdapter;

/**科室选择
 */
public class DeptSelectPopup extends BasePopup implements AdapterView.OnItemClickListener{

    private DeptRightAdapter itemAdapter;
    private DeptLeftAdapter groupAdapter;
    private ListView itemList,groupList;
    private HospitalOrderDeptsTask deptReq;
    private String keyword;
    private LoadingLayout loadingLayout;
    /**
     * Stays true until a request succeeds, so each show retries loading until the lists have been
     * filled once.
     */
    private boolean firstLoad=true;
    /**
     * One listener instance serves every request made by the reused task.
     */
    private final DeptListCallback callback=new DeptListCallback();

    public DeptSelectPopup(Activity context, String keyword) {
        super(context);
        this.keyword=keyword;
    }

    @Override
    protected void initView() {
        setLayout(R.layout.popup_option_dept);
        RelativeLayout parent=(RelativeLayout) findViewById(R.id.dept_rl);
        groupList=(ListView) findViewById(R.id.group_lv);
        itemList=(ListView) findViewById(R.id.items_lv);

        // Both adapters start empty and receive data only in the callback.
        itemAdapter=new DeptRightAdapter(activity, 0);
        groupAdapter=new DeptLeftAdapter(activity);

        groupList.setAdapter(groupAdapter);
        itemList.setAdapter(itemAdapter);

        groupList.setOnItemClickListener(this);
        itemList.setOnItemClickListener(this);

        int[] res={
                R.drawable.loading_fixation,
                R.drawable.loading_tailor,
                R.drawable.loading_failure
        };
        loadingLayout=new LoadingLayout(activity);
        loadingLayout.initLoading(activity,res[0],res[1],res[2]);
        RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(p);
        // Tapping the failure view reloads through the same path as the first show.
        loadingLayout.setOnResetLoagding(new LoadingCallbacks.OnResetLoadingListener() {
            @Override
            public void onResetLoading(int loadType) {
                loadDepts();
            }
        });

        // Added to the parent after the lists and sized to match it, so it covers them until
        // hideLoading hides it.
        parent.addView(loadingLayout);
        loadingLayout.startLoading();
    }

    @Override
    protected void initSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is 400 dp converted to pixels, and width matches the parent.
        setHeight((int) AppConfig.getInstance().dpToPx(400));
    }

    @Override
    protected void onShow() {
        super.onShow();
        if(!firstLoad){
            return;
        }
        loadDepts();
    }

    private void loadDepts(){
        // The task is created once and reused for retries and later shows.
        if(deptReq==null){
            deptReq=new HospitalOrderDeptsTask(callback);
        }
        // The keyword given to the constructor is sent as the hospital id.
        deptReq.setHosId(keyword);
        deptReq.request();
    }

    class DeptListCallback implements RequestListener {
        @Override
        public void onBack(int what, Object result, String msg, String other) {
            // 303 is the success code of the department request
            if(what!=303) {
                showError();
            }
            else
            {
                firstLoad=false;
                List<DeptBriefRes> res=(List<DeptBriefRes>)result;
                // A null result becomes an empty list, so the popup still shows the inserted entry
                // alone.
                if(res==null){
                    res=new ArrayList<DeptBriefRes>();
                }
                DeptBriefRes dbr=new DeptBriefRes();
                dbr.deptName="全部科室";
                dbr.deptCode="-1";
                // The entry with deptCode "-1" goes to index 0, and onItemClick recognises it by
                // that code. For example, a result of 3 groups becomes 4, with the new entry at
                // position 0.
                res.add(0,dbr);
                groupAdapter.setData(res);
                if(res!=null&&res.size()>0) {
                    // The right list starts with the items of position 0, which is the inserted
                    // entry.
                    itemAdapter.setData(res.get(0).getItem());
                }
                // The loading layer is hidden only on success; on failure it stays and shows its
                // failure view.
                hideLoading();
            }
        }

        @Override
        public void onBackProgress(int taskId, String error, String msg, long count, long countNow) {

        }
    }

    protected void hideLoading(){
        if(loadingLayout==null){
            return;
        }
        loadingLayout.stopLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    protected void showError(){
        if(loadingLayout==null){
            return;
        }
        loadingLayout.showFailure();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the view id tells which one was tapped.
        int pid=parent.getId();
        if(pid==R.id.group_lv){
            DeptBriefRes dbr=groupAdapter.getItem(position);
            groupAdapter.setSelectedPosition(position);
            itemAdapter.setData(dbr.getItem());
            // Only the inserted entry reports back on a group tap; other groups just change the
            // right list.
            if("-1".equals(dbr.deptCode)){
                onPopupBackListener.onPopupBack(1,0,dbr.deptName);
            }
        }
        else if(pid==R.id.items_lv){
            itemAdapter.setSelectedPosition(position);
            DeptsMinorRes dmr=itemAdapter.getItem(position);
            // A sub-department tap reports the DeptsMinorRes object itself with index 1, while the
            // all-departments tap reports only its name with index 0.
            onPopupBackListener.onPopupBack(1,1,dmr);
        }
    }

}
