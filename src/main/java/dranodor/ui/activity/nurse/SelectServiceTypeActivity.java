/*
 * Lists the services of the doctor passed as arg0, with name and price, and opens the booking
 * screen with the tapped NurseServiceRes. The activity is its own row click listener. Each
 * doRequest resets the requester to its first page before asking again. The answer arrives in
 * onBack as code 1035 with a ServiceRes whose list fills the adapter, or as 1036 on failure.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import dranodor.R;
import dranodor.net.manager.nurse.serve.ServiceRequester;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.net.res.nurse.ServiceRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 服务：开通权益。The services of a doctor (arg0 docId); a service picked is booked in
 * ReservationServiceActivity (bean NurseServiceRes).
 */
public class SelectServiceTypeActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ServiceRequester requester;
    private ServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "开通权益");
        adapter = new ServiceAdapter();
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        requester = new ServiceRequester(this);
        requester.setDocId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Resetting the page makes every load start from the first page instead of continuing from
        // the last page fetched.
        requester.resetPage();
        requester.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the NurseServiceRes itself, and the whole object is passed as the
        // booking screen's argument.
        ActivityRouter.startActivity(ReservationServiceActivity.class, adapter.getItem(position));
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 1035:
                // setData replaces all rows with the response list; an empty list shows "暂无服务"
                // instead.
                adapter.setData(((ServiceRes) obj).list);
                loadingSucceed(adapter.getCount() == 0, "暂无服务", false);
                break;
            case 1036:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * 服务：名称和价格
     */
    class ServiceAdapter extends AbstractBaseAdapter<NurseServiceRes> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nurse_item_service, parent, false);
            }
            NurseServiceRes res = getItem(position);
            ((TextView) convertView.findViewById(R.id.service_name_tv)).setText(res.serveName);
            ((TextView) convertView.findViewById(R.id.service_price_tv)).setText("¥" + res.getServePrice());
            return convertView;
        }
    }
}
