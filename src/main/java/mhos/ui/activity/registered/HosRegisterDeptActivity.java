/*
 * Department booking page: loads info and schedule slots for the hospital and department passed as
 * "arg0" and "arg1", lists the slots, and on a tap at an open slot fetches its numbers and shows
 * them in a time popup. Results flow through onBack: 300 fills the header and list, 900 opens the
 * popup, 901 closes the loading dialog, and any other type shows loading failure. Choosing a
 * number, when logged in, completes the shared RegisteredOrderData and opens
 * HosRegisterConfirmActivity with it; otherwise the login page opens.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.DeptWorkTask;
import mhos.net.registered.NumberTask;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.adapter.registered.SchemeNumberAdapter;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.timepopup.TimeSelectPopup;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 预约挂号，科室信息
 */
public class HosRegisterDeptActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    ImageView deptIv; //科室头像
    TextView deptTypeTv; //预约类型
    TextView deptHosNameTv; //预约医院名称
    TextView deptNameTv; //科室名称
    TextView deptGoodsTv; //资源描述
    ListView lv;
    private SchemeNumberAdapter adapter;
    private DeptWorkTask deptWorkManager;
    private NumberTask numbrsManager;
    private TimeSelectPopup numbersPopupView; // 时间选择
    /**
     * Filled in steps: ids in onCreate, names in setDoc, the slot on item tap and the number in
     * the popup, then handed to the confirm page.
     */
    private RegisteredOrderData orderData;//预约信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_dept, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "科室");
        deptIv = findViewById(R.id.dept_iv);
        deptTypeTv = findViewById(R.id.dept_type_tv);
        deptHosNameTv = findViewById(R.id.dept_hos_name_tv);
        deptNameTv = findViewById(R.id.dept_name_tv);
        lv = findViewById(R.id.lv);
        deptGoodsTv = findViewById(R.id.dept_goods_tv);
        adapter = new SchemeNumberAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        String hosId = getStringExtra("arg0");
        String deptId = getStringExtra("arg1");
        orderData = new RegisteredOrderData();
        orderData.hosId = hosId;
        orderData.deptId = deptId;
        deptWorkManager = new DeptWorkTask(this);
        deptWorkManager.setHosDept(hosId, deptId);

        numbrsManager = new NumberTask(this);
        doRequest();
    }


    @Override
    protected void doRequest() {
        deptWorkManager.request();
    }



    public void setDoc(YyghYyysVo bean) {
        // The type label is always ordinary; empty names are replaced by a placeholder, and the
        // same text is stored so the confirm page shows it too.
        deptTypeTv.setText("普通号");
        String hosName = bean.yymc;
        if (TextUtils.isEmpty(hosName)) hosName = "暂无";
        String deptName = bean.ksmc;
        if (TextUtils.isEmpty(deptName)) deptName = "暂无";
        deptHosNameTv.setText(hosName);
        deptNameTv.setText(deptName);
        orderData.hosName = hosName;
        orderData.deptName = deptName;
        // An empty url makes the department placeholder image show.
        ImageLoader.loadImage(this, "", R.drawable.hos_dept, deptIv);
        deptGoodsTv.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        WsScheme wsScheme = adapter.getItem(location);
        // Only a state of exactly "0" is bookable; any other value, null included, shows a toast
        // and nothing is stored.
        if (!"0".equals(wsScheme.getSchstate())) {
            ToastUtil.showToast("该时段的号源不可预约");
            return;
        }
        orderData.bookScheme = wsScheme;
        String time = wsScheme.getTime();
        // schid + "" turns the id into the string the task takes.
        numbrsManager.setNumberParams(wsScheme.orgid, wsScheme.schid + "", wsScheme.ampm);
        dialogShow();
        // The popup title later comes from the msg of the 900 result.
        numbrsManager.request(time);
    }

    private void optionTime(List<WsResNum> result, String date) {
        // The popup is built once on first use and reused, so its listener is attached only once.
        if (numbersPopupView == null) {
            numbersPopupView = new TimeSelectPopup(this);
            numbersPopupView.setListener(new BookNumSelectListener());
        }
        numbersPopupView.setTitle(date);
        numbersPopupView.setTimes(result);
        numbersPopupView.showLocation(lv, Gravity.BOTTOM);
    }


    @Override
    public void onBack(int type, Object data, String code, String msg) {
        switch (type) {
            case 300:
                YyghYyysVo bean = (YyghYyysVo) data;
                setDoc(bean);
                List<WsScheme> schemeList = bean.getWsSchemes();
                adapter.setData(schemeList);
                loadingSucceed();
                break;
            case 900:
                dialogDismiss();
                optionTime((List<WsResNum>) data, msg);
                break;
            case 901:
                dialogDismiss();
                break;
            default:
                loadingFailed();
                break;
        }
        // The parent receives an empty message instead of msg.
        super.onBack(type, data, code, "");
    }

    /**
     * 时间  点击事件
     */
    class BookNumSelectListener implements TimeSelectPopup.TimeSelectListener {

        @Override
        public void onTimeSelected(WsResNum bookNum) {
            // A guest is sent to login and the number is not stored.
            if(!isLogin){
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            // bookScheme was set on the slot tap, so both fields the confirm page reads are
            // present here.
            orderData.bookNum = bookNum;
            ActivityRouter.startActivity(HosRegisterConfirmActivity.class, orderData);
        }
    }
}
