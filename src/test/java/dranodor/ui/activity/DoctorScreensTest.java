/*
 * Runs the doctor screens under KeysApp and the server rule. Each test checks what a screen shows
 * once its data arrives and which screen it opens next. Screens receive their arguments as the
 * extras arg0, arg1 and so on, built by args, and opened screens are read from the intents
 * Robolectric records as started. Every test waits on a condition over the views because the data
 * loads asynchronously. RecyclerView rows are read only after the main looper has been idled.
 */
package dranodor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranodor.R;
import modulebase.utile.other.Permissions;
import dranodor.net.res.card.DocCardRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MDocConApplyActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.share.ShareDocDialog;
import modulebase.ui.activity.AppApplication;
import modulebase.util.other.CacheUtil;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor screens: find a doctor, search doctors, the doctor's card, sharing
 * it, the consult notice and the doctor's evaluations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorScreensTest.KeysApp.class)
public class DoctorScreensTest {

    /** The application as MainApplication resolves keys: every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * The last key the application was asked to resolve.
         */
        String key;

        @Override
        public Class<?> getActivityClass(String activityName) {
            // Returning plain Activity lets any screen opened by name start without its own class.
            key = activityName;
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    private static Intent args(Class<?> cls, String... args) {
        Intent intent = new Intent(AppApplication.instance, cls);
        for (int i = 0; i < args.length; i++) {
            // Extras are positional: args(cls, "", "2") sets arg0 to the empty string and arg1 to
            // "2".
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // Idling lets the adapter lay out its rows; findViewByPosition returns null for a position
        // that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // Casts to TextView, so an id that names another kind of view throws a ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void findsDoctorsWithHotDepartments() throws Exception {
        MDocQueryActivity query = Robolectric.buildActivity(MDocQueryActivity.class,
                args(MDocQueryActivity.class)).setup().get();
        final RecyclerView docs = (RecyclerView) query.findViewById(R.id.doc_list_rv);
        final RecyclerView hot = (RecyclerView) query.findViewById(R.id.hot_department_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Any row at all means the first page has arrived.
                return docs.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(4, docs.getAdapter().getItemCount());
        assertEquals("心血管内科", text(row(hot, 0), R.id.dept_name_tv));

        // a hot department filters the doctors
        ServerRule.tap(row(hot, 1));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("陈晓明", text(row(docs, 0), R.id.doc_name_tv));
        assertEquals("儿科", ((TextView) query.findViewById(R.id.tab_condition_1_tv)).getText().toString());
        ServerRule.tap(row(docs, 0));
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts.
        Intent card = shadowOf(query).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        // The doctor's id travels to the card screen as arg0.
        assertEquals("503", card.getStringExtra("arg0"));
    }

    @Test
    public void prescriptionServicesListOnlyPrescribingDoctors() throws Exception {
        MDocQueryActivity query = Robolectric.buildActivity(MDocQueryActivity.class,
                args(MDocQueryActivity.class, "", "2")).setup().get();
        final RecyclerView docs = (RecyclerView) query.findViewById(R.id.doc_list_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getItemCount() > 0;
            }
        });
        // With arg1 set to "2", only one doctor is listed.
        assertEquals(1, docs.getAdapter().getItemCount());
        assertEquals("王建国", text(row(docs, 0), R.id.doc_name_tv));
    }

    @Test
    public void searchesDoctorsAndKeepsHistory() throws Exception {
        MDocSearchActivity search = Robolectric.buildActivity(MDocSearchActivity.class,
                args(MDocSearchActivity.class, "0")).setup().get();
        EditText input = (EditText) search.findViewById(R.id.compile_et);
        // Submitting an empty search box only shows the prompt toast and sends no search.
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入您想要搜索的内容", ShadowToast.getTextOfLatestToast());

        input.setText("王");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        final RecyclerView docs = (RecyclerView) search.findViewById(R.id.doc_list_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, docs.getAdapter().getItemCount());
        assertEquals("王建国", text(row(docs, 0), R.id.doc_name_tv));
        // The search term is saved in the history cache as a one-item list.
        assertEquals("[王]", String.valueOf(CacheUtil.readObject(CacheUtil.KEY_DOC_SEARCH_HISTORY)));

        // nothing found: the empty text (its words are a string that the first commit hides)
        input.setText("无此人");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        final TextView empty = (TextView) search.findViewById(R.id.doc_search_empty_tv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // isShown is true only when the view and all of its parents are visible.
                return empty.isShown();
            }
        });

