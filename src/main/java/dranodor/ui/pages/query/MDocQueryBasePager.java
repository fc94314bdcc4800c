/*
 * Provides the department and consult-type drop-down filters shared by doctor query pages. The
 * first department request only fetches data: optionDept records the anchor views and starts a
 * department request. The response (what 300) sets isDeptGet, puts an "all" row at the top of the
 * list and reopens the popup with it. Picking a department calls the OnOptionDept hook and then
 * requests that department's illnesses. The illness response (what 1300) fills illnessList, which
 * consult-type popups of type 3 need. Subclasses react to choices by overriding OnOptionDept and
 * OnOptionConsult.
 */
package dranodor.ui.pages.query;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.common.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ToastUtil;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.win.popup.ConsultTypePopup;

import dranodor.net.manager.dept.DeptsManager;
import dranodor.net.manager.dept.IllnessManager;
import dranodor.net.req.department.IllnessName;
import dranodor.ui.dept.DeptPopup;

public class MDocQueryBasePager extends MBaseViewPage {

    /**
     * Stays null until an illness response arrives. Once set, index 0 is always the "all" entry
     * and the illness names follow it, so a size of 1 or less means the department has no
     * illnesses.
     */
    private ArrayList<String> illnessList;
    private ConsultTypePopup optioncConsultTypePopupView;
    private DeptsManager getDeptsManager;
    private IllnessManager getIllnessManager;

    protected boolean isDeptChoiceness;
    public DeptsMinorRes deptsMinorRes;
    private DeptPopup optionDeptPopupView;
    /**
     * mView and locationView keep the anchors from the last optionDept call, so that onBack can
     * reopen the popup in the same place after the asynchronous department request returns.
     */
    private View mView;
    private View locationView;
    /**
     * Set to true only by the department response. Until then, every optionDept call sends a
     * request instead of showing the popup.
     */
    private boolean isDeptGet;
    public int docType;
    public String hosId;
    public String deptId;

    public MDocQueryBasePager(Context context) {
        super(context);
    }

    public MDocQueryBasePager(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    protected void onViewCreated() {
    }

    protected void optionType(int oneTypes, View location) {
        optionType(oneTypes, location, null);
    }

    /**
     * The popup is created on the first call and then reused. Type 3 shows a toast and returns,
     * without showing anything, when no illness list exists yet or when it holds only the "all"
     * entry.
     */
    protected void optionType(int twoTypes, View location, View subClickTv) {
        if (optioncConsultTypePopupView == null) {
            optioncConsultTypePopupView = new ConsultTypePopup((Activity) context);
            optioncConsultTypePopupView.setListener(new ConsultTypeListener());
        }
        if (twoTypes == 3) {
            if (illnessList == null) {
                ToastUtil.showToast("请选择科室");
                return;
            }
            if (illnessList.size() <= 1) {
                ToastUtil.showToast("该科室暂无病种咨询");
                return;
            }
            optioncConsultTypePopupView.setIllnessList(illnessList);
        }
        optioncConsultTypePopupView.setType(twoTypes, docType);
        if (subClickTv != null) {
            // The y offset is the anchor's height plus 0.5dp in pixels, truncated by the int cast.
            // For example, a 120px anchor at density 3 gives 1.5px, which truncates to 1, so the
            // offset is 121.
            optioncConsultTypePopupView.showAsDropDown(location, 0, subClickTv.getHeight() + (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics())));
        } else {
            optioncConsultTypePopupView.show(location);
        }
    }

    protected void optionDept(View location) {
        optionDept(location, null);
    }

    protected void optionDept(View location, View subClickTv) {
        optionDept(location, subClickTv, null);
    }

    /**
     * A non-null list comes only from onBack and replaces the popup's data, marking deptId as
     * selected. A null list keeps the data the popup already has.
     */
    private void optionDept(View location, View subClickTv, List<DeptBriefRes> list) {
        mView = subClickTv;
        locationView = location;
        if (isDeptGet) {
            if (optionDeptPopupView == null) {
                optionDeptPopupView = new DeptPopup((Activity) context);
                optionDeptPopupView.setListener(new DeptListener());
            }
            if (list != null) {
                optionDeptPopupView.setData(list, deptId);
            }
            if (subClickTv != null) {
                optionDeptPopupView.showAsDropDown(location, 0, subClickTv.getHeight() + (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics())));
            } else {
                optionDeptPopupView.show(location);
            }
        } else {
            doRequestDept();
        }
    }

    /**
     * The manager is built once, from hosId, isDeptChoiceness and docType as they are on the first
     * call. Later changes to those fields are not passed to it. The dialog shown here is dismissed
     * in onBack.
     */
    private void doRequestDept() {
        if (getDeptsManager == null) {
            getDeptsManager = new DeptsManager(this);
            getDeptsManager.setHosId(hosId);
            getDeptsManager.setDeptChoiceness(isDeptChoiceness);
            getDeptsManager.setParams(2, true, true);
            getDeptsManager.setDocType(docType);
        }
        getDeptsManager.request();
        dialogShow();
    }


    @Override
    public void onBack(int what, Object object, String msg, String other) {
        // Every callback dismisses the dialog, whatever its what code, before falling through to
        // the parent.
        dialogDismiss();
        switch (what) {
            case 300:
                // departments loaded
                isDeptGet = true;
                List<DeptBriefRes> list = (List<DeptBriefRes>) object;
                if (list == null) {
                    list = new ArrayList<>();
                }
                DeptBriefRes resAll = new DeptBriefRes();
                resAll.deptName = "全部科室";
                // The inserted row has only a name and no id or code.
                list.add(0, resAll);
                optionDept(locationView, mView, list);
                getIllnessManager = new IllnessManager(this);
                getIllnessManager.setHosId("");
                break;
            case 1300:
                // illnesses loaded
                List<IllnessName> list1 = (List<IllnessName>) object;
                if (list1 != null) {
                    illnessList = new ArrayList<>();
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i) != null && !TextUtils.isEmpty(list1.get(i).illnessName)) {
                            illnessList.add(list1.get(i).illnessName);
                        }
                    }
                    // The "all" entry is added only when the response list is non-null. A null
                    // response leaves any earlier illnessList unchanged.
                    illnessList.add(0, "全部疾病");
                }
                break;
        }
        super.onBack(what, object, msg, other);
    }

    protected void OnOptionDept(DeptsMinorRes res, boolean isSubClick) {
    }

    protected void OnOptionConsult(int index, String text, int value) {
    }

    class DeptListener implements DeptPopup.OnDeptSelectListener {

        @Override
        public void onSelected(DeptsMinorRes res, boolean isSubClick) {
            // The subclass hook runs first, and then an illness request is sent for the chosen
            // department. deptCode is used when it is non-empty; otherwise the department's id is
            // used.
            OnOptionDept(res, isSubClick);
            if (getIllnessManager == null) {
                getIllnessManager = new IllnessManager((RequestListener) context);
                getIllnessManager.setHosId("");
            }
            if (TextUtils.isEmpty(res.deptCode)) {
                getIllnessManager.setDeptId(res.id);
            } else {
                getIllnessManager.setDeptId(res.deptCode);
            }
            getIllnessManager.request();
        }
    }

    class ConsultTypeListener implements ConsultTypePopup.OnConsultPickListener {

        @Override
        public void onConsultPicked(int index, String text, int value) {
            OnOptionConsult(index, text, value);
        }
    }
}
