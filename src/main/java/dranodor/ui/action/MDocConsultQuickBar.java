/*
 * Activity base that lets the user pick a patient record from a bottom popup. onPatReq starts
 * IllPatRequest, and the answer comes back through onBack with action 702. That call stores the
 * list in pats and calls cardsShow, which appends an "add new" row and shows the popup. Choosing
 * the add row opens CardAddActivity, and any other row goes to optionCard, which subclasses
 * override. addCard depends on cardsShow having run first, because it uses the popup that
 * cardsShow creates.
 */
package dranodor.ui.action;

import android.view.Gravity;

import java.util.List;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MBasePhotoMoreActivity;

import mmine.net.illpat.IllPatRequest;
import mpatcard.ui.activity.cards.CardAddActivity;
import mpatcard.ui.popup.IllPatOptionPopup;

public class MDocConsultQuickBar extends MBasePhotoMoreActivity {

    protected List<IllPatRes> pats;//用户病历集合 空或者空对象 默认是最后一个添加对象；

    private IllPatRequest cardsManager;
    private IllPatOptionPopup popupOptionIllPat;

    /**
     * One request object is created lazily and reused for each later lookup.
     */
    protected void onPatReq() {//就诊人信息获取,里面会回调cardsShow(),成功后
        if (cardsManager == null) {
            cardsManager = new IllPatRequest(this);
        }
        cardsManager.request();
    }

    protected void cardsShow() {
        // The placeholder is appended last, so it sits below every real record. pats must already
        // hold the list delivered by onBack.
        IllPatRes patRes = new IllPatRes();
        patRes.commpatName = "添加新的就诊人";
        pats.add(patRes);
        cardsPopupShow();
    }

    //需要子类覆写 选择病历
    protected void optionCard(IllPatRes patRes) {
    }

    private void cardsPopupShow() {
        // The popup is built once; each call shows it with the current pats list.
        if (popupOptionIllPat == null) {
            popupOptionIllPat = new IllPatOptionPopup(this);
            popupOptionIllPat.setOnOptionListener(new CardOptionListener());
        }
        popupOptionIllPat.getAdapter().setData(pats);
        popupOptionIllPat.showLocation(Gravity.BOTTOM);
    }

    /**
     * Needs the popup to exist already, so it must follow at least one cardsShow. The new record
     * goes to index 0, above the placeholder.
     */
    protected void addCard(IllPatRes patRes) {
        pats.add(0, patRes);
        popupOptionIllPat.getAdapter().setData(pats);
    }

    class CardOptionListener implements IllPatOptionPopup.OnOptionListener {

        @Override
        public void onOption(boolean isAdd, IllPatRes illPatRes, int position) {
            // The popup decides isAdd, so the placeholder row opens the add screen instead of
            // reaching optionCard.
            if (isAdd) {
                ActivityRouter.startActivity(CardAddActivity.class);
            } else {
                optionCard(illPatRes);
            }
        }
    }

    @Override
    public void onBack(int action, Object dataObject, String msg, String objid) {
        // The dialog is dismissed for every action, not only for 702.
        dialogDismiss();
        if (action == 702) {
            // The list delivered here replaces the earlier pats, so placeholders added by earlier
            // calls do not pile up.
            pats = (List<IllPatRes>) dataObject;
            cardsShow();
        }
        // The base class still receives every callback after the local handling.
        super.onBack(action, dataObject, msg, objid);
    }

    /**
     * After an ID card upload, the logged-in user's own record is passed to optionCard.
     */
    @Override
    protected void onIdentityCardSucceed() {
        //上传身份证后执行业务逻辑
        optionCard(application.getUserPat().patRecord);
    }
}
