/*
 * Checks the hospital network screen as it lists the hospitals of the located city and loads areas
 * for the city picker. Setup clears the LocationManager singleton by reflection and grants storage
 * and location permissions. This lets each run start a new location lookup. The test waits first
 * for the initial list, then for the switch-city dialog. It accepts the dialog, waits for the list
 * to narrow to that city, and finally opens the picker and waits for AreaCache to be filled.
 */
package mhos.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonix.ui.location.LocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import modulebase.db.area.AreaCache;
import modulebase.net.res.hos.SysHosVo;
import mhos.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The hospitals of the located city, and the areas fetched for the city picker.
 */
@RunWith(RobolectricTestRunner.class)
public class HosNetworkActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshLocation() throws Exception {
        // Setting the static instance to null means the screen creates a new LocationManager, not
        // one carried over from an earlier test.
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // With these permissions granted, the screen reads storage and location without stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void listsTheHospitalsOfTheLocatedCity() throws Exception {
        HosNetworkActivity activity = Robolectric.buildActivity(HosNetworkActivity.class).setup().get();
        assertEquals("找医院", ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString());
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        // listed before the fix arrives; then the located city is offered
        assertEquals(2, lv.getAdapter().getCount());
        // The located city is offered in a dialog; the wait holds only once that dialog is
        // showing.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位到您在海口市是否切换至该城市？",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // The right-hand button accepts the switch, after which the list reloads to that city's
        // one hospital and the bar shows the city.
        tap(dialog.findViewById(res.R.id.dialog_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        assertEquals("海南省第一人民医院", ((SysHosVo) lv.getAdapter().getItem(0)).hosName);
        assertEquals("海口市", ((TextView) activity.findViewById(R.id.bar_location_tv)).getText().toString());

        // the city picker needs the areas: fetched once and kept
        tap(activity.findViewById(R.id.bar_location_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // needsInit turning false shows the areas were fetched and kept in the cache.
                return !AreaCache.needsInit();
            }
        });
        assertFalse(AreaCache.getAllCities().isEmpty());
    }
}
