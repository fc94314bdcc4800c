/*
 * Shows one service package's name, content, price, usage and paid state. onCreate passes its own
 * intent through onNewIntent, so a first launch and a reused screen take the same path: refresh
 * the extras, mark a pushed notice as read, and reload.
 */
package mmine.ui.activity.plus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mmine.R;
import mmine.net.plus.PlusRequest;
import mmine.net.res.plus.PlusRes;

import modulebase.db.notify.NotifyHelper;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的：服务包详情，未付款或付款成功。arg0 服务包id；从消息（A2、A3）打开时为 consultId
 */
public class MMInePlusDetailActivity extends MBaseNormalBar {
    private TextView textTv;
    private PlusRequest plusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_text, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务包详情");
        textTv = (TextView) findViewById(R.id.text_tv);
        // This screen only displays, so the button in the shared layout is hidden.
        findViewById(R.id.btn_tv).setVisibility(View.GONE);
        plusRequest = new PlusRequest(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // The consultId notification is marked read only when the intent has a non-empty push
        // extra.
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            NotifyHelper.setRead(this, getStringExtra("consultId"));
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        String id = getStringExtra("arg0");
        // arg0 wins; an empty or absent arg0 falls back to consultId.
        plusRequest.setDetails(TextUtils.isEmpty(id) ? getStringExtra("consultId") : id);
        plusRequest.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            PlusRes plus = (PlusRes) obj;
            // Usage reads, for example, 已使用：2/5次. The status shows only paid or unpaid, not the
            // limit state that getStateText gives.
            textTv.setText(plus.plusName + "\n" + plus.plusContent + "\n价格：￥" + plus.plusPrice
                    + "\n已使用：" + plus.usedTimes + "/" + plus.limitTimes + "次\n状态：" + (plus.isPaid() ? "付款成功" : "未付款"));
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
