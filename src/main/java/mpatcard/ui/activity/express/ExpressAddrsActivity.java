/*
 * Loads the delivery addresses through AddressListManager and shows each as a two-line text row.
 * Subclasses set the title through getBarTitle and react to taps through onAddr, which does
 * nothing here. The list reloads in every onResume, which covers the first load and the return
 * from the create screen.
 */
package mpatcard.ui.activity.express;

import android.view.View;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import card.ui.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import mpatcard.net.manager.express.AddressListManager;
import mpatcard.net.res.express.ExpressAddrRes;

/**
 * 收货地址列表；回到页面时重新加载
 */
public class ExpressAddrsActivity extends MBaseNormalBar {

    /**
     * Replaced by each load; positions match the adapter rows, so a tap indexes straight into it.
     */
    protected List<ExpressAddrRes> addrs = new ArrayList<ExpressAddrRes>();
    private ArrayAdapter<String> adapter;
    private AddressListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_addrs, true);
        setBarBack();
        setBarTvText(1, getBarTitle());
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.addrs_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAddr(addrs.get(position));
            }
        });
        findViewById(R.id.addr_add_tv).setOnClickListener(this);
        manager = new AddressListManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from
        // ExpressAddrCreateActivity.
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.requestAddressList();
    }

    protected String getBarTitle() {
        return "收货地址";
    }

    /**
     * 点了一个地址
     */
    protected void onAddr(ExpressAddrRes addr) {
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.addr_add_tv) {
            ActivityRouter.startActivity(ExpressAddrCreateActivity.class);
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Code 300 carries the list; each row reads "[默认] name  mobile" for the default address,
        // then a second line with the area followed directly by the address, with no separator.
        // Code 301 fails the load.
        if (what == 300) {
            addrs = (List<ExpressAddrRes>) obj;
            adapter.clear();
            for (ExpressAddrRes addr : addrs) {
                adapter.add((addr.isDefault ? "[默认] " : "") + addr.name + "  " + addr.mobile + "\n"
                        + addr.areaName + addr.address);
            }
            loadingSucceed();
        }
        if (what == 301) {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
