/*
 * Shows the signed-in patient's profile and card count, and lets the user change the avatar,
 * update the address and start real-name verification. The patient is read from
 * application.getUserPat() into the inherited patRes, which the card lookup, the auth request and
 * the event handlers all share. Avatar changes take two network steps: the image is uploaded first
 * (800), then its URL is submitted as a patient update (3010), whose result is written back to the
 * stored patient. Auth results, card counts and patient changes arrive as EventBus events, and
 * each handler ignores events not targeted at this class.
 */
package mmine.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.images.config.entity.ImageEntity;

import java.io.File;
import java.util.Date;
import java.util.List;

import mmine.R;
import mmine.net.manager.pat.PatManager;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.upload.FileUploader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatChangeEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.LogUtil;

import mpatcard.net.manager.card.CardFindManager;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.activity.cards.CardDetailsBaseActivity;
import mpatcard.ui.event.CardCountEvent;

import com.library.baseui.util.date.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the patient from application.getUserPat() with its cards, and adds avatar upload, address
 * update, real-name switching and a prompt to fill in an ID number.
 */
public class MAccountUserDataActivity extends CardDetailsBaseActivity {

    private ImageLoadingView userHeadIv;
    private RelativeLayout chageHeadRl;
    private FileUploader uploadingManager;
    private PatManager patManager;
    /**
     * Once true, onResume stops re-reading the stored patient.
     */
    private boolean hasIdCard;
    /**
     * Created on the first doRequest and reused on later calls.
     */
    private CardFindManager cardFindManager;
    /**
     * Only created when the patient has no ID number, so it can stay null.
     */
    private HintDialog dialogHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的");

        realNameLl = findViewById(card.ui.R.id.real_name_ll);
        realNameCb = findViewById(card.ui.R.id.real_name_cb);
        noRealNameCb = findViewById(card.ui.R.id.no_real_name_cb);
        noRealNameCb.setOnClickListener(this);

        chageHeadRl = findViewById(R.id.chage_head_rl);
        userHeadIv = findViewById(R.id.user_head_iv);
        chageHeadRl.setOnClickListener(this);
        patManager = new PatManager(this);

