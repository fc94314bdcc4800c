/*
 * Shows the charges of one examination project from a ProjectPayInfoRes passed as extra "bean".
 * The project type becomes the title and the charge hint. The manager gets the hospital number
 * from "arg0" plus the bean's identification number and prescription. If the bean already holds
 * payInfo, the department, doctor, total and item list are filled at once with no request;
 * otherwise doRequest runs, and onBack fills the same views from the reply.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import mhos.R;
import mhos.net.api.pay.ProjectPayManager;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.ui.adapter.pay.ProjectPayAdapter;

import modulebase.ui.action.MBaseNormalBar;

import com.library.baseui.utils.text.ColorTextUtil;

public class ExamineProjectDetailsActivity extends MBaseNormalBar {
    TextView deptNameTv,deptDocNameTv,deptChargeHintTv,deptChargeTv;
    ListView lv;
    private ProjectPayManager manager;
    private ProjectPayAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hos_activity_examine_project_details);
        setBarColor();
        setBarBack();

        deptNameTv= (TextView) findViewById(R.id.dept_name_tv);
        deptDocNameTv= (TextView) findViewById(R.id.dept_doc_name_tv);
        deptChargeHintTv= (TextView) findViewById(R.id.dept_charge_hint_tv);
        deptChargeTv= (TextView) findViewById(R.id.dept_charge_tv);
        lv= (ListView) findViewById(R.id.lv);

        ProjectPayInfoRes projectPayInfo= (ProjectPayInfoRes) getObjectExtra("bean");
        String hospitalNumber =getStringExtra("arg0");

        setBarTvText(1,projectPayInfo.projecttype);
        deptChargeHintTv.setText(projectPayInfo.projecttype);
        adapter = new ProjectPayAdapter();
        lv.setAdapter(adapter);
        manager=new ProjectPayManager(this);

        // Params are set before the payInfo check, so the request is ready whichever branch
        // follows.
        manager.setParams(hospitalNumber,projectPayInfo.identificationnumber,projectPayInfo.medicalprescription);

        // If the bean already carries payInfo, the page is filled from it at once. When it is
        // null, onCreate calls doRequest and returns; onBack then fills the page from the
        // server's reply.
        PayInfo info=projectPayInfo.payInfo;
        if(info==null){
            doRequest();
            return;
        }

        deptNameTv.setText(info.deptname);
        deptDocNameTv.setText(info.docname);
        // The total is shown through ColorTextUtil.formatPrice rather than as the raw value.
        deptChargeTv.setText(ColorTextUtil.formatPrice(info.totalcost));
        adapter.setData(info.list);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {
        // Only 300 fills the views. The reply is cast to PayInfo, the same type as the bean's
        // payInfo, so both paths set the same four views.
        if(action!= 300)
           loadingFailed();
        else{
            PayInfo info= (PayInfo) t;
            deptNameTv.setText(info.deptname);
            deptDocNameTv.setText(info.docname);
            deptChargeTv.setText(ColorTextUtil.formatPrice(info.totalcost));
            adapter.setData(info.list);
            loadingSucceed();
        }

        super.onBack(action, t, infoMsg, describe);
    }


}
