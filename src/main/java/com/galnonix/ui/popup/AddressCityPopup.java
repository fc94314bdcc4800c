/*
 * A city-picker popup with three parts: an A–Z indexed list of all cities from AreaCache, a search
 * box that swaps in a filtered result list, and a header row that shows the city found by device
 * location. Choosing a city or the located header dismisses the popup and reports a LocationInfo
 * through onPopupBack(-1, 1, info). Location starts on show when none is stored yet, or from the
 * start button. LocateListener updates the header and keeps the result in the location field,
 * which the city click handler uses to enrich a chosen city. Dismissing the popup clears the
 * search text and drops the location listener.
 */
package com.galnonix.ui.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;
import com.galnonix.R;
import com.galnonix.ui.address.CityAdapter;
import com.galnonix.ui.address.CityListAdapter;
import com.galnonix.ui.address.OnCityClickListener;
import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import modulebase.util.other.ActivityRouter;
import modulebase.common.utils.AppConfig;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.db.area.AreaCache;
import modulebase.db.address.CityEntity;
import modulebase.ui.view.py.LetterView;
import modulebase.ui.view.py.ListPyLayout;
import modulebase.ui.win.dialog.DialogCallback;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.ui.win.popup.BasePopup;

public class AddressCityPopup extends BasePopup implements View.OnClickListener {
    private EditText searchEt;

    private RefreshList cityList;
    private RefreshList searchList;
    private CityAdapter searchAdapter;
    private CityListAdapter cityAdapter;
    private TextView locationAdrTv;
    private View locationProgress;

    private String tag;
    private LocateListener locateListener;
    private LocationInfo location;
    private HintDialog permissionDialog;

