/*
 * Shows one service's icon and description as HTML, reusing the hospital detail layout with its
 * department and doctor sections hidden. The TeamServiceRes extra "bean" supplies the bar title
 * and the id for HosNetworkServiceDetailsTask. setData turns reply 1 into HTML and loads it into
 * the web view. The chat button opens the chat with the typed text and the service name, but only
 * after login.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mhos.R;
import mhos.net.registered.HosNetworkServiceDetailsTask;

import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * 服务详情
 */
public class HosNetworkServiceDetailsActivity extends MBaseWebActivity {
    private WebViewFly hosMsgValueWv;
    private HosNetworkServiceDetailsTask manager;
    private EditText serviceEt;
    private String serveName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_network_details, true);

        hosMsgValueWv = (WebViewFly) findViewById(R.id.hos_msg_value_wv);
        // This page has no department or doctor lists, so both of those sections of the shared
        // layout are hidden.
        findViewById(R.id.hos_dept_ll).setVisibility(View.GONE);
        findViewById(R.id.hos_doc_ll).setVisibility(View.GONE);
        findViewById(R.id.service_go_tv).setOnClickListener(this);
        serviceEt = (EditText) findViewById(R.id.service_et);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        setWebView(hosMsgValueWv);
        TeamServiceRes res = (TeamServiceRes) getObjectExtra("bean");
        // serveName is kept in a field because onClick passes it to the chat screen.
        serveName = res.serveName;
        setBarTvText(1, serveName);
        setBarColor();
        setBarBack();
        manager = new HosNetworkServiceDetailsTask(this);
        manager.setId(res.id);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    private void setData(TeamServiceRes res) {
        String icon = res.serveIcon;
        // The icon is wrapped in an img tag only when it is non-empty, and the URL is inserted as
        // given. A null or empty icon adds nothing.
        if (!TextUtils.isEmpty(icon)) icon = "<p><img src=" + icon + " alt=\"\"/><br/></p>";
        else icon = "";
        String value = res.serveDescription;
        // A null description becomes empty, so the styled paragraph is still built. A service with
        // an icon and no text shows only the picture.
        if (value == null) value = "";
        value = "<p><span style=\"color:#222222;font-family:Consolas;\" lucida=\"\">" + value + "</span></p>";
        // The icon goes first and the description follows it.
        String html = icon + value;
        setLoadingHtmlData(html);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onBack(int id, Object data, String error, String code) {
        switch (id) {
            case 1:
                // Reply 1 loads the icon and description as HTML.
                setData((TeamServiceRes) data);
                loadingSucceed();
                break;
            // Any other reply id shows the failure state. super.onBack then runs for every id.
            default:
                loadingFailed();
                break;
        }
        super.onBack(id, data, error, code);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.service_go_tv) {
            // Without a login, the user is sent to the login screen and the chat does not open.
            if (!isLogin) {
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            String key = serviceEt.getText().toString();
            // The chat gets mode "3", the untrimmed typed text, and the service name, where the
            // hospital page passes mode "1" and only the text.
            ActivityRouter.startActivity(application.getActivityClass("MDocMsgChatActivity"), new String[]{"3", key, serveName});
        }
    }
}
