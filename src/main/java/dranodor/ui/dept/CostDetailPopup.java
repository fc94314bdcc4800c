package dranodor.ui.dept;

import android.app.Activity;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import modulebase.ui.win.popup.BasePopup;

import dranodor.R;
import dranodor.net.res.nurse.ChargesBean;

/**
 * 费用明细: each charge of the nurse service with its price, and the total.
 */
public class CostDetailPopup extends BasePopup {
    private TextView detailsTv, totalTv;

    public CostDetailPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.popup_cost_detail);
        detailsTv = (TextView) findViewById(R.id.cost_details_tv);
        totalTv = (TextView) findViewById(R.id.cost_total_tv);
    }

    /**
     * @param list  the charges (none before the fees arrived)
     * @param total their sum in yuan
     */
    public void setData(List<ChargesBean> list, BigDecimal total) {
        StringBuilder details = new StringBuilder();
        if (list != null) {
            for (ChargesBean bean : list) {
                if (details.length() > 0) {
                    details.append("\n");
                }
                details.append(bean.serveName).append("  ¥").append(bean.getServePrice());
            }
        }
        detailsTv.setText(details.toString());
        totalTv.setText("合计  ¥" + (total == null ? "0.00" : total.toString()));
    }
}
