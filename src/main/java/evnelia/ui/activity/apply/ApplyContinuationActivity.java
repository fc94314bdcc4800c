/*
 * Lets the user pick a patient card and apply for a prescription continuation with it. Tapping
 * next runs a chain of checks: a card must be chosen, it must be real-name authenticated, and it
 * must have a record number. Then the server is asked once whether continuation is allowed, and
 * the Y/N answer is cached in isContin. Hint dialogs send the user to card binding or
 * authentication. EventBus events for card changes, patient cards and auth status refresh the
 * shown card. The activity registers in initViews and unregisters in onDestroy.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import evnelia.R;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.win.dialog.HintDialog;

import evnelia.ui.popup.ContinuationPopup;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.event.CardChangeEvent;
import mpatcard.ui.activity.cards.CardBaseDataActivity;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:申请续方
 */

public class ApplyContinuationActivity extends CardBaseDataActivity {

    private TextView selectPatCardTv;
    private TextView tvUserName;//用户姓名
    private TextView tvUserIdNumber;//证件号码
    private TextView tvPhoneNumber;//手机号码
    private TextView tvllnessNumber;//病案号
    private ContinuationPopup continuationPopup;
    private SystemManager systemManager;
    /**
     * Tri-state flag: null means the server has not been asked yet. It is set only in onBack for
     * result 6200.
     */
    private Boolean isContin;
    /**
     * Holds the record number of the last card shown by setPat.
     */
    private String compatRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_continuation);
        setBarBack();
        setBarTvText(1, "申请续方");
        initViews();

    }


    private void initViews() {
        findViewById(R.id.tvNext).setOnClickListener(this);
        findViewById(R.id.tvSwitch).setOnClickListener(this);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        selectPatCardTv.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserIdNumber = (TextView) findViewById(R.id.tvUserIdNumber);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvllnessNumber = (TextView) findViewById(R.id.tvllnessNumber);
        setCardType(1);
        // Cards are requested only when no record number is stored and the inherited identityCard
        // is non-empty. Otherwise loading is marked finished straight away.
        if (TextUtils.isEmpty(compatRecord) && !TextUtils.isEmpty(identityCard))
            doRequest();
        else loadingSucceed();
        // Registration must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        optionPatCards("089802");
    }

    /**
     * The manager is created and initialised only on first use, then reused for later requests.
     * Its reply arrives in onBack as 6200, which dismisses the loading dialog shown here.
     */
    private void systemRequest() {
        if (systemManager == null) {
            systemManager = new SystemManager(this);
            systemManager.initRequest();
        }
        systemManager.request();
        dialogShow();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tvNext) {
            // The checks run in a fixed order, so the user sees the first unmet requirement only.
            if (patCard == null) {
                ToastUtil.showToast("请选择就诊人");
                return;
            }
            if (!patCard.isAuthStatusTest()) {
                onDialogHint(3);
                return;
            }
            if (TextUtils.isEmpty(patCard.getCompatRecordNumber())) {
                onDialogHint(2);
                return;
            }
            // When nothing is cached yet, this asks the server and returns. onBack then stores the
            // answer and clicks next again, so the checks rerun. If the request fails, isContin
            // stays null and the next tap asks again.
            if (isContin == null) {
                systemRequest();
                return;
            }
            if (isContin) showContinuationPop();
            else {
                ActivityRouter.startActivity(HisPresActivity.class, patCard);
            }
        }
        if (id == R.id.select_pat_card_tv) {
            cardsHosPopupShow();
        }
        if (id == R.id.tvSwitch) {
            optionPatCards("089802");
        }
    }

    private int dialogHintType;
    private HintDialog dialogHint;

    /**
     * dialogHintType records which message is showing, so onDialogBack knows what its second
     * button means. The single dialog is created once and gets new content each time.
     */
    private void onDialogHint(int dialogType) {
        dialogHintType = dialogType;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        switch (dialogType) {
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
        // Button 2 is the second one, "去绑卡" or "去认证".
        if (dialogHintType == 2 && button == 2) {//绑卡
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, "089802");
            return;
        }
        if (dialogHintType == 3 && button == 2) {//认证
            dialogShow();
            // Type 8 here matches the type checked in the AuthStatusEvent handler. That handler
            // dismisses the loading dialog shown just before this call.
            application.startAuth(8, patCard.id);
            return;
        }
    }

    private void showContinuationPop() {
        if (continuationPopup == null) {
            continuationPopup = new ContinuationPopup(this);
        }
        continuationPopup.setPatCard(patCard);
        continuationPopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        dialogDismiss();
        switch (what) {
            case 6200:
                // Only the exact string "Y" enables the popup. Any other value, null included,
                // leads next to HisPresActivity.
                isContin = TextUtils.equals((String) object, "Y");
                // Replays the next tap now that isContin is non-null, so the popup or history
                // screen opens without another server call.
                findViewById(R.id.tvNext).performClick();
                break;
            case 6301:
                ToastUtil.showToast(msg);
                break;
        }
        super.onBack(what, object, msg, other);
    }


    @Override
    protected void optionCardRecord(HospitalCard card) {
        setPat();
    }

    /**
     * Fills the patient fields from the current patCard, which must be non-null here. With no
     * record number, the card selector is hidden. Otherwise the selector shows only if isRecords()
     * holds, and the number is followed by the card type in brackets.
     */
    private void setPat() {
        tvUserName.setText(patCard.commpatName);
        tvPhoneNumber.setText(patCard.commpatMobile);
        tvUserIdNumber.setText(patCard.commpatIdcard);
        compatRecord = patCard.recordNumber;
        if (TextUtils.isEmpty(patCard.recordNumber)) {
            tvllnessNumber.setText(patCard.getPatRecordNumber());
            selectPatCardTv.setVisibility(View.GONE);
        } else {
            selectPatCardTv.setVisibility(isRecords() ? View.VISIBLE : View.GONE);
            tvllnessNumber.setText(patCard.getPatRecordNumber() + "(" + patCard.getMedCardType() + ")");
        }
    }


    @Override
    protected void onCards(List<YyghHzxx> datas) {
        // A null or empty list triggers a bind request with an empty string. Any returned entries
        // instead open the card details screen.
        if (datas == null || datas.size() == 0)
            onCardBoundReq(patCard, "");
        else ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, "089802");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardChangeEvent event) {
        // Events aimed at other screens are ignored by comparing the target with this class name.
        if (!event.isTarget(this.getClass().getName()))
            return;
        switch (event.type) {
            case 1:
                patCard = event.pat;
                setPat();
                break;
            case 4:
                addCardRecords(event.records);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        if (!event.isTarget(this.getClass().getName()))
            return;
        switch (event.type) {
            case 1://添加就诊人
                addCard(event.pat);
                break;
            case 9:
                setUserInfo(event.pat);
                break;
        }
        // Runs for every event type, including types not handled in the switch above.
        optionCard(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(this.getClass().getName()))
            return;
        if (event.type != 8) return;
        switch (event.status) {
            case "failed":
                dialogDismiss();
                break;
            case "succeed":
                dialogDismiss();
                patCard.setAuthStatus(true);
                // For the user's own card, the application-wide user record is refreshed too, so
                // it also carries the new auth status.
                if (patCard.self) {
                    UserPat pat = application.getUserPat();
                    pat.setPatRes(patCard);
                    application.setUserPat(pat);
                }
                updateCard(patCard);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