        // a later visit lists the history
        MDocSearchActivity again = Robolectric.buildActivity(MDocSearchActivity.class,
                args(MDocSearchActivity.class, "0")).setup().get();
        // A new screen reads the saved history, so the earlier term is its first entry.
        ListView history = (ListView) again.findViewById(R.id.doc_list_history_lv);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("王", history.getAdapter().getItem(0));
    }

    @Test
    public void showsTheCardAndOpensTheConsultNotice() throws Exception {
        final MDocCardActivity card = Robolectric.buildActivity(MDocCardActivity.class,
                args(MDocCardActivity.class, "501")).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The doctor's name appearing marks the card as loaded.
                return text(card.getWindow().getDecorView(), R.id.doc_name_tv).length() > 0;
            }
        });
        View view = card.getWindow().getDecorView();
        assertEquals("王建国", text(view, R.id.doc_name_tv));
        assertEquals("心血管内科", text(view, R.id.doc_dept_tv));
        assertEquals("20.00元", text(view, R.id.consult_pic_tv));
        assertEquals("50.00元", text(view, R.id.consult_video_tv));
        // Prices are shown with two decimals and a unit, while the review consult shows the free
        // text instead of a price.
        assertEquals("免费", text(view, R.id.consult_review_tv));

        // The picture consult row opens the apply screen with arg0 set to 1 and the card bean as a
        // serializable extra.
        ServerRule.tap(card.findViewById(R.id.consult_pic_ll));
        Intent apply = shadowOf(card).getNextStartedActivity();
        assertEquals(MDocConApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("arg0"));
        assertEquals("501", ((DocCardRes) apply.getSerializableExtra("bean")).getDocId());

        // the consult notice shows the picture consult's price
        final MDocConApplyActivity notice = Robolectric.buildActivity(MDocConApplyActivity.class, apply).setup().get();
        final TextView type = (TextView) notice.findViewById(R.id.consult_type_tv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return type.getText().length() > 0;
            }
        });
        assertEquals("图文咨询价格", type.getText().toString());
        assertEquals("20.00元", ((TextView) notice.findViewById(R.id.consult_price_tv)).getText().toString());
        assertEquals("王建国", ((TextView) notice.findViewById(R.id.mdoc_doc_name_tv)).getText().toString());

        // sharing shows the card in a dialog
        ServerRule.tap(card.findViewById(R.id.bar_right_tv));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDocDialog && share.isShowing());
        assertEquals("王建国", ((TextView) share.findViewById(R.id.doc_name_tv)).getText().toString());
        // Storage is granted before the save is tapped; the toast then begins with the
        // save-location text.
        shadowOf(card.getApplication()).grantPermissions(Permissions.STORAGE);
        ServerRule.tap(share.findViewById(R.id.share_save_iv_tv));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("名片保存在："));

        ServerRule.tap(card.findViewById(R.id.doc_evaluate_tv));
        // The evaluations screen opens for the same doctor id.
        Intent evaluates = shadowOf(card).getNextStartedActivity();
        assertEquals(DocEvaluatesActivity.class.getName(), evaluates.getComponent().getClassName());
        assertEquals("501", evaluates.getStringExtra("arg0"));
    }

    @Test
    public void listsTheDoctorsEvaluations() throws Exception {
        Map<String, Object> comment = new HashMap<String, Object>();
        comment.put("id", "1");
        comment.put("patId", "9001");
        comment.put("commenteeId", "501");
        comment.put("score", 4);
        comment.put("content", "讲解很耐心");
        // A comment for doctor 501 with a score of 4 is written straight into the server's
        // comments table.
        StandInServer.table("comments").add(comment);
        final DocEvaluatesActivity evaluates = Robolectric.buildActivity(DocEvaluatesActivity.class,
                args(DocEvaluatesActivity.class, "501")).setup().get();
        final TextView name = (TextView) evaluates.findViewById(R.id.doc_name_tv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return name.getText().length() > 0;
            }
        });
        // The name line joins the doctor's name with the evaluations suffix.
        assertEquals("王建国的评价", name.getText().toString());
        assertEquals(4.0f, ((RatingBar) evaluates.findViewById(R.id.doc_grade_rb)).getRating(), 0.01f);
        // Only data rows are counted, because header and footer views are subtracted from the
        // adapter count.
        assertEquals(1, ((ListView) evaluates.findViewById(R.id.lv)).getAdapter().getCount()
                - ((ListView) evaluates.findViewById(R.id.lv)).getHeaderViewsCount()
                - ((ListView) evaluates.findViewById(R.id.lv)).getFooterViewsCount());
        assertEquals(View.GONE, evaluates.findViewById(R.id.empty_tv).getVisibility());
        // the row shows the patient's 4 stars
        ListView rows = (ListView) evaluates.findViewById(R.id.lv);
        // The first data row sits after the headers, so its adapter position equals the header
        // count.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.grade_rb)).getRating(), 0.01f);

        // a doctor without evaluations shows the empty text
        final DocEvaluatesActivity none = Robolectric.buildActivity(DocEvaluatesActivity.class,
                args(DocEvaluatesActivity.class, "502")).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) none.findViewById(R.id.doc_name_tv)).getText().length() > 0;
            }
        });
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void unknownDoctorShowsTheFailure() throws Exception {
        // Id 999 is unknown to the server, which answers with a failure toast.
        final MDocCardActivity card = Robolectric.buildActivity(MDocCardActivity.class,
                args(MDocCardActivity.class, "999")).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "医生不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With no card loaded, tapping the picture consult row starts no screen.
        ServerRule.tap(card.findViewById(R.id.consult_pic_ll));
        assertTrue(shadowOf(card).getNextStartedActivity() == null);
    }
}
