/*
 * Base screen for forms that need a patient. It fetches the user's patients (702) and lets the
 * user pick one from a popup that has an extra "add new patient" entry. The choice is stored in
 * patCard. When cardType is 1 and a hospital is known, it also fetches the patient's record
 * numbers (708) and writes the first one into patCard. With no record and a known ID number, it
 * asks the hospital for files (706) and hands them to onCards. A bind (710) refreshes the stored
 * patient and fetches its records again. Subclasses override optionCardRecord and onCards to
 * react.
 */
package mpatcard.ui.activity.cards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import mmine.net.illpat.IllPatRequest;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.util.other.ActivityRouter;
import mpatcard.net.manager.card.CardFindManager;
import mpatcard.net.manager.card.CardRecordsManager;
import mpatcard.net.manager.card.CardUpdateManager;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.popup.IllPatOptionPopup;

/**
 * 表单里的就诊人：选择、切换、添加就诊人；cardType 1 时再查询就诊人在医院的病案号
 */
public class CardBaseDataActivity extends MBasePhotoMoreActivity {

    //选中的就诊人
    protected IllPatRes patCard;
    //用户的就诊人
    protected List<IllPatRes> pats;
    //用户的证件号
    protected String identityCard;
    //1：需要病案号
    private int cardType;
    /**
     * Set by optionPatCards, onCardRecordsReq and onCardFindReq; optionCard needs it to query
     * records, and onCardBoundReq sends it.
     */
    private String hosId;
    //就诊人列表返回后显示选择框
    private boolean isShowPats = true;
    //选中就诊人在医院的病案号
    private List<HospitalCard> records = new ArrayList<HospitalCard>();
    /**
     * These request helpers and the popup are created on first use and then reused.
     */
    private IllPatRequest patsRequest;
    private CardRecordsManager recordsManager;
    private CardFindManager findManager;
    private CardUpdateManager boundManager;
    private IllPatOptionPopup patsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPat user = application.getUserPat();
        // Snapshot of the user's ID number, compared later in onCheckIdentityCard.
        identityCard = user == null ? null : user.getPatIdcard();
    }

    /**
     * Must be set to 1 before a patient is chosen, or no record query is made.
     */
    protected void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * 选择就诊人（先获取就诊人列表）
     */
    protected void optionPatCards(String hosId) {
        optionPatCards(hosId, true);
    }

    /**
     * @param isShow false：不弹选择框，用当前就诊人（没有则用本人）
     */
    protected void optionPatCards(String hosId, boolean isShow) {
        this.hosId = hosId;
        isShowPats = isShow;
        // With the list already loaded, the popup opens without a network call; otherwise the 702
        // reply decides, through isShowPats, whether to show it.
        if (isShow && pats != null) {
            cardsPopupShow();
            return;
        }
        onPatReq();
    }

    /**
     * 获取就诊人列表，返回 702
     */
    protected void onPatReq() {
        if (patsRequest == null) {
            patsRequest = new IllPatRequest(this);
        }
        dialogShow();
        patsRequest.request();
    }

    protected void cardsPopupShow() {
        // No list yet: the popup is forced on and the list is fetched, and the 702 reply calls
        // back in here.
        if (pats == null) {
            isShowPats = true;
            onPatReq();
            return;
        }
        if (patsPopup == null) {
            patsPopup = new IllPatOptionPopup(this);
            patsPopup.setOnOptionListener(new IllPatOptionPopup.OnOptionListener() {
                @Override
                public void onOption(boolean isAdd, IllPatRes pat, int position) {
                    if (isAdd) {
                        // The add entry opens the add form instead of choosing a patient.
                        ActivityRouter.startActivity(CardAddActivity.class);
                        return;
                    }
                    optionCard(pat);
                }
            });
        }
        // Copying the list keeps the extra add entry out of pats; that entry is a blank patient
        // with only a name set.
        List<IllPatRes> list = new ArrayList<IllPatRes>(pats);
        IllPatRes add = new IllPatRes();
        add.commpatName = "添加新的就诊人";
        list.add(add);
        patsPopup.getAdapter().setData(list);
        patsPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * 选择了就诊人；cardType 1 时查询病案号，结果在 optionCardRecord
     */
    protected void optionCard(IllPatRes pat) {
        // The choice is stored even when no record query follows.
        patCard = pat;
        // Records are queried only when cardType is 1, a hospital is set and a patient was given.
        if (cardType != 1 || TextUtils.isEmpty(hosId) || pat == null) {
            return;
        }
        if (recordsManager == null) {
            recordsManager = new CardRecordsManager(this);
        }
        recordsManager.setData(hosId, pat.id);
        dialogShow();
        recordsManager.request();
    }

    /**
     * 选中的病案号（没有为null），patCard 已带上病案号
     */
    protected void optionCardRecord(HospitalCard card) {
    }

    /**
     * 医院查到的档案（onCardFindReq 的结果）
     */
    protected void onCards(List<YyghHzxx> cards) {
    }

    /**
     * 绑定病案号后的就诊人
     */
    protected void onCardDefaultUpdate(IllPatRes pat) {
        // Only re-queries records when the bound patient is the one currently chosen; pat must not
        // be null.
        if (patCard != null && pat.id.equals(patCard.id)) {
            optionCard(pat);
        }
    }

    /**
     * 换了医院：重新查询当前就诊人的病案号
     */
    protected void onCardRecordsReq(String hosId, List<IllPatRes> pats) {
        this.hosId = hosId;
        // Old records are dropped before the new hospital's query; with no chosen patient, nothing
        // is requested.
        records.clear();
        if (patCard != null) {
            optionCard(patCard);
        }
    }

    /**
     * 查询医院里就诊人的档案，返回 onCards
     */
    protected void onCardFindReq(String hosId, IllPatRes pat) {
        this.hosId = hosId;
        if (findManager == null) {
            findManager = new CardFindManager(this);
        }
        // Uses pat's id; the reply arrives as 706 or 707.
        findManager.findCard(hosId, pat);
        dialogShow();
        findManager.execute();
    }

    /**
     * 绑定病案号，recordNumber 为空由医院建档
     */
    protected void onCardBoundReq(IllPatRes pat, String recordNumber) {
        if (boundManager == null) {
            boundManager = new CardUpdateManager(this);
        }
        // Sends the hospital from the last call that set hosId; the reply arrives as 710 or 711.
        boundManager.setBound(hosId, pat.id, recordNumber);
        dialogShow();
        boundManager.request();
    }

    /**
     * 选择病案号
     */
    protected void cardsHosPopupShow() {
        // No dialog when there are no records.
        if (records.size() == 0) {
            return;
        }
        String[] names = new String[records.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry reads as the record number followed by its card type in brackets, for
            // example "A001(type)".
            names[i] = getRecordName(records.get(i));
        }
        new AlertDialog.Builder(this).setTitle("选择就诊卡")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRecord(records.get(which));
                    }
                }).show();
    }

    private String getRecordName(HospitalCard card) {
        // A temporary patient is used only to turn medcardtype into its display name through
        // getMedCardType.
        IllPatRes pat = new IllPatRes();
        pat.medcardtype = card.medcardtype;
        return card.recordNumber + "(" + pat.getMedCardType() + ")";
    }

    private void setRecord(HospitalCard card) {
        // patCard must not be null here; a null card clears both record fields before the subclass
        // hook runs.
        patCard.recordNumber = card == null ? null : card.recordNumber;
        patCard.medcardtype = card == null ? null : card.medcardtype;
        optionCardRecord(card);
    }

    /**
     * 有多个病案号可选
     */
    protected boolean isRecords() {
        // True only for two or more records; a single record is already chosen when the 708 reply
        // arrives.
        return records.size() > 1;
    }

    protected void addCardRecords(List<HospitalCard> list) {
        if (list != null) {
            // Appends to the current records; the 708 handler clears them first.
            records.addAll(list);
        }
    }

    /**
     * 新添加的就诊人
     */
    protected void addCard(IllPatRes pat) {
        if (pat == null) {
            return;
        }
        if (pats == null) {
            pats = new ArrayList<IllPatRes>();
        }
        // A new patient goes to the front of the list.
        pats.add(0, pat);
    }

    /**
     * 就诊人信息变了（如实名认证）
     */
    protected void updateCard(IllPatRes pat) {
        if (pats != null) {
            for (int i = 0; i < pats.size(); i++) {
                // Every entry with the same id is replaced, and so is patCard, so the screen uses
                // the new data.
                if (pats.get(i).id.equals(pat.id)) {
                    pats.set(i, pat);
                }
            }
        }
        if (patCard != null && patCard.id.equals(pat.id)) {
            patCard = pat;
        }
    }

    /**
     * 本人的就诊人信息变了
     */
    protected void setUserInfo(IllPatRes pat) {
        UserPat user = application.getUserPat();
        // A logged-in user must exist, since getUserPat's result is used without a check.
        user.setPatRes(pat);
        application.setUserPat(user);
        updateCard(pat);
    }

    /**
     * 回到页面时：用户刚填了证件号则继续
     */
    protected void onCheckIdentityCard() {
        UserPat user = application.getUserPat();
        if (user == null) {
            return;
        }
        String idCard = user.getPatIdcard();
        // True only when the ID number goes from empty to filled: created without one, the user
        // adds it, and on return onIdentityCardSucceed runs once; later checks see it already
        // stored.
        boolean isAdded = TextUtils.isEmpty(identityCard) && !TextUtils.isEmpty(idCard);
        identityCard = idCard;
        if (isAdded) {
            onIdentityCardSucceed();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 702:
                dialogDismiss();
                loadingSucceed();
                // The patient list arrives in obj as a list of IllPatRes.
                pats = (List<IllPatRes>) obj;
                if (isShowPats) {
                    cardsPopupShow();
                    break;
                }
                // No popup wanted: the default patient is chosen directly.
                optionCard(getDefaultPat());
                break;
            case 708:
                dialogDismiss();
                // Cleared so the records belong only to this query.
                records.clear();
                addCardRecords((List<HospitalCard>) obj);
                if (records.size() > 0) {
                    // The first record is chosen automatically.
                    setRecord(records.get(0));
                    break;
                }
                // No record: patCard's record fields are cleared, and if the patient has an ID
                // number the hospital is asked for files (706).
                setRecord(null);
                if (!TextUtils.isEmpty(patCard.commpatIdcard)) {
                    onCardFindReq(hosId, patCard);
                }
                break;
            case 706:
                dialogDismiss();
                loadingSucceed();
                // Found files go to the subclass hook.
                onCards((List<YyghHzxx>) obj);
                break;
            case 710:
                dialogDismiss();
                // The bound patient replaces its stored copies; if it is the chosen one, its
                // records are fetched again.
                updateCard((IllPatRes) obj);
                onCardDefaultUpdate((IllPatRes) obj);
                break;
            case 707:
                // the lookup failed (its message is shown): the patient stays on the screen
                dialogDismiss();
                loadingSucceed();
                break;
            // These failures only close the progress dialog.
            case 703:
            case 709:
            case 711:
                dialogDismiss();
                break;
        }
        // Every code, handled here or not, is also passed to the base class.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 当前就诊人在列表中的一项，没有则用本人，再没有用第一个
     */
    private IllPatRes getDefaultPat() {
        // With no list, the current choice is kept (possibly null). Otherwise the entry matching
        // patCard wins, then the last one flagged self, then the first. For example, with [A,
        // B(self), C]: patCard C gives C, and no patCard gives B.
        if (pats == null || pats.size() == 0) {
            return patCard;
        }
        IllPatRes self = pats.get(0);
        for (IllPatRes pat : pats) {
            if (patCard != null && pat.id.equals(patCard.id)) {
                return pat;
            }
            if (pat.self) {
                self = pat;
            }
        }
        return self;
    }
}
