/*
 * Tests HospitalListPage's three hospital slots, filled through setHospitals. Before any list is
 * set, the first slot only toasts. Once hospitals are set, the first slot opens the network
 * service screen, and the second opens login when no patient is set. The third slot toasts when it
 * has no hospital and also once a third hospital is present. Clearing a hospital's platHosId
 * blocks its clinic; with a patient set, the second slot opens the clinic home and stores that
 * platHosId as the application's hospital id.
 */
package dranodor.ui.pages.home.tab;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import modulebase.net.res.hos.SysHosVo;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;

import static standin.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network hospitals' three slots: the service list, then a hospital's smart clinic.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalListPageTest {

    /**
     * Sets only the id, platHosId and name fields of a new SysHosVo.
     */
    private static SysHosVo hos(String id, String platHosId, String name) {
        SysHosVo vo = new SysHosVo();
        vo.id = id;
        vo.platHosId = platHosId;
        vo.hosName = name;
        return vo;
    }

    @Test
    public void slotsOpenTheServiceListOrTheHospitalsClinic() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HospitalListPage page = new HospitalListPage(screen);
        screen.setContentView(page.getView());
        tap(screen.findViewById(R.id.hos_1_ll));
        assertEquals("获取医院失败", ShadowToast.getTextOfLatestToast());

        List<SysHosVo> list = new ArrayList<SysHosVo>();
        list.add(hos("1", "089802", "海南省第一人民医院"));
        list.add(hos("2", "089803", "海南省第二人民医院"));
        page.setHospitals(list);
        tap(screen.findViewById(R.id.hos_1_ll));
        // Target screens are compared by fully qualified class name strings.
        assertEquals("mhos.ui.activity.HosNetworkServiceActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.hos_3_rl));
        assertEquals("暂无医院", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.hos_2_rl));
        assertEquals("maccount.ui.activity.account.MAccountLoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The same list object is handed over again after the third hospital is added.
        list.add(hos("3", "089804", "示例生命养护中心"));
        page.setHospitals(list);
        tap(screen.findViewById(R.id.hos_3_rl));
        assertEquals("该院服务暂未开通", ShadowToast.getTextOfLatestToast());
        // The change is made on the list the page already holds, without calling setHospitals
        // again, and the next tap sees it: a null platHosId gives the no-clinic toast and starts
        // nothing.
        list.get(1).platHosId = null;
        tap(screen.findViewById(R.id.hos_2_rl));
        assertEquals("该医院暂未开通网络诊间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An empty UserPat is enough for the second slot to skip the login screen.
        AppApplication.instance.setUserPat(new UserPat());
        list.get(1).platHosId = "089803";
        tap(screen.findViewById(R.id.hos_2_rl));
        assertEquals("mroom.ui.activity.MRoomHomeActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening the clinic records the second hospital's platHosId, "089803", as the
        // application's hospital id.
        assertEquals("089803", AppApplication.instance.getHospitalId());
    }
}
