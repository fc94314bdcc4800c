package mroom.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mhos.ui.bean.RegisteredOrderData;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.AppApplication;
import mroom.R;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Booking a smart-clinic visit (J64): a doctor of the chosen department on the home's day page,
 * a free number of the doctor, then the confirmation screen with its real-name prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MRoomBookTest.KeysApp.class)
public class MRoomBookTest extends MRoomTestBase {

    /** The application as MainApplication resolves the confirmation key. */
    public static class KeysApp extends AppApplication {
        @Override
        public Class<?> getActivityClass(String activityName) {
            return "MRoomRegisterConfirmActivity".equals(activityName) ? MRoomRegisterConfirmActivity.class : Activity.class;
        }
    }

    @Test
    public void bookADoctorOfTheChosenDepartment() throws Exception {
        logIn();
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.patId = "9001";
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        AppApplication.instance.getUserPat().patRecord = pat;
        AppApplication.instance.setHosInfo("089802", "海南省第一人民医院");
        MRoomHomeActivity home = Robolectric.buildActivity(MRoomHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.depts_tv));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView groups = (ListView) popup.findViewById(R.id.group_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return groups.getAdapter().getCount() == 4;
            }
        });
        // 全部科室, then 内科 with 心血管内科
        tapItem(groups, 1);
        tapItem((ListView) popup.findViewById(R.id.items_lv), 0);
        assertEquals("心血管内科", ((TextView) home.findViewById(R.id.depts_tv)).getText().toString());
        final ListView docs = (ListView) home.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getCount() > 0;
            }
        });
        tapItem(docs, 0);
        final Intent[] next = new Intent[1];
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        RegisteredOrderData data = (RegisteredOrderData) next[0].getSerializableExtra("bean");
        assertEquals("501", data.docId);
        assertEquals("1001", data.deptId);
        Activity confirm = Robolectric.buildActivity(MRoomRegisterConfirmActivity.class, next[0]).setup().get();
        assertEquals("就诊信息确认", ((TextView) confirm.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals("海南省第一人民医院", ((TextView) confirm.findViewById(R.id.registration_hospital_name_tv)).getText().toString());
        tap(confirm.findViewById(R.id.registration_confirm_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作", ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString());
    }
}