    public AddressCityPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.mmap_popup_addr_city);
        ListPyLayout listLayout = (ListPyLayout) findViewById(R.id.list_layout);
        LetterView letterView = listLayout.getLetterView();
        letterView.setTagsType(1);
        letterView.setTextStyle("#3EA0F7", 23);

        // 120 dp is converted to pixels and used as both the top and bottom margin of the letter
        // bar, despite the variable name.
        int width= (int) AppConfig.getInstance().dpToPx(120);
        RelativeLayout.LayoutParams layout= (RelativeLayout.LayoutParams) letterView.getLayoutParams();
        layout.topMargin=width;
        layout.bottomMargin=width;
        letterView.setLayoutParams(layout);
        letterView.setOnTouchingLetterChangedListener(new LetterListener());

        CityClickListener cityClickListener = new CityClickListener();

        findViewById(R.id.search_close_iv).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.search_adr_et);
        searchEt.addTextChangedListener(new SearchTextWatcher());
        searchList = (RefreshList) findViewById(R.id.search_lv);
        searchList.setVisibility(View.GONE);
        searchAdapter = new CityAdapter(cityClickListener);
        searchList.setAdapter(searchAdapter);

        cityList = listLayout.getListView();
        // The location row is inflated without a parent and added as the list's first header row.
        View locationView = LayoutInflater.from(activity).inflate(R.layout.mmap_location_city, null);
        // Because the header sits at position 0, every city row is shifted down by one.
        // LetterListener makes up for this with index + 1.
        cityList.addHeaderView(locationView);
        cityAdapter = new CityListAdapter(cityClickListener);
        cityList.setAdapter(cityAdapter);

        locationAdrTv = (TextView) locationView.findViewById(R.id.location_adr_tv);
        locationProgress = locationView.findViewById(R.id.location_pb);
        locationView.findViewById(R.id.location_start_tv).setOnClickListener(this);
        locationAdrTv.setOnClickListener(this);
        // The class name is the key used both to add and to remove this popup's location listener.
        tag = AddressCityPopup.class.getName();
        // The located city stays hidden until a location result arrives. Until then only the
        // progress view or nothing is shown.
        locationAdrTv.setVisibility(View.GONE);
        loadCities();
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        List<CityEntity> cities = AreaCache.getAllCities();
        cityAdapter.setData(cities);
    }


    @Override

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_close_iv) {
            dismiss();
        } else if (id == R.id.location_adr_tv) {
            // A tap before any location has arrived is ignored.
            if (location == null) {
                return;
            }
            selectLocation(location);
        } else if (id == R.id.location_start_tv) {
            startLocate();
        }
    }

    /**
     * 选择定位的城市
     */
    private void selectLocation(LocationInfo locationInfo) {
        dismiss();
        LogUtil.log(locationInfo.city);
        onPopupBackListener.onPopupBack(-1,1,locationInfo);

    }

    /**
     * 开始定位
     */
    private void startLocate() {
        if (locateListener == null) {
            locateListener = new LocateListener();
        }
        // The same listener object is reused across locate attempts, and it is registered again
        // under the same tag each time.
        LocationManager.getInstance().addListener(tag, locateListener);
        LocationManager.getInstance().locate(activity);
    }

    /**
     * 定位失败
     */
    private void showLocationError() {
        // The dialog is built once and reused. Its message and button texts are set again on every
        // show.
        if (permissionDialog == null) {
            permissionDialog = new HintDialog(activity);
            permissionDialog.setOnDialogBackListener(new DialogCallback.Callback() {
                @Override
                public void onDialogBack(int from, int button, String... data) {
                    // Only button code 2 opens the system app settings page.
                    if (button == 2) {
                        ActivityRouter.openAppSettings();
                    }
                }
            });
            permissionDialog.setMsgGravity(Gravity.CENTER);
        }
        permissionDialog.setMsg("定位失败", "请检查是否开启定位权限");
        permissionDialog.setBtnsText("取消", "查看");
        permissionDialog.show();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Location is not requested again on later shows once a result has been stored.
        if (location == null)
            startLocate();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clearing the text fires SearchTextWatcher, which hides the search list and empties its
        // adapter.
        if (searchEt != null)
            searchEt.setText("");
        // Prevents location callbacks from updating this popup's views after it is dismissed.
        LocationManager.getInstance().removeListener(tag);
    }


    /**
     * 城市点击
     */
    class CityClickListener implements OnCityClickListener {

        @Override
        public void onCityClick(CityEntity city) {
            String cityName = city.cityName;
            String provinceName = city.provinceName;
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.cityName = cityName;
            locationInfo.cityCode =city.cityId;
            // The fallback address is "province,city", so province A and city B give "A,B".
            locationInfo.address = provinceName + "," + cityName;
            LogUtil.log("provinceName=" + locationInfo.address);

            if (location != null) {
                LogUtil.log("定位详细地址=" + location.address);
                // This is a plain substring test. If the located address contains both the chosen
                // province and city names, the coordinates and the located city code replace the
                // list's city code.
                if (location.address.contains(provinceName) && location.address.contains(cityName)) {
                    locationInfo.latLng = location.latLng;
                    locationInfo.cityName = cityName;
                    locationInfo.cityCode = location.cityCode;

                }
            }

            selectLocation(locationInfo);
        }
    }


    /**
     * 搜索城市
     */
    class SearchTextWatcher implements TextWatcher {
        String pattern = "^[A-Za-z]+$";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are stripped first, so input of only spaces counts as empty and hides the
            // results.
            String adr = s.toString().replace(" ", "");
            if (TextUtils.isEmpty(adr)) {
                searchList.setVisibility(View.GONE);
                searchAdapter.setData(new ArrayList<CityEntity>());
                return;
            }
            searchList.setVisibility(View.VISIBLE);
            List<CityEntity> cities = null;
            // Input made only of ASCII letters goes to pinyin search in upper case, so "bj"
            // becomes "BJ". Anything else, such as "bj1", goes to name search.
            if (isLetters(adr))
                cities = AreaCache.searchCitiesByPinyin(adr.toUpperCase());
            else
                cities = AreaCache.searchCitiesByName(adr);
            searchAdapter.setData(cities);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * 是否输入的是字母
         */
        private boolean isLetters(String string) {
            // The pattern is compiled on each call, and matches() requires the whole string to be
            // letters.
            Pattern pattern = Pattern.compile(this.pattern);
            Matcher result = pattern.matcher(string);
            return result.matches();
        }
    }

    /**
     * 字母响应滑动
     */
    class LetterListener implements LetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            int index = cityAdapter.getCityIndex(s);
            // A negative index means no city is listed under that letter, so the list does not
            // move.
            if (index < 0)
                return;
            // Adds one to skip the location header row.
            cityList.setSelection(index + 1);
        }
    }


    /**
     * 定位
     */
    class LocateListener implements LocationManager.LocationCallback {

        @Override
        public void onStatus(int status, LocationInfo locationInfo) {
            LogUtil.log("定位状态-->" + status);
            // As handled here, 1 means no permission, 2 means locating, 3 means a result is
            // available and 4 means failure.
            switch (status) {
                case 1:
                    ToastUtil.showToast("没有权限不能定位");
                    showLocationError();
                    break;
                case 2:
                    locationProgress.setVisibility(View.VISIBLE);
                    locationAdrTv.setVisibility(View.GONE);
                    break;
                case 3:
                    // The listener is removed after a final result, so the next startLocate has to
                    // register it again.
                    LocationManager.getInstance().removeListener(tag);
                    location = locationInfo;
                    locationProgress.setVisibility(View.GONE);
                    locationAdrTv.setVisibility(View.VISIBLE);
                    locationAdrTv.setText(location.city);
                    break;
                case 4:
                    LocationManager.getInstance().removeListener(tag);
                    // Both branches show the failure text. If an earlier location is still stored,
                    // tapping that text still selects the earlier location.
                    locationAdrTv.setText("定位失败");
                    if (location != null) {
                        locationProgress.setVisibility(View.GONE);
                        locationAdrTv.setVisibility(View.VISIBLE);
                    } else {
                        locationProgress.setVisibility(View.GONE);
                        locationAdrTv.setVisibility(View.VISIBLE);
                        location = null;
                    }
                    break;
            }
        }

        @Override
        public int getMode() {
            return 2;
        }
    }


}
