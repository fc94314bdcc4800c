/*
 * Exercises AddressCityPopup against a small area table of two provinces and three cities, saved
 * into AreaCache before each test. Setup nulls the LocationManager singleton so that every test
 * locates afresh. It then builds the popup on a started activity and keeps whatever LocationInfo
 * the popup hands back through its back listener. The picking test grants location permissions,
 * waits for the located city to appear, and then picks from the lettered list, the search list and
 * the located row. The refusal test skips the grants and checks the toast, the dialog and the
 * failure text.
 */
package com.galnonix.ui.popup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonix.R;
import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.location.LocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.db.area.AreaCache;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;
import modulebase.ui.win.popup.BasePopup;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * Picking a city in the popup of the hospital list: the located city, the lettered list and
 * the pinyin or name search, and the prompt when locating is not allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressCityPopupTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Activity activity;
    private AddressCityPopup popup;
    private LocationInfo picked;

    @Before
    public void setUp() throws Exception {
        // Without clearing the singleton, a fix cached by a previous test would be reused, and the
        // popup would show that fix's city without locating.
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The popup's lists are filled from this cache, so the search counts below depend on
        // exactly these three cities.
        AreaCache.saveAll(Arrays.asList(
                province("460000", "海南省", city("460100", "海口市"), city("460200", "三亚市")),
                province("130000", "河北省", city("130100", "石家庄市"))));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new AddressCityPopup(activity);
        popup.setOnPopupBackListener(new BasePopup.OnPopupBackListener() {
            @Override
            public void onPopupBack(int type, int position, Object obj) {
                // Only the latest pick is kept; each assertion reads it right after a tap.
                picked = (LocationInfo) obj;
            }
        });
    }

    /**
     * Ids are looked up in the popup's content view because the popup window's layout is not part
     * of the activity's view tree.
     */
    private View view(int id) {
        return popup.getContentView().findViewById(id);
    }

    /**
     * Grants the same four permissions as the location test; the refusal test depends on this not
     * being called.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps the shown city row of the list that shows the name. */
    private void tapCity(ListView list, String name) {
        // Drains the main looper first so the list has laid out its rows. getChildAt sees only
        // rows that are currently in view.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameTv = (TextView) row.findViewById(R.id.city_name_tv);
            // Rows without a city_name_tv view are passed over by the null check.
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                tap(nameTv);
                return;
            }
        }
        // Fails the test rather than tapping nothing when the named city is not among the visible
        // rows.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void picksLocatedListedAndSearchedCities() throws Exception {
        grant();
        popup.showLocation(Gravity.BOTTOM);
        final TextView locatedTv = (TextView) view(R.id.location_adr_tv);
        // The located text only becomes visible once the asynchronous fix and its city name have
        // arrived.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return locatedTv.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("海口市", locatedTv.getText().toString());

        // the lettered list: the located city's own row brings its position along
        ListView cityList = (ListView) view(R.id.lv);
        tapCity(cityList, "海口市");
        assertEquals("海口市", picked.cityName);
        assertEquals(20.0442, picked.latLng.latitude, 1e-9);
        // Picking closes the popup, which is why it is shown again before each following pick.
        assertTrue(!popup.isShowing());

        // the search by pinyin, then by name; a city away from the fix has no position
        popup.showLocation(Gravity.BOTTOM);
        EditText searchEt = (EditText) view(R.id.search_adr_et);
        // These two letters match exactly one of the three cached cities, hence an adapter count
        // of one.
        searchEt.setText("sy");
        ListView searchList = (ListView) view(R.id.search_lv);
        assertEquals(View.VISIBLE, searchList.getVisibility());
        assertEquals(1, searchList.getAdapter().getCount());
        // Changing the text alone refreshes the search list; no submit step is needed.
        searchEt.setText("石家庄");
        tapCity(searchList, "石家庄市");
        assertEquals("石家庄市", picked.cityName);
        assertEquals("130100", picked.cityCode);
        assertNull(picked.latLng);

        // the located row hands on the fix itself
        popup.showLocation(Gravity.BOTTOM);
        tap(view(R.id.location_adr_tv));
        // This checks city rather than cityName, because this row passes on the located info
        // itself.
        assertEquals("海口市", picked.city);
    }

    @Test
    public void refusedLocatingAsksForThePermission() throws Exception {
        // No grant was made, so locating is refused at once.
        popup.showLocation(Gravity.BOTTOM);
        // Idling lets the posted toast and the dialog appear before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有权限不能定位", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位失败", ((TextView) dialog.findViewById(res.R.id.dialog_title_tv)).getText().toString());
        assertEquals("请检查是否开启定位权限", ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // Besides the toast and the dialog, the located row itself switches to the failure text.
        assertEquals("定位失败", ((TextView) view(R.id.location_adr_tv)).getText().toString());
    }

    /**
     * Builds a province whose cities are copied into a modifiable list for subSysArea.
     */
    private static ProvinceRes province(String id, String name, CityRes... cities) {
        ProvinceRes res = new ProvinceRes();
        res.id = id;
        res.areaName = name;
        res.subSysArea = new ArrayList<CityRes>(Arrays.asList(cities));
        return res;
    }

    private static CityRes city(String id, String name) {
        CityRes res = new CityRes();
        res.id = id;
        res.areaName = name;
        // Each city gets an empty area list rather than null.
        res.subSysArea = new ArrayList<modulebase.net.res.area.SubSysArea>();
        return res;
    }
}