        // initData must run before doRequest, because it assigns the patRes that doRequest passes
        // to findCard.
        initPhotoOption();
        initData();
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (cardFindManager == null) {
            cardFindManager = new CardFindManager(this);
        }
        // The card lookup is answered in onBack with what 706, which copies hosPatCount from the
        // first result.
        cardFindManager.findCard("089802", patRes);
        cardFindManager.request();
    }

    /**
     * Takes patRes from the stored patient and sets hasIdCard. A null or empty ID number opens the
     * prompt. getPat() must not return null.
     */
    private void initData() {
        UserPat pat = application.getUserPat();
        patRes = pat.patRecord;
        hasIdCard = !TextUtils.isEmpty(pat.getPatIdcard());
        isRealName();

        if (!hasIdCard) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setMsg("请先完善您的证件号");
            dialogHint.setBtnsText("取消", "前往填写");
            dialogHint.setCancelable(false);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        }

        ImageLoader.loadImage(this, pat.patAvatar, GenderUtil.getPatDefaultAvatar(pat.patGender), userHeadIv.getImageView());
        init();
    }

    /**
     * While no ID number is known, every return to this screen re-reads the stored patient, for
     * example after coming back from the edit screen. When an ID number is now present, the
     * blocking prompt is dismissed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasIdCard) return;

        UserPat pat = application.getUserPat();
        patRes = pat.patRecord;
        hasIdCard = !TextUtils.isEmpty(pat.getPatIdcard());
        if (hasIdCard && dialogHint != null) {
            dialogHint.dismiss();
        }
    }

    @Override
    protected void onUpdateRelationship(String code) {
        super.onUpdateRelationship(code);
    }

    /**
     * Sends the chosen city as the patient's new address and shows the progress dialog, which
     * onBack dismisses when the reply arrives.
     */
    @Override
    protected void onUpdateAddr(String city) {
        super.onUpdateAddr(city);
        patManager.setAddr(city);
        patManager.request();
        dialogShow();
    }

    /**
     * Each id handled here returns early, so super.onClick only sees clicks this class does not
     * handle itself.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.chage_head_rl) {
            onPhotoOption();
            return;
        } else if (viewId == R.id.no_real_name_cb) {
            dialogShow();
            // Starts auth type 1 for this patient's id. The outcome arrives as an AuthStatusEvent
            // of type 1.
            application.startAuth(1, patRes.id);
            return;
        }

        super.onClick(viewId);
    }

    @Override
    public void onPhotoTake() {
        getImageManager().takePhoto();
    }

    @Override
    public void onPhotoChoose() {
        // Asks for one image, so onImages only reads the first entry and assumes the list is not
        // empty.
        getImageManager().selectImages(1, null);
    }

    @Override
    protected void onImages(List<ImageEntity> images) {
        uploadingImage(new File(images.get(0).imagePathSource));
    }

    /**
     * which 1 closes this screen. which 2 opens the card edit screen, and this screen stays open
     * so onResume can recheck the ID number.
     */
    @Override
    public void onDialogBack(int dialogId, int which, String... data) {
        if (which == 1) {
            finish();
        }

        if (which == 2) {
            ActivityRouter.startActivity(application.getActivityClass("MAccountCardEditActivity"));
        }
    }

    /**
     * The local file is shown at once as a preview, and the loading overlay stays up until the
     * upload answers with 800 or 801. The uploader is set up for patient images only once and
     * reused for later files.
     */
    private void uploadingImage(File file) {
        if (file == null || !file.exists()) return;
        ImageLoader.loadImage(this, file.getAbsolutePath(), userHeadIv.getImageView());

        if (uploadingManager == null) {
            uploadingManager = new FileUploader(this);
            uploadingManager.setPatImage();
        }

        uploadingManager.setFile(file);
        userHeadIv.showLoading();
        uploadingManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        // The progress dialog is dismissed for every response before the cases run.
        dialogDismiss();
        switch (what) {
            case 10:
                loadingFailed();
                break;
            case 706:
                List<YyghHzxx> yyghHzxxes = (List<YyghHzxx>) object;
                if (yyghHzxxes != null && yyghHzxxes.size() != 0) {
                    patRes.hosPatCount = yyghHzxxes.get(0).hosPatCount;
                }

                loadingSucceed();
                break;

            case 800:
                // On upload success, the returned URL is submitted as the new avatar with code
                // "1", and the code is blanked before it reaches super.onBack.
                AttaRes attaRes = (AttaRes) object;
                LogUtil.log("上传图片成功", "" + object);
                patManager.setHeadUrl(attaRes.getUrl());
                patManager.submit("1");

                userHeadIv.hideLoading();
                code = "";
                break;
            case 801:
                userHeadIv.hideLoading();
                break;
            case 3010:
                // The update reply replaces the stored patient: patRecord comes from
                // userCommonPatVo, and loginTime is stamped with the current time before saving.
                UserPatDTO patDTO = (UserPatDTO) object;
                patDTO.setPatIdCard();
                UserPat patOld = patDTO.pat;
                patOld.patRecord = patDTO.userCommonPatVo;
                patOld.loginTime = DateUtil.format(new Date(), DateUtil.FORMAT_DATE_TIME);
                application.setUserPat(patOld);
                patRes = patOld.patRecord;
                msg = "修改成功";
                // Only a "1" code hides the avatar overlay and tells MAccountMinePage to refresh
                // with event type 10.
                if ("1".equals(code)) {
                    userHeadIv.hideLoading();
                    PatChangeEvent event = new PatChangeEvent();
                    event.setTargets(new String[]{"MAccountMinePage"});
                    event.type = 10;
                    EventBus.getDefault().post(event);
                }
                break;
            case 3011:
                dialogDismiss();
                break;
            default:
                break;
        }
        // super.onBack receives the overridden msg, so a 3010 reply always reports the fixed
        // success text.
        super.onBack(what, object, msg, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        if (!event.isTarget(this.getClass().getName())) return;
        patRes = application.getUserPat().patRecord;
        setData();
        onEven();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardCountEvent event) {
        if (!event.isTarget(this.getClass().getName())) return;
        if (event.type == 3) {
            if (patRes == null) {
                patRes = application.getUserPat().patRecord;
            }
            patRes.hosPatCount = String.valueOf(event.count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(this.getClass().getName())) return;
        if (event.type != 1) return;
        switch (event.status) {
            case "succeed":
                dialogDismiss();
                // The auth flag is written into patRes and then copied into the stored patient, so
                // later reads of getUserPat() see the verified state before the real-name views
                // refresh.
                patRes.setAuthStatus(true);
                UserPat pat = application.getUserPat();
                pat.setPatRes(patRes);
                application.setUserPat(pat);
                isRealName();
                break;
            case "failed":
                dialogDismiss();
                break;
        }
    }
}
