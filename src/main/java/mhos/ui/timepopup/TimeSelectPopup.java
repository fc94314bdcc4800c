/*
 * Popup that lists WsResNum entries through a ResNumAdapter and reports the tapped entry to an
 * optional listener. setTitle and setTimes write into views and the adapter created in initView,
 * so they depend on it having run. A tap always closes the popup before the listener, if any, is
 * called.
 */
package mhos.ui.timepopup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.res.registered.WsResNum;
import mhos.ui.adapter.registered.ResNumAdapter;
import modulebase.ui.win.popup.BasePopup;

public class TimeSelectPopup extends BasePopup implements AdapterView.OnItemClickListener {
    private ResNumAdapter adapter;
    private TextView titleView;
    private ListView timeListView;
    private TimeSelectListener listener;

    public TimeSelectPopup(Activity act) {
        super(act);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.hos_popup_view_vumbers);
        titleView = (TextView) findViewById(R.id.time_tv);
        timeListView = (ListView) findViewById(R.id.time_lv);
        timeListView.setOnItemClickListener(this);
        adapter = new ResNumAdapter();
        timeListView.setAdapter(adapter);
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置时间列表
     */
    public void setTimes(List<WsResNum> resNumList) {
        adapter.setData(resNumList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding the WsResNum list passed to setTimes.
        WsResNum wsResNum = (WsResNum) parent.getItemAtPosition(position);
        // The popup closes on every tap, even when no listener is set.
        dismiss();        //关闭
        if (listener == null) {
            return;
        }
        listener.onTimeSelected(wsResNum);
    }

    /**
     * Replaces any earlier listener; passing null means taps only close the popup.
     */
    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 时间选中监听
     */
    public interface TimeSelectListener {
        void onTimeSelected(WsResNum resNum);
    }
}
