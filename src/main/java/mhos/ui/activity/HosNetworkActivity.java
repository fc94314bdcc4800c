/*
 * Shows hospitals for a city, and the city comes from a location fix. onCreate registers a
 * LocationListener under the activity's class name with the LocationManager singleton, then starts
 * locating. A location status either sends the first hospital request or sets the search area from
 * the located city first. The HosNetworkTask carries the area that setArea gives it, and its
 * replies arrive in onBack, which fills the HospitalAdapter. onClickLocation asks for addresses,
 * and reply 777 opens a city popup whose choice resets the area and reloads. A later fix in
 * another city raises a HintDialog that can switch the list to that city.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.location.LocationManager;
import com.galnonix.ui.popup.AddressCityPopup;

import java.util.List;

import mhos.R;
import mhos.net.registered.HosNetworkTask;
import mhos.ui.action.HosLocationBar;
import mhos.ui.adapter.registered.HospitalAdapter;

import modulebase.net.manager.address.AddressManager;
import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;

/**
 * 医院网络列表
 */
public class HosNetworkActivity extends HosLocationBar implements AdapterView.OnItemClickListener {
    ListView lv;
    private HosNetworkTask hospitalsManager;
    private HospitalAdapter adapter;
    private AddressManager adrManager;
    private HintDialog dialog;
    private LocationInfo locationRes;
    private String tag;
    /**
     * The hisCity fields hold the city the list was last switched to from a location fix, either
     * the first fix or a confirmed dialog. The code starts empty, so any non-empty located code
     * differs from it.
     */
    String hisCityCode = "";//城市code
    String hisCityName;//城市名称
    String hisCityAddr;//城市地址
    private AddressCityPopup addressCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_network, true);
        setBarTvText(1, "找医院");

        lv = (ListView) findViewById(R.id.lv);

        findViewById(R.id.hos_search_rl).setOnClickListener(this);

        adapter = new HospitalAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        hospitalsManager = new HosNetworkTask(this);

        // The listener is stored under this tag, and every removeListener call must pass the same
        // value.
        tag = getLocalClassName();
        LocationManager.getInstance().addListener(tag, new LocationListener());
        LocationManager.getInstance().startLocation(this);
    }

    @Override
    protected void onDestroy() {
        // Status 12, 4 or 13 may already have removed the listener. This call covers the case
        // where locating never reported one of those statuses before the activity closed.
        LocationManager.getInstance().removeListener(tag);
        super.onDestroy();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hos_search_rl) {
            ActivityRouter.startActivity(HosNetworkSearchActivity.class);
        }
    }

    @Override
    protected void onClickLocation() {
        // The AddressManager is created on first use and reused after that. The progress dialog
        // shown here is dismissed at the top of onBack, whatever reply type arrives.
        if (adrManager == null) adrManager = new AddressManager(this);
        dialogShow();
        adrManager.requestAddress();
    }

    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityRouter.startActivity(HosNetworkDetailsActivity.class, adapter.getItem(position));
    }

    @Override
    public void onBack(int type, Object data, String error, String code) {
        dialogDismiss();
        switch (type) {
            case 2223:
                List<SysHosVo> list = (List<SysHosVo>) data;
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                loadingSucceed();
                // On success the error is cleared, so super.onBack receives an empty message along
                // with the list.
                error = "";
                break;
            case 2224:
                loadingFailed();
                break;
            // Reply 777 follows the address request made in onClickLocation and opens the city
            // chooser.
            case 777:
                onAdrChoose();
                break;
        }
        super.onBack(type, data, error, code);
    }

    private void onAdrChoose() {
        // The popup is built once with this activity as its back listener, and later calls only
        // show it again.
        if (addressCity == null) {
            addressCity = new AddressCityPopup(this);
            addressCity.setOnPopupBackListener(this);
        }
        addressCity.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int type, int position, Object data) {
        LocationInfo info = (LocationInfo) data;
        // These are boxed Doubles so they can stay null when the chosen LocationInfo has no
        // latLng, and null is passed to setArea as is.
        Double longitude = null, latitude = null;
        LatLng point = info.latLng;
        if (point != null) {
            longitude = point.longitude;
            latitude = point.latitude;
        }
        // A popup choice updates the bar and the task area but not the hisCity fields, so
        // onCityUpdate still compares against the last located city.
        setLocation(info.cityName);
        hospitalsManager.setArea(info.address, info.cityCode, longitude, latitude);
        // The page is put back into its loading state before the new request, so the old list
        // gives way to the reload.
        loadingRest();
        doRequest();
    }

    //定位城市变化
    private void onCityUpdate() {
        String code = locationRes.cityCode;
        String name = locationRes.cityName;
        // No dialog is shown when the located code is empty, equals the current code, or the
        // located name equals the current name. For example, if the code differs but the name is
        // the same, the method still returns.
        if (TextUtils.isEmpty(code)) return;
        if (code.equals(hisCityCode)) return;
        if (name.equals(hisCityName)) return;
        // The dialog is created once and its two buttons are labelled here. Later calls only
        // replace the message.
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setOnDialogBackListener(this);
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setBtnsText("取消", "切换");
        }
        dialog.setMsg("提示", "定位到您在" + locationRes.cityName + "是否切换至该城市？");
        dialog.show();
    }

    @Override
    public void onDialogBack(int type, int code, String... status) {
        // Code 1 keeps the current list and only changes the bar text. Code 2 adopts the located
        // city.
        if (code == 1) {
            setLocation("切换城市");
        } else if (code == 2) {
            setLocation(locationRes.cityName);
            // Saving the located city here means onCityUpdate will not ask again about the same
            // city.
            hisCityCode = locationRes.cityCode;
            hisCityName = locationRes.cityName;
            hisCityAddr = locationRes.address;
            LatLng point = locationRes.latLng;
            hospitalsManager.setArea(hisCityAddr, hisCityCode, point.longitude, point.latitude);
            loadingRest();
            doRequest();
        }
    }

    /**
     * The requested flag ensures that location events send the hospital request at most once per
     * listener, whether status 2, 11 or 12 comes first.
     */
    class LocationListener implements LocationManager.LocationCallback {
        boolean requested = false;

        private void requestOnce() {
            if (requested) return;
            requested = true;
            doRequest();//只请求一次
        }

        @Override
        public void onStatus(int status, LocationInfo info) {
            LogUtil.log("定位状态-->" + status);
            switch (status) {
                // Statuses 2 and 11 send the request without setting an area first.
                case 2:
                case 11:
                    requestOnce();
                    break;
                case 12:
                    locationRes = info;
                    // The listener is removed after the first fix, so only one fix is handled per
                    // registration.
                    LocationManager.getInstance().removeListener(tag);
                    // If a request has already gone out, the fix is only compared with the current
                    // city. Otherwise the fix becomes the current city, and the first request
                    // carries its area.
                    if (requested) {//外面已经请求了一次，则对比
                        onCityUpdate();
                    } else {
                        hisCityCode = info.cityCode;
                        hisCityName = info.cityName;
                        hisCityAddr = info.address;
                        setLocation(hisCityName);
                        LatLng point = info.latLng;
                        hospitalsManager.setArea(hisCityAddr, hisCityCode, point.longitude, point.latitude);
                        requestOnce();
                    }
                    break;
                // Statuses 4 and 13 stop listening and show failure text in the bar. No request is
                // sent here.
                case 4:
                case 13:
                    LocationManager.getInstance().removeListener(tag);
                    setLocation("定位失败");
                    break;
                // Status 1 only shows a toast and leaves the listener registered.
                case 1:
                    ToastUtil.showToast("没有权限不能定位");
                    break;
            }
        }

        @Override
        public int getMode() {
            return 2;
        }
    }
}
