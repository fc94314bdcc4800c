/*
 * Shows a patient card on the prescription-check screen and lets the user switch cards, complete
 * real-name authentication or bind a record number before opening the prescription list. The
 * screen starts from the logged-in user's own record, and setCard copies the current patCard into
 * the text views. Card changes arrive through optionCard and three EventBus subscribers, each
 * ignoring events aimed at another class. A HintDialog shared by the two blocking cases remembers
 * its kind in dialogHintType, so onDialogBack knows which follow-up to start.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.event.CardChangeEvent;
import mpatcard.ui.activity.cards.CardBaseDataActivity;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;

import mroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionPatActivity extends CardBaseDataActivity {

    TextView patHosTv;
    TextView patNameTv;
    TextView patNumberTv;
    TextView patPhoneTv;
    TextView patCardTv;
    /**
     * Record number of the card on display, refreshed by every setCard call; when it is empty at
     * startup, a card lookup is requested.
     */
    private String compatRecord;
    private HintDialog dialogHint;
    /**
     * 2 means the card has no bound record number and 3 means it is not authenticated; set in
     * onDialogHint and read back in onDialogBack.
     */
    private int dialogHintType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_pat, true);
        setBarTvText(1, "处方检查");
        setBarBack();
        setBarColor();
        patHosTv = (TextView) findViewById(R.id.pat_hos_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patCardTv = (TextView) findViewById(R.id.pat_card_tv);
        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);
        // The hospital label is fixed text and never comes from the card.
        patHosTv.setText("示例健康中心");
        // setCard dereferences patCard straight away, so the user's own record must be set before
        // this screen opens.
        patCard = application.getUserPat().patRecord;
        setCard();
        // The lookup runs only when the card has no record number but an identity card is known;
        // otherwise the page is marked as loaded at once.
        if (TextUtils.isEmpty(compatRecord) && !TextUtils.isEmpty(identityCard)) {
            doRequest();
        } else {
            loadingSucceed();
        }
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        // Searches by app type for the current patCard; onCards handles the result.
        onCardFindReq(application.getAppType(), patCard);
    }

    private void setCard() {
        // Name, gender and age share one view, separated by four spaces.
        patNameTv.setText(patCard.commpatName + "    " + patCard.getPatGender() + "    " + patCard.getPatAge());
        patNumberTv.setText(patCard.commpatIdcard);
        patPhoneTv.setText(patCard.commpatMobile);
        compatRecord = patCard.getCompatRecordNumber();
        patCardTv.setText(compatRecord);
    }

    @Override
    protected void optionCard(IllPatRes patRes) {
        patCard = patRes;
        setCard();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.pat_change_tv) {
            optionPatCards(application.getAppType());
            return;
        }
        if (viewId == R.id.pat_prescription_tv) {
            // Authentication is checked first, so a card that is neither authenticated nor bound
            // shows only the authentication hint.
            if (!patCard.isAuthStatusTest()) {
                onDialogHint(3);
                return;
            } else if (TextUtils.isEmpty(patCard.getCompatRecordNumber())) {
                onDialogHint(2);
                return;
            }
            ActivityRouter.startActivity(PrescriptionsActivity.class, patCard, application.getAppType());
        }
    }

    /**
     * The dialog is built on first use and then reused; only its text changes, and any type other
     * than 2 or 3 shows whatever text was set last.
     */
    private void onDialogHint(int type) {
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setMsgColor(0xff666666);
            dialogHint.setBtnsColor(0xff999999, 0xffff4859);
        }
        switch (type) {
            case 2:
                dialogHint.setContent("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
                break;
            case 3:
                dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // Only dialog button 2 acts. The remembered hint kind decides whether it opens card
        // binding or starts authentication.
        if (dialogHintType == 2 && button == 2) {
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, application.getAppType());
        } else if (dialogHintType == 3 && button == 2) {
            dialogShow();
            application.startAuth(5, patCard.id);
        }
    }

    @Override
    protected void onCards(List<YyghHzxx> listDatas) {
        // No cards found (null or empty list) triggers a bind request with an empty second
        // argument; any result opens the hospital card details instead.
        if (listDatas == null || listDatas.size() == 0) {
            onCardBoundReq(patCard, "");
        } else {
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, application.getAppType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardChangeEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        switch (event.type) {
            // Type 1 replaces the displayed card, and type 4 adds records without changing the
            // display.
            case 1:
                patCard = event.pat;
                setCard();
                break;
            case 4:
                addCardRecords(event.records);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 1:
                addCard(event.pat);
                break;
            case 9:
                setUserInfo(event.pat);
                break;
        }
        // Runs for every targeted PatCardEvent, including types other than 1 and 9, so the display
        // always switches to event.pat.
        optionCard(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        // Type 5 is the code passed to startAuth in onDialogBack, so only authentication started
        // from this screen is handled.
        if (event.type != 5) {
            return;
        }
        switch (event.status) {
            case "succeed":
                // Each outcome dismisses the progress dialog opened before startAuth.
                dialogDismiss();
                patCard.setAuthStatus(true);
                // When the card belongs to the user, the stored user profile is updated as well as
                // the card list.
                if (patCard.self) {
                    //如果是本人在此更新自己的信息
                    UserPat userPat = application.getUserPat();
                    userPat.setPatRes(patCard);
                    //更新用户信息
                    application.setUserPat(userPat);
                }
                updateCard(patCard);
                break;
            case "failed":
                dialogDismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
