/*
 * Walks the hospital search, details and service screens. Each screen is started from the Intent
 * the previous one fired, read from the application's shadow. Lists are polled through the server
 * rule until they hold the expected rows. ListView counts leave out header and footer views.
 * Screens are started by class with the given Intent, so extras set by the previous screen reach
 * the next one.
 */
package mhos.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.res.hos.SysHosVo;
import modulebase.net.res.mdt.TeamServiceRes;
import mhos.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Search hospitals, a hospital's details, its services, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HosNetworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets the target class on the Intent before building, so a bare new Intent and a captured one
     * both start the asked screen.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads started Intents from the application's shadow rather than from one activity.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list's rows, without its header and footer views. */
    private static int rows(ListView lv) {
        // For example, an adapter count of 3 with one header and one footer gives 1 row.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    @Test
    public void searchByNameThenOpenTheHospital() throws Exception {
        HosNetworkSearchActivity activity = start(HosNetworkSearchActivity.class, new Intent());
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        ((EditText) activity.findViewById(R.id.search_et)).setText("第一");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(lv) == 1;
            }
        });
        SysHosVo hos = (SysHosVo) lv.getAdapter().getItem(0);
        assertEquals("海南省第一人民医院", hos.hosName);
        tapItem(lv, 0);
        Intent intent = next();
        assertEquals(HosNetworkDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The details screen receives the whole hospital as a serializable bean, checked here by
        // its id.
        assertEquals("089802", ((SysHosVo) intent.getSerializableExtra("bean")).id);

        ((EditText) activity.findViewById(R.id.search_et)).setText("不存在的医院");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "未搜索到医院".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, rows(lv));
    }

    @Test
    public void detailsShowDoctorsAndLeadToServices() throws Exception {
        // The details screen is given a bean built by hand with only id and name, and its title
        // comes from that name.
        SysHosVo hos = new SysHosVo();
        hos.id = "089802";
        hos.hosName = "海南省第一人民医院";
        HosNetworkDetailsActivity activity = start(HosNetworkDetailsActivity.class,
                new Intent().putExtra("bean", hos));
        assertEquals("海南省第一人民医院", title(activity));
        final RecyclerView docs = (RecyclerView) activity.findViewById(R.id.hos_doc_rc);
        final RecyclerView depts = (RecyclerView) activity.findViewById(R.id.hos_dept_rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(3, docs.getAdapter().getItemCount());
        assertEquals(2, depts.getAdapter().getItemCount());

        // The more-departments entry opens the service list with the hospital id as arg0.
        tap(activity.findViewById(R.id.dept_more_tv));
        Intent intent = next();
        assertEquals(HosNetworkServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("089802", intent.getStringExtra("arg0"));

        HosNetworkServiceActivity services = start(HosNetworkServiceActivity.class, intent);
        assertEquals("科室列表", title(services));
        final ListView lv = (ListView) services.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(lv) == 2;
            }
        });
        // The first service is passed on as a bean, and its name becomes the details screen's
        // title.
        tapItem(lv, 0);
        intent = next();
        assertEquals("心血管内科门诊", ((TeamServiceRes) intent.getSerializableExtra("bean")).serveName);
        HosNetworkServiceDetailsActivity details = start(HosNetworkServiceDetailsActivity.class, intent);
        assertEquals("心血管内科门诊", title(details));
    }
}
