/*
 * Payment-success screen for a team service passed as the extra "bean". It shows a message with
 * the service name highlighted, marks the service as paid and posts a TeamServiceItem on EventBus
 * for its subscribers. The two buttons either open the order details for the service's consultId
 * or simply close this screen.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.mdt.TeamServiceRes;

import dranodor.R;
import dranodor.ui.activity.help.MDocMsgChatActivity;
import dranodor.ui.item.TeamServiceItem;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;

public class MDocMDTOrderSucceedActivity extends CardBaseDataActivity {

    private TeamServiceRes serviceBean;
    private TextView orderMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdt_order_succeed);
        serviceBean = ((TeamServiceRes) getObjectExtra("bean"));

        setBarColor();
        setBarBack();
        setBarTvText(1, "支付成功");
        orderMsgTv = (TextView) findViewById(R.id.order_msg_tv);
        findViewById(R.id.order_details_tv).setOnClickListener(this);
        findViewById(R.id.order_chat_tv).setOnClickListener(this);
        String teamName = serviceBean.serveName;
        // A null name becomes "" so the highlight range below can use its length.
        if (teamName==null)teamName = "";
        // The colored range starts at 6, the length of the fixed prefix "您已成功购买", and ends after
        // the name; for example a four-character name is colored from index 6 to 10.
        Spanned text = ColorTextUtil.getColorText("#0893FF",
                "您已成功购买"+teamName+" <br>平台将会以短信的方式将预约结果发送到您的手机上",
                6, teamName.length() + 6);

        orderMsgTv.setText(text);
        // The received object itself is changed and is then carried by the posted item.
        serviceBean.payStatus = "PAY_SUCCESS";
        TeamServiceItem item = new TeamServiceItem();
        // The posted item holds position 1, the paid service and MDocMsgChatActivity as its class.
        item.position = 1;
        item.teamService = serviceBean;
        item.cls = MDocMsgChatActivity.class;
        EventBus.getDefault().post(item);

    }


    @Override
    protected void onClick(int v) {
        if (v == R.id.order_details_tv) {
            ActivityRouter.startActivity(MDocMDTOrderDetailsActivity.class, new String[]{serviceBean.consultId});
            // The details screen is opened and this one is closed, so going back skips the success
            // page.
            finish();
        } else if (v == R.id.order_chat_tv) {
            finish();
        }
    }


}
