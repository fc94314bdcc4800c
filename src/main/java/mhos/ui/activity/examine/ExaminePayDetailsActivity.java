/*
 * Lists the payment breakdown for an examination. onCreate reads the patient bean and the string
 * extras, hands the type, clinic number and the patient's id card and record number to
 * ExamPayManager, and requests. onBack then loads the returned list into PayCompleteAdapter.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.api.pay.ExamPayManager;
import mhos.ui.adapter.pay.PayCompleteAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;

public class ExaminePayDetailsActivity extends MBaseNormalBar {
    RefreshList lv;
    private ExamPayManager manager;
    private PayCompleteAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mbase_view_list_swipe,true);
        setBarColor();
        setBarBack();
        setBarTvText(1,"支付详情");

        lv = (RefreshList) findViewById(R.id.lv);
        // The list gets a null loading listener, so only the request made in onCreate fills it.
        lv.setOnLoadingListener(null);

        adapter=new PayCompleteAdapter();
        lv.setAdapter(adapter);

        // The "bean" extra is cast to IllPatRes; its id card and record number feed the request
        // parameters below.
        IllPatRes patRes= (IllPatRes) getObjectExtra("bean");

        manager=new ExamPayManager(this);

        String type=getStringExtra("arg0");
        String prescribeNum=getStringExtra("arg1");
        String clinicNum=getStringExtra("arg2");
        manager.setParams(type,clinicNum,patRes.commpatIdcard,patRes.getCompatRecordNumber());
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {
        if(action != 300){
            loadingFailed();
        }else{
            // Raw List: its elements go to setNewData without a type check.
            List typeRes= (List) t;
            adapter.setNewData(typeRes);
            loadingSucceed();
        }

        super.onBack(action, t, infoMsg, describe);
    }
}
