/*
 * Dialog that shows a doctor's card (avatar, name, title, department, hospital, QR code) and lets
 * the user share it through ShareUtil or save it as an image. setDoc must be called before the
 * dialog is first shown, because onCreate fills the views once via fillViews. The share buttons
 * dismiss the dialog and pass on a link built from UrlConfig's share URL plus the doctor id.
 * Saving first requests storage permission; ShareCallback then renders cardLayout to a file, adds
 * it to the gallery and reports the result in a toast.
 */
package dranodor.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.net.config.UrlConfig;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.win.dialog.DialogCallback;
import modulebase.util.image.ImageLoader;
import modulebase.utile.image.MediaUtil;
import modulebase.util.other.GenderUtil;
import modulebase.utile.other.PermissionUtil;
import modulebase.utile.other.Permissions;
import modulebase.utile.other.ShareUtil;
import modulebase.util.other.ToastUtil;
import modulebase.utile.other.ViewSaveUtil;

import dranodor.R;

/**
 * 医生名片分享dialog
 */

public class ShareDocDialog extends DialogCallback {
    /**
     * The card container is the view rendered to an image on save.
     */
    LinearLayout cardLayout;
    ImageView avatarView;
    private TextView tagView;
    TextView nameView, hospitalView, deptView;
    ImageView qrcodeView;

    private DocRes doc;
    /**
     * Kept as an Activity for the share and permission calls, which take an Activity rather than
     * the dialog's context.
     */
    private Activity activity;

    public ShareDocDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doc_share);

        cardLayout= (LinearLayout) findViewById(R.id.doc_card_ll);
        avatarView = (ImageView) findViewById(R.id.doc_iv);
        tagView= (TextView) findViewById(R.id.doc_tag_tv);
        nameView = (TextView) findViewById(R.id.doc_name_tv);
        hospitalView = (TextView) findViewById(R.id.doc_hos_tv);
        deptView = (TextView) findViewById(R.id.doc_dept_tv);
        qrcodeView = (ImageView) findViewById(R.id.doc_qrcode_iv);

        findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_save_iv_tv).setOnClickListener(this);

        fillViews();
    }

    public void setDoc(DocRes doc) {
        this.doc = doc;
    }

    private void fillViews() {
        // Without a doc the views keep their layout defaults.
        if (doc == null) return;
        // The tag view appears only for famous doctors; the avatar falls back to a gender-based
        // default image.
        tagView.setVisibility(doc.famous?View.VISIBLE:View.GONE);
        ImageLoader.loadAvatar(getContext(), doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), avatarView);
        nameView.setText(doc.docName);
        deptView.setText(doc.docTitle + "    " + doc.deptName);
        hospitalView.setText(doc.hosName);
        ImageLoader.loadImage(getContext(), doc.docQrcode, R.drawable.default_image, qrcodeView);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_wx_friend_tv) {
            dismiss();
            // The share link is the configured doctor-share base URL with the doctor id appended,
            // and the message names hospital, department and title in that order.
            String url = UrlConfig.getDocShareUrl() + doc.id;
            String title = doc.docName;
            String content = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            ShareUtil.getInstance().shareWxFriend(activity, title, content, url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        } else if (v.getId() == R.id.share_wx_friend_circle_tv) {
            dismiss();
            String url = UrlConfig.getDocShareUrl() + doc.id;
            String title = doc.docName;
            String content = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            ShareUtil.getInstance().shareWxCircle(activity, title, content, url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        } else if (v.getId() == R.id.share_save_iv_tv) {
            // 900 is the request code handed to PermissionUtil; the dialog is not dismissed here
            // and stays open until the result arrives.
            PermissionUtil.getInstance().requestPermissions(activity, new ShareCallback(), 900, Permissions.STORAGE);
        }
    }

    class ShareCallback implements PermissionUtil.OnPermissionListener {
        @Override
        public void onPermissionResult(int code, int type) {
            switch (code) {
                case PermissionUtil.GRANTED:
                    // The saved file is named after the doctor; an empty path means saving failed,
                    // which gives the failure toast and no gallery entry.
                    String filePath = ViewSaveUtil.saveView(cardLayout, doc.docName);
                    String msg = "名片保存失败";
                    if (!TextUtils.isEmpty(filePath)) {
                        msg = "名片保存在：" + filePath;
                        MediaUtil.addToGallery(getContext(), filePath, doc.docName);
                    }
                    ToastUtil.showToast(msg);
                    dismiss();
                    break;
                // Permanent denial shows a hint to grant the permission manually and leaves the
                // dialog open; other results do nothing.
                case PermissionUtil.DENIED_FOREVER:
                    PermissionUtil.getInstance().showPermissionHint(1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onOpenSetting(boolean noRemind) {

        }
    }

}
