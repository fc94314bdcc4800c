/*
 * Submits edits to the patient's own ID card and, once the server confirms, saves the returned
 * patient and tells the other screens. The inherited type selects the request: 1 sets only the
 * card number, and 2 updates the number together with its certificate type. A 3010 reply rebuilds
 * the stored patient, posts change events to the card detail, card list and profile screens, then
 * closes this screen.
 */
package mmine.ui.activity.user;

import java.util.Date;

import mmine.net.manager.pat.PatManager;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.PatChangeEvent;

import mpatcard.ui.activity.cards.CardUpdateActivity;
import mpatcard.ui.activity.cards.CardsActivity;

import com.library.baseui.util.date.DateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Reuses the card-edit screen from the card module, but sends the change as an update to the
 * logged-in patient.
 */
public class MAccountUserUpdateActivity extends CardUpdateActivity {
    private PatManager patUpdateManager;

    @Override
    protected void onRequest(String cardNum, String endTime, String cardType) {
        // Created on first submit and reused if the user submits again.
        if (patUpdateManager == null) {
            patUpdateManager = new PatManager(this);
        }

        switch (type) {
            case 1:
                patUpdateManager.setCardNo(cardNum);
                dialogShow();
                patUpdateManager.request();
                break;
            case 2:
                // A "CN" certificate sends only the number and type. Any other type also sends
                // age, sex and birthday.
                if ("CN".equals( selectCert.cardType ) ){
                    patUpdateManager.updateCard(cardNum, "CN");
                } else{
                    patUpdateManager.updateCard(cardNum, selectCert.cardType, patAge, patSex, patBirthday);
                }

                dialogShow();
                patUpdateManager.request();
                break;
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        // Only the 3010 update reply is handled here. All other replies go straight to the base
        // class.
        if (what == 3010) {
            UserPatDTO patDTO = (UserPatDTO) object;
            patDTO.setPatIdCard();
            UserPat patOld = patDTO.pat;
            patOld.patRecord = patDTO.userCommonPatVo;
            patOld.loginTime = DateUtil.format(new Date(), DateUtil.FORMAT_DATE_TIME);
            application.setUserPat(patOld);
            patRes = patOld.patRecord;
            // The card detail screen is sent the new patRecord so it can redraw without a reload.
            PatCardEvent patCardEvent = new PatCardEvent();
            patCardEvent.pat = patRes;
            patCardEvent.setTargets(new String[]{"CardDetailsBaseActivity"});
            EventBus.getDefault().post(patCardEvent);

            PatChangeEvent event = new PatChangeEvent();
            event.setTargets(new String[]{ "MAccountMinePage" });
            event.setTargets(new Class[]{MAccountUserDataActivity.class});
            event.type = 10;
            EventBus.getDefault().post(event);
            // onEvent runs before finish, while type still holds the kind of edit just made.
            onEvent();
            msg = "修改成功";
            finish();
        }
        super.onBack(what, object, msg, code);
    }

    /**
     * Tells CardsActivity which edit was made: type 1 maps to event type 4 and type 2 to event
     * type 5, each carrying the updated patRes. Other type values post nothing.
     */
    private void onEvent() {
        PatCardEvent patCardEvent;
        switch (type) {
            case 1:
                patCardEvent = new PatCardEvent();
                patCardEvent.type = 4;
                patCardEvent.setTargets(new Class[]{CardsActivity.class});
                patCardEvent.pat = new IllPatRes();
                patCardEvent.pat = patRes;
                EventBus.getDefault().post(patCardEvent);
                break;
            case 2:
                patCardEvent = new PatCardEvent();
                patCardEvent.type = 5;
                patCardEvent.setTargets(new Class[]{CardsActivity.class});
                patCardEvent.pat = patRes;
                EventBus.getDefault().post(patCardEvent);
                break;
        }
    }

}
