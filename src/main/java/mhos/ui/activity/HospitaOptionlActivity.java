/*
 * Lets the user pick a hospital from the list that HospitalListTask fetches. The integer in extra
 * "arg0" decides the title and what a tap does. Types 1 and 2 post a HospitalSelectEvent on the
 * default EventBus and close the screen. Types 3 and 4 open HospitalDeptsActivity with the
 * hospital and "1" or "2", and they also label a second bar slot, while option() opens
 * RegisteredOrderActivity. The request starts in onCreate and replies fill the
 * HospitalOptionAdapter.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.library.baseui.utils.number.NumberUtil;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.adapter.registered.HospitalOptionAdapter;
import mhos.ui.event.HospitalSelectEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择医院
 */
public class HospitaOptionlActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    ListView lv;
    private HospitalListTask hospitalsManager;
    private HospitalOptionAdapter adapter;
    private YyghYyxx hospital;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option, true);
        setBarColor();
        setBarBack();
        lv = (ListView) findViewById(R.id.lv);
        // The default here is -1, and a type outside 1 to 4 matches no case. Such a screen gets no
        // title, and taps on the list do nothing.
        type = NumberUtil.parseInt(getStringExtra("arg0"), -1);
        setTitleName();//1-4[选择医院-预约挂号-当日挂号]

        adapter = new HospitalOptionAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        hospitalsManager = new HospitalListTask(this);
        doRequest();
    }

    private void setTitleName() {
        switch (type) {
            case 1:
            case 2:
                setBarTvText(1, "选择医院");
                break;
            case 3:
                setBarTvText(1, "预约挂号");
                // Only types 3 and 4 set the second bar text.
                setBarTvText(2, "我的挂号");
                break;
            case 4:
                setBarTvText(1, "当日挂号");
                setBarTvText(2, "我的挂号");
                break;
        }
    }

    @Override
    protected void option() {
        //跳转我的挂号记录页面
        ActivityRouter.startActivity(RegisteredOrderActivity.class);
    }

    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is read from the AdapterView and kept in the hospital field.
        hospital = (YyghYyxx) parent.getItemAtPosition(position);
        switch (type) {
            case 1:
            case 2:
                HospitalSelectEvent selectEvent = new HospitalSelectEvent();
                // The event carries a target class and the chosen hospital, and subscribers act on
                // it. finish then returns to the screen that opened this one.
                selectEvent.cls = HospitaliPatQueryActivity.class;
                selectEvent.hospital = hospital;
                EventBus.getDefault().post(selectEvent);
                finish();
                break;
            case 3://预约挂号[1]/当日挂号[2]
                // Type 3 passes "1" and type 4 passes "2". For example, a tap on a type 4 screen
                // opens the departments with "2".
                ActivityRouter.startActivity(HospitalDeptsActivity.class, hospital, String.valueOf(1));
                break;
            case 4:
                ActivityRouter.startActivity(HospitalDeptsActivity.class, hospital, String.valueOf(2));
                break;
        }
    }

    @Override
    public void onBack(int type, Object data, String error, String code) {
        // The dialog is dismissed for every reply type.
        dialogDismiss();
        switch (type) {
            case 2223:
                List<YyghYyxx> list = (List<YyghYyxx>) data;
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                loadingSucceed();
                // The error is cleared on success, so super.onBack gets an empty message along
                // with the list.
                error = "";
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(type, data, error, code);
    }
}
