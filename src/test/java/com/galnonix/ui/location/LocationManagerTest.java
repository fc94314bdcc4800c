/*
 * Drives the LocationManager singleton through Robolectric. Each test first resets the singleton
 * by reflection and registers one listener that records every status code and the last
 * LocationInfo. It then calls locate on a fresh activity and waits on the server rule until an
 * expected final code appears. The LocationClient test location decides which fix the manager
 * sees, and resetting it after each test keeps one test's fix out of the next. Assertions compare
 * the full ordered list of codes, so any added, dropped or reordered status breaks them.
 */
package com.galnonix.ui.location;

import android.Manifest;
import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galnonix.ui.bean.LocationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Locating the device (the Baidu location stand-in) and naming its city through the map web
 * API's reverse geocoding on the stand-in server, as a map-mode listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    /**
     * Supplies await, which the locate helper uses to wait until the asynchronous locating has
     * reported its final code.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Holds every status code in the order the listener received it. The list is cleared mid-test
     * so that later assertions see only the new run.
     */
    private final List<Integer> statuses = new ArrayList<Integer>();
    private LocationInfo info;

    @Before
    public void freshManager() throws Exception {
        // the manager is a process-wide singleton that keeps its last fix
        Field instance = LocationManager.class.getDeclaredField("instance");
        // The static field is private, so access is opened before nulling it. Without the reset,
        // getInstance would return an earlier test's manager with its cached fix and its
        // listeners.
        instance.setAccessible(true);
        instance.set(null, null);
        // Registered under the key "test" right after the reset, so this is the only listener on
        // the new instance.
        LocationManager.getInstance().addListener("test", new LocationManager.LocationCallback() {
            @Override
            public int getMode() {
                return 2;
            }

            @Override
            public void onStatus(int code, LocationInfo data) {
                statuses.add(code);
                info = data;
            }
        });
    }

    @After
    public void resetDevice() {
        LocationClient.resetTestLocation();
    }

    /**
     * Grants storage and both location permissions only when granted is true, otherwise the
     * application is left without those grants. It builds a started activity for the manager to
     * work with and returns once last is among the recorded codes.
     */
    private void locate(boolean granted, final Integer last) throws InterruptedException {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager.getInstance().locate(activity);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits for one specific code rather than for any callback, since intermediate
                // codes arrive before the final one.
                return statuses.contains(last);
            }
        });
    }

    @Test
    public void locatesAndNamesTheCity() throws Exception {
        locate(true, 12);
        // A successful run reaches 12 after 2, 3 and 11, in exactly that order.
        assertEquals(Arrays.asList(2, 3, 11, 12), statuses);
        assertEquals("海口市", info.cityName);
        assertEquals("460106", info.adCode);
        assertEquals("460106", info.cityCode);
        assertEquals(20.0442, info.latLng.latitude, 1e-9);

        // a fix of less than a day is reused, its city already known: no new locating
        statuses.clear();
        // A different fix is installed only to show that it is ignored: startLocation reports 3
        // and then 12 straight away, and the city stays the first one.
        LocationClient.setTestLocation(new BDLocation(18.2528, 109.5119, "海南省", "三亚市", "吉阳区", "迎宾路", ""));
        LocationManager.getInstance().startLocation(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList(3, 12), statuses);
        assertEquals("海口市", info.cityName);
    }

    @Test
    public void placeWithoutAddressIsNoCity() throws Exception {
        // A fix whose district and street fields are empty: the run ends in 13 instead of 12, and
        // the info carries an empty adCode.
        LocationClient.setTestLocation(new BDLocation(12.0, 114.0, "海南省", "三沙市", "", "", ""));
        locate(true, 13);
        assertEquals(Arrays.asList(2, 3, 11, 13), statuses);
        assertEquals("", info.adCode);
    }

    @Test
    public void failuresEndInStatusFour() throws Exception {
        // permission refused
        locate(false, 4);
        // Without the grants the manager reports 1 and then 4, and never reports 2.
        assertEquals(Arrays.asList(1, 4), statuses);

        // no basis for a fix counts as no permission
        statuses.clear();
        // A null test location yields 2, 1, 4: the locating starts and then ends the same way as a
        // refused permission.
        LocationClient.setTestLocation(null);
        locate(true, 4);
        assertEquals(Arrays.asList(2, 1, 4), statuses);

        // a fix without a city
        statuses.clear();
        // A BDLocation built from a single number carries no city, so the run goes from 2 straight
        // to 4.
        LocationClient.setTestLocation(new BDLocation(167));
        locate(true, 4);
        assertEquals(Arrays.asList(2, 4), statuses);
    }
}
