/*
 * Opens the map screens directly with argN extras and checks their titles, lists and results.
 * setUp clears LocationManager's static instance through reflection and grants storage and
 * location permissions, so no LocationManager survives from an earlier test. Lists fill
 * asynchronously, so awaitRows waits for a first row before any count or row is read. Picking a
 * row sets RESULT_OK, with an AddressBean under the "bean" extra.
 */
package com.galnonix.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnonix.R;
import com.galnonix.ui.bean.AddressBean;
import com.galnonix.ui.location.LocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * The map screens opened by their MainApplication keys: the map with its navigation
 * apps, the places around the device, picking an address on the map or by search, and the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Resets the singleton field by name; Field.set accepts a null receiver because the field
        // is static.
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Granted up front so the screens' permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Same argN packing as the other screen tests, followed by Robolectric's setup, which creates,
     * starts and resumes the activity.
     */
    private <T extends Activity> T open(Class<T> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitRows(final ListView lv) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits for at least one row, but with no null check: the list must already have
                // an adapter.
                return lv.getAdapter().getCount() > 0;
            }
        });
    }

    @Test
    public void mapNavigatesWithTheInstalledApp() throws Exception {
        // Only one navigation package is installed, so the popup shows its entry and hides the
        // other two.
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencent);
        MMapActivity map = open(MMapActivity.class, "海南省第一人民医院", "20.0194", "110.2631");
        // Runs pending main-looper tasks so the location and destination texts are set before they
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("地图", text(map, res.R.id.bar_title_tv));
        assertEquals("中国海南省海口市龙华区滨海大道", text(map, R.id.location_tv));
        assertEquals("海南省第一人民医院", text(map, R.id.destination_tv));

        tap(map.findViewById(R.id.navigation_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.tenx_tv).isShown());
        assertTrue(!popup.getContentView().findViewById(R.id.baidu_tv).isShown());
        assertTrue(!popup.getContentView().findViewById(R.id.gaode_tv).isShown());
        tap(popup.getContentView().findViewById(R.id.tenx_tv));
        Intent next = shadowOf(map).getNextStartedActivity();
        // The route URI encodes the destination name and passes arg1 and arg2 as tocoord, in that
        // order; getQueryParameter decodes the name back.
        assertEquals("qqmap://map/routeplan?type=drive&to=" + Uri.encode("海南省第一人民医院") + "&tocoord=20.0194,110.2631",
                next.getData().toString());
        assertEquals("海南省第一人民医院", next.getData().getQueryParameter("to"));
    }

    @Test
    public void placesAroundAndPickedAddress() throws Exception {
        MMapPoiActivity poi = open(MMapPoiActivity.class);
        assertEquals("地图查询", text(poi, res.R.id.bar_title_tv));
        ListView poiLv = (ListView) poi.findViewById(R.id.lv);
        awaitRows(poiLv);
        // Four nearby places fill the list.
        assertEquals(4, poiLv.getAdapter().getCount());

        AddrOptionMapActivity onMap = open(AddrOptionMapActivity.class);
        ListView lv = (ListView) onMap.findViewById(R.id.lv);
        awaitRows(lv);
        // Row 1 holds the checked place; tapping it sets RESULT_OK with that place as the bean
        // extra.
        TextView name = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.name_tv);
        TextView addr = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.addr_tv);
        assertEquals("万绿园", name.getText().toString());
        assertEquals("海南省海口市龙华区滨海大道", addr.getText().toString());
        tapItem(lv, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(onMap).getResultCode());
        assertEquals("万绿园", ((AddressBean) shadowOf(onMap).getResultIntent().getSerializableExtra("bean")).name);

        AddrOptionSearchActivity search = open(AddrOptionSearchActivity.class);
        ListView found = (ListView) search.findViewById(R.id.lv);
        ((EditText) search.findViewById(R.id.search_et)).setText("公园");
        awaitRows(found);
        assertEquals(1, found.getAdapter().getCount());
        tapItem(found, 0);
        assertEquals("海口市人民公园",
                ((AddressBean) shadowOf(search).getResultIntent().getSerializableExtra("bean")).name);
    }

    @Test
    public void webPageOpensItsAddress() {
        // The URL arrives in arg0 and is loaded as given, while the title stays fixed.
        MapWebActivity web = open(MapWebActivity.class, "http://127.0.0.1/ranging");
        assertEquals("测距网络", text(web, res.R.id.bar_title_tv));
        assertEquals("http://127.0.0.1/ranging",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
