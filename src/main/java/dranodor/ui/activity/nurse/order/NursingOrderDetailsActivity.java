/*
 * Shows one nurse order, fetched by the netOrderId extra. The bar is titled with serveTitle, or a
 * default title when that extra is missing. An optional pushed message from the content extra
 * appears above the order. The content extra also decides how a failed fetch is handled: with a
 * message the page still counts as loaded, without one it shows the failure state.
 */
package dranodor.ui.activity.nurse.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.manager.nurse.NurseOrdersManager;
import dranodor.net.res.nurse.NetOrdersDetailsRes;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 护理项目订单详情：serveTitle 标题，netOrderId 订单id，content 推送的消息（我的服务打开时没有）
 */
public class NursingOrderDetailsActivity extends MBaseNormalBar {
    private NurseOrdersManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_nurse_order, true);
        setBarColor();
        setBarBack();
        String title = getStringExtra("serveTitle");
        // Falls back to a fixed title when the screen is opened without serveTitle.
        setBarTvText(1, TextUtils.isEmpty(title) ? "护理订单详情" : title);
        TextView contentTv = (TextView) findViewById(R.id.order_content_tv);
        String content = getStringExtra("content");
        contentTv.setText(content);
        // The message view is hidden when there is no content, as when the order list opens this
        // screen.
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        manager = new NurseOrdersManager(this);
        manager.setId(getStringExtra("netOrderId"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // The success result is a single order; its fields fill one multi-line text, one
            // labelled field per line, ending with the total fee.
            NetOrdersDetailsRes order = (NetOrdersDetailsRes) obj;
            ((TextView) findViewById(R.id.order_msg_tv)).setText("服务项目：" + order.serveName
                    + "\n服务对象：" + order.compatName + "\n服务地址：" + order.address
                    + "\n预约时间：" + order.hopeTime + "\n费用合计：¥" + order.getTotalFee());
            loadingSucceed();
        } else if (TextUtils.isEmpty(getStringExtra("content"))) {
            loadingFailed();
        } else {
            // the pushed message stays readable without its order
            loadingSucceed();
        }
        super.onBack(what, obj, msg, other);
    }
}
