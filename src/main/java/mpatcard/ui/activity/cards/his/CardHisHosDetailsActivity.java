/*
 * Lists the archives that hospital arg0 holds for the patient in extra "bean", loaded through
 * CardFindManager. Tapping one binds its record number through CardUpdateManager; the create
 * button binds an empty record number instead. On a successful bind it posts two CardChangeEvents
 * to the pages in RECEIVERS, first type 4 with the new record, then type 1 with the returned
 * patient, then shows a toast and closes. The cards list and the adapter rows are filled in the
 * same order, so a tapped row indexes straight into cards.
 */
package mpatcard.ui.activity.cards.his;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import card.ui.R;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import mpatcard.net.manager.card.CardFindManager;
import mpatcard.net.manager.card.CardUpdateManager;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.event.CardChangeEvent;

/**
 * 绑定病案号：就诊人（bean）在医院（arg0）的档案，选一个绑定，没有则新建档案；
 * 绑定后通知来源页面（CardChangeEvent type 4 病案号，type 1 就诊人）
 */
public class CardHisHosDetailsActivity extends MBaseNormalBar {

    /** 选择病案号的页面 */
    private static final String[] RECEIVERS = {"ApplyContinuationActivity", "HospitaliPatQueryActivity",
            "HosRegisterConfirmActivity", "PrescriptionPatActivity", "MRoomRegisterConfirmActivity"};
    private IllPatRes pat;
    private String hosId;
    /**
     * Replaced by the code 706 result, in the same order as the adapter rows.
     */
    private List<YyghHzxx> cards = new ArrayList<YyghHzxx>();
    private ArrayAdapter<String> adapter;
    private CardFindManager findManager;
    private CardUpdateManager boundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_his_hos, true);
        setBarBack();
        setBarTvText(1, "绑定病案号");
        pat = (IllPatRes) getObjectExtra("bean");
        hosId = getStringExtra("arg0");
        ((TextView) findViewById(R.id.his_pat_tv)).setText(pat.commpatName + "  " + pat.getPatIdCard());
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.his_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in cards because both are filled in one pass.
                onBound(cards.get(position).recordNumber);
            }
        });
        findViewById(R.id.his_create_tv).setOnClickListener(this);
        findManager = new CardFindManager(this);
        boundManager = new CardUpdateManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        findManager.findCard(hosId, pat);
        findManager.execute();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.his_create_tv) {
            // An empty record number asks for a new archive instead of binding an existing one.
            onBound("");
        }
    }

    private void onBound(String recordNumber) {
        boundManager.setBound(hosId, pat.id, recordNumber);
        // The dialog stays up until code 710 or 711 closes it.
        dialogShow();
        boundManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 706:
                cards = (List<YyghHzxx>) obj;
                List<String> names = new ArrayList<String>();
                // One scratch IllPatRes is reused only to turn each card's medcardtype into a
                // label through getMedCardType, giving rows like "recordNumber(label)".
                IllPatRes type = new IllPatRes();
                for (YyghHzxx card : cards) {
                    type.medcardtype = card.medcardtype;
                    names.add(card.recordNumber + "(" + type.getMedCardType() + ")");
                }
                adapter.clear();
                adapter.addAll(names);
                // With no archives the header gains a hint to create one, and the list stays
                // empty.
                if (cards.size() == 0) {
                    ((TextView) findViewById(R.id.his_pat_tv)).append("\n该医院没有您的档案，可新建档案");
                }
                loadingSucceed();
                break;
            case 707:
                loadingFailed();
                break;
            // Code 710 is a successful bind and carries the updated patient.
            case 710:
                dialogDismiss();
                IllPatRes res = (IllPatRes) obj;
                HospitalCard card = new HospitalCard();
                card.recordNumber = res.recordNumber;
                card.medcardtype = res.medcardtype;
                List<HospitalCard> records = new ArrayList<HospitalCard>();
                records.add(card);
                CardChangeEvent event = new CardChangeEvent();
                event.type = 4;
                event.records = records;
                // The cast passes RECEIVERS as the varargs array, so each name becomes its own
                // target.
                event.setTargets((Object[]) RECEIVERS);
                EventBus.getDefault().post(event);
                // A fresh event is built for the second post instead of reusing the one already
                // delivered.
                event = new CardChangeEvent();
                event.type = 1;
                event.pat = res;
                event.setTargets((Object[]) RECEIVERS);
                EventBus.getDefault().post(event);
                ToastUtil.showToast("绑定成功");
                finish();
                break;
            // Code 711 only closes the dialog and leaves the page open to try again.
            case 711:
                dialogDismiss();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
