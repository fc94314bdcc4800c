/*
 * Shows a doctor's card loaded by the arg0 id and drives follow, share, consult and evaluate
 * actions from it. onCreate binds views and click handlers, then DocCardManager fetches the card;
 * callback 300 stores it and fills the screen. Follow and unfollow go through one DocFollow
 * manager, whose result arrives as callback 800 and is broadcast on EventBus to DocArticlePage.
 * Clicks and sharing do nothing until the card has loaded, and unfollowing waits for a HintDialog
 * confirmation delivered to onDialogBack.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.card.DocCardManager;
import dranodor.net.manager.docs.DocFollow;
import dranodor.net.res.card.DocCardRes;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.item.FollowEvent;
import dranodor.ui.pages.mine.DocArticlePage;
import dranodor.ui.share.ShareDocDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 医生名片 (arg0: 医生 id)：关注、分享、图文/视频咨询、复诊续方、评价.
 */
public class MDocCardActivity extends MBaseNormalBar {
    private DocCardManager cardManager;
    private DocFollow followManager;
    /**
     * Null until callback 300; onClick and option return early while it is null, so no action runs
     * before the card loads.
     */
    private DocCardRes card;
    private ShareDocDialog shareDialog;
    /**
     * Built on the first unfollow attempt and reused afterwards.
     */
    private HintDialog followDialog;

    private ImageView docIv;
    private TextView docNameTv, docTitleTv, docDeptTv, docHosTv, docSkillTv, docFollowTv;
    private TextView consultPicTv, consultVideoTv, consultReviewTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_doc_card, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医生名片");
        setBarTvText(2, "分享");
        docIv = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docTitleTv = (TextView) findViewById(R.id.doc_title_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        docHosTv = (TextView) findViewById(R.id.doc_hos_tv);
        docSkillTv = (TextView) findViewById(R.id.doc_skill_tv);
        docFollowTv = (TextView) findViewById(R.id.doc_follow_tv);
        consultPicTv = (TextView) findViewById(R.id.consult_pic_tv);
        consultVideoTv = (TextView) findViewById(R.id.consult_video_tv);
        consultReviewTv = (TextView) findViewById(R.id.consult_review_tv);
        docFollowTv.setOnClickListener(this);
        findViewById(R.id.consult_pic_ll).setOnClickListener(this);
        findViewById(R.id.consult_video_ll).setOnClickListener(this);
        findViewById(R.id.consult_review_ll).setOnClickListener(this);
        findViewById(R.id.doc_evaluate_tv).setOnClickListener(this);
        cardManager = new DocCardManager(this);
        cardManager.setDocId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        cardManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                card = (DocCardRes) obj;
                showCard();
                loadingSucceed();
                break;
            case 800:
                // Only the exact text "true" in other marks the doctor as followed; null or
                // anything else means not followed.
                card.doc.hasFollow = "true".equals(other);
                showFollow();
                FollowEvent event = new FollowEvent();
                // Only DocArticlePage is targeted, so it can update its own follow state for this
                // doctor.
                event.setTargets(DocArticlePage.class);
                event.docId = card.getDocId();
                // 1 after a follow, 2 after an unfollow, e.g. a successful unfollow leaves
                // hasFollow false and sends type 2.
                event.type = card.doc.hasFollow ? 1 : 2;
                EventBus.getDefault().post(event);
                break;
            // 801 changes nothing on screen but still reaches dialogDismiss below, so the progress
            // dialog closes.
            case 801:
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs for every callback code so the progress shown by follow or onDialogBack does not
        // stay up.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }

    private void showCard() {
        DocRes doc = card.doc;
        // The fallback avatar is picked from docGender.
        ImageLoader.loadAvatar(this, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), docIv);
        docNameTv.setText(doc.docName);
        docTitleTv.setText(doc.docTitle);
        docDeptTv.setText(doc.deptName);
        docHosTv.setText(doc.hosName);
        docSkillTv.setText(doc.docSkill);
        // Prices come from the card's getters, not from the raw doctor record.
        consultPicTv.setText(card.getConImagePrice());
        consultVideoTv.setText(card.getConVideoPrice());
        consultReviewTv.setText(card.getConReviewPrice());
        showFollow();
    }

    private void showFollow() {
        docFollowTv.setText(card.doc.hasFollow ? "已关注" : "关注");
        // Selected state mirrors the followed flag so the view can style both states.
        docFollowTv.setSelected(card.doc.hasFollow);
    }

    /**
     * Opens the share dialog for the loaded doctor; the dialog is built once and pointed at
     * card.doc on each call.
     */
    @Override
    protected void option() {
        if (card == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDocDialog(this);
        }
        shareDialog.setDoc(card.doc);
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (card == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.doc_follow_tv) {
            follow();
        } else if (id == R.id.consult_pic_ll) {
            // All three consult kinds open the same apply screen with the card; the third extra, 1
            // picture, 2 video or 3 review, tells them apart.
            ActivityRouter.startActivity(MDocConApplyActivity.class, card, "1");
        } else if (id == R.id.consult_video_ll) {
            ActivityRouter.startActivity(MDocConApplyActivity.class, card, "2");
        } else if (id == R.id.consult_review_ll) {
            ActivityRouter.startActivity(MDocConApplyActivity.class, card, "3");
        } else if (id == R.id.doc_evaluate_tv) {
            ActivityRouter.startActivity(DocEvaluatesActivity.class, card.getDocId());
        }
    }

    private void follow() {
        // Following needs a login, so a guest is sent to the login screen instead of sending a
        // request.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // Created before either branch, which is why onDialogBack can use it: the confirm dialog
        // is only shown after this line has run.
        if (followManager == null) {
            followManager = new DocFollow(this);
        }
        // An already followed doctor is not unfollowed here; the confirm dialog is shown and
        // onDialogBack sends the request.
        if (card.doc.hasFollow) {
            if (followDialog == null) {
                followDialog = new HintDialog(this);
                followDialog.setOnDialogBackListener(this);
                followDialog.setMsg("取消关注？", "取消关注后你无法再收到医生的停诊通知 、精选文章...");
                followDialog.setBtnsText("确定取消", "我在想想");
            }
            followDialog.show();
            return;
        }
        // Following needs no confirmation, so the request goes out at once with a progress dialog.
        followManager.followDoc(card.getDocId());
        dialogShow();
        followManager.request();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // Only button 1 sends the unfollow request; other buttons leave the follow state
        // unchanged.
        if (button == 1) {
            followManager.unfollowDoc(card.getDocId());
            dialogShow();
            followManager.request();
        }
    }
}
