/*
 * Types into the smart-clinic doctor search and checks the filtered list, the empty-result
 * message, and the booking that a hit opens. After a text that should match, the test waits for
 * the list to hold one row. After a text with no match, it checks the empty message and the
 * adapter straight away. The tapped hit must start MRoomRegisterConfirmActivity with a
 * RegisteredOrderData carrying the doctor, the department and the booked number.
 */
package mroom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mhos.ui.bean.RegisteredOrderData;
import modulebase.ui.activity.AppApplication;
import mroom.R;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;

/**
 * Smart-clinic doctor search: the hospital's doctors whose name holds the typed text, and a
 * hit's booking as the day page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MRoomDocSearchTest extends MRoomTestBase {

    @Test
    public void findsDoctorsByNameAndOpensTheBooking() throws Exception {
        logIn();
        AppApplication.instance.setHosInfo("089802", "海南省第一人民医院");
        final MRoomDocSearchActivity search = Robolectric.buildActivity(MRoomDocSearchActivity.class).setup().get();
        EditText searchEt = (EditText) search.findViewById(R.id.search_et);
        final ListView docs = (ListView) search.findViewById(R.id.lv);
        searchEt.setText("陈");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waiting for exactly one child proves both that the answer arrived and that the
                // filter left a single doctor.
                return docs.getChildCount() == 1;
            }
        });
        // Each row is a single TextView holding the name, title and department joined by two
        // spaces, then a newline and the specialty.
        assertEquals("陈晓明  主治医师  儿科\n小儿呼吸道感染", ((TextView) docs.getChildAt(0)).getText().toString());
        // nobody of that name
        searchEt.setText("张");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_tv).getVisibility());
        assertEquals(0, docs.getAdapter().getCount());

        // The empty message is hidden as soon as a new text is set, before the answer arrives.
        searchEt.setText("王");
        assertEquals(View.GONE, search.findViewById(R.id.search_empty_tv).getVisibility());
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getChildCount() == 1;
            }
        });
        // tapItem fails unless the row is shown and has a size, so the booking is opened only as a
        // user could reach it.
        ServerRule.tapItem(docs, 0);
        Intent next = server.awaitStarted();
        assertEquals(MRoomRegisterConfirmActivity.class.getName(), next.getComponent().getClassName());
        RegisteredOrderData data = (RegisteredOrderData) next.getSerializableExtra("bean");
        assertEquals("501", data.docId);
        assertEquals("心血管内科", data.deptName);
        assertEquals("8001", data.bookNum.numid);
        // booked as the home's day pages book
        assertEquals(2, data.type);
    }
}
