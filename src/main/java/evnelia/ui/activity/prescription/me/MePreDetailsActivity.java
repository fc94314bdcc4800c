package evnelia.ui.activity.prescription.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import evnelia.R;
import evnelia.net.pharmacy.PharmacySelftakeRequest;
import evnelia.net.prescription.my.OrderConfirm;
import evnelia.net.prescription.my.PreDetails;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

/**
 * 描述:处方单详情（arg0 = recipeOrderId）：待处理可到院自取，待取药可确认取药
 */
public class MePreDetailsActivity extends MBaseNormalBar {

    private PreDetails preDetails;
    private RecipeOrderRes order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_me_pre_details, true);
        setBarBack();
        setBarTvText(1, "处方详情");
        findViewById(R.id.take_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        preDetails = new PreDetails(this);
        preDetails.setOrderId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        preDetails.request();
    }

    /**
     * 处方单状态的文字
     */
    static String getStatusText(String status) {
        if ("NEEDHANDLE".equals(status)) {
            return "未处理";
        }
        if ("WAITDELIVER".equals(status)) {
            return "待发药";
        }
        if ("WAITTAKE".equals(status)) {
            return "待取药";
        }
        if ("DONE".equals(status)) {
            return "已完成";
        }
        return "";
    }

    private void setOrder(RecipeOrderRes order) {
        this.order = order;
        ((TextView) findViewById(R.id.pat_tv)).setText("就诊人：" + order.commpatName);
        ((TextView) findViewById(R.id.hos_tv)).setText(order.hosName + " " + order.docName);
        ((TextView) findViewById(R.id.ill_tv)).setText("诊断：" + order.diagnosis);
        ((TextView) findViewById(R.id.status_tv)).setText(getStatusText(order.status));
        ((TextView) findViewById(R.id.fee_tv)).setText("金额：" + order.totalFee + "元");
        findViewById(R.id.take_tv).setVisibility("NEEDHANDLE".equals(order.status) ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_tv).setVisibility("WAITTAKE".equals(order.status) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.take_tv) {
            PharmacySelftakeRequest selftake = new PharmacySelftakeRequest(this);
            selftake.setSelftakeParams(order.id, order.hosId, false);
            selftake.request();
            dialogShow();
        }
        if (id == R.id.confirm_tv) {
            OrderConfirm confirm = new OrderConfirm(this);
            confirm.setOrderId(order.id);
            confirm.request();
            dialogShow();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        switch (what) {
            case 202:
                setOrder((RecipeOrderRes) obj);
                loadingSucceed();
                break;
            case 203:
                loadingFailed();
                break;
            case 106:
            case 127:
                setOrder((RecipeOrderRes) obj);
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
