/*
 * Lets the user find a doctor of the current hospital by name and start a booking. onCreate loads
 * all the hospital's doctors through DeptDocTask. Each text change filters them into hits and the
 * list adapter together, so a row position indexes hits. Tapping a row books through
 * OrderDayPage.book with a shared NumberTask, and a 900 result opens the confirmation through
 * OrderDayPage.confirm.
 */
package mroom.ui.activity.doc;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.net.registered.DeptDocTask;
import mhos.net.registered.NumberTask;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.bean.RegisteredOrderData;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import mroom.R;
import mroom.ui.page.order.OrderDayPage;

/**
 * 智能诊室：搜索医生。按输入的姓名找当前医院的医生，点击和按日期预约一样取号，进入确认页
 */
public class MRoomDocSearchActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private EditText searchEt;
    private DeptDocTask docTask;
    private NumberTask numberTask;
    /** 医院的全部医生，和其中姓名含输入的 */
    private List<YyghYyysVo> docs = new ArrayList<>();
    private List<YyghYyysVo> hits = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** 选中医生的挂号数据，取到号源后进入确认页 */
    private RegisteredOrderData orderData;
    /** 尚未返回的号源查询数，只有最后一次点击的号源用于确认 */
    private int numberPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_doc_search, false);
        setBarBack();
        setBarTvText(1, "搜索医生");
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new InputWatcher());
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        docTask = new DeptDocTask(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // A null department asks for the hospital's doctors; the 300 reply fills docs.
        docTask.setHosDept(application.getHospitalId(), null);
        docTask.request();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        search();
    }

    /**
     * 列出姓名含输入的医生；没有输入时不列
     */
    private void search() {
        // The input is trimmed, so input made only of spaces counts as empty.
        String name = searchEt.getText().toString().trim();
        hits.clear();
        adapter.clear();
        // Example: with doctors named "xa", "ax" and "b" and input "a", hits holds the first two
        // in docs order. Empty input skips the loop and leaves the list empty.
        for (int i = 0; name.length() > 0 && i < docs.size(); i++) {
            YyghYyysVo doc = docs.get(i);
            if (doc.ysxm != null && doc.ysxm.contains(name)) {
                hits.add(doc);
                // Rows are added to hits and the adapter together, so an adapter position equals a
                // hits index, which onItemClick relies on. A null title, department or speciality
                // prints as empty.
                adapter.add(doc.ysxm + "  " + (doc.yszc == null ? "" : doc.yszc) + "  " + (doc.ksmc == null ? "" : doc.ksmc)
                        + "\n" + (doc.goodat == null ? "" : doc.goodat));
            }
        }
        // The no-match hint shows only when there is input and no match, so it stays hidden before
        // the user types.
        findViewById(R.id.search_empty_tv).setVisibility(name.length() > 0 && hits.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 900) {
            // Each number reply, success or failure, lowers the count of lookups still
            // outstanding.
            numberPending--;
            // Example: two quick taps raise the count to 2. The first 900 lowers it to 1 and is
            // ignored; the second lowers it to 0 and confirms with the orderData from the last
            // tap.
            if (numberPending <= 0 && orderData != null) {
                OrderDayPage.confirm(orderData, (List<WsResNum>) obj);
            }
        } else if (what == 901) {
            numberPending--;
            ToastUtil.showToast(msg);
        } else if (what == 300) {
            // A null doctor list becomes empty. search runs again so that text typed before the
            // load finished is applied.
            docs = obj == null ? new ArrayList<YyghYyysVo>() : (List<YyghYyysVo>) obj;
            search();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One NumberTask is created on the first tap and reused for later taps.
        if (numberTask == null) {
            numberTask = new NumberTask(this);
        }
        YyghYyysVo doc = hits.get(position);
        // booked as the home's day pages book (type 2)
        orderData = OrderDayPage.book(doc, 2, doc.ksid, doc.ksmc, numberTask);
        // The count rises only when book returns order data. A null result also clears orderData,
        // so an outstanding reply will not confirm.
        if (orderData != null) {
            numberPending++;
        }
    }
}
