/*
 * Searches hospitals by name as the user types. Each change that leaves a non-blank trimmed key
 * sets that key on the HosNetworkTask and sends a request, and blank input empties the list
 * instead. Replies in onBack replace the HospitalAdapter data. A tap opens
 * HosNetworkDetailsActivity with the chosen SysHosVo, as the main hospital list does.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.library.baseui.activity.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.HosNetworkTask;
import mhos.ui.adapter.registered.HospitalAdapter;

import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.activity.MBaseActivity;
import modulebase.util.other.ActivityRouter;

/**
 * 医院信息，搜索界面,搜索医院列表
 */

public class HosNetworkSearchActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchEt;
    private ImageView searchDelIv;
    private ListView lv;
    private HosNetworkTask hospitalsManager;
    private HospitalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_network_search);

        findViewById(R.id.search_cancel_tv).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new BaseCompatActivity.InputWatcher());
        searchDelIv = (ImageView) findViewById(R.id.search_del_iv);
        searchDelIv.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);

        adapter = new HospitalAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        hospitalsManager = new HosNetworkTask(this);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The key is trimmed, so input made only of spaces counts as empty, and leading or
        // trailing spaces are never sent.
        String key = s.toString().trim();
        if (TextUtils.isEmpty(key)) {
            adapter.setData(new ArrayList<SysHosVo>());
        } else {
            hospitalsManager.setHosName(key);
            // Each edit sends its own request, and each reply replaces the whole list.
            hospitalsManager.request();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_cancel_tv) {
            finish();
        } else if (id == R.id.search_del_iv) {
            // The delete icon clears both the field and the list.
            searchEt.setText("");
            adapter.setData(new ArrayList<SysHosVo>());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityRouter.startActivity(HosNetworkDetailsActivity.class, adapter.getItem(position));
    }

    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    @Override
    public void onBack(int type, Object data, String error, String code) {
        // The dialog is dismissed for every reply type.
        dialogDismiss();
        switch (type) {
            case 2223:
                List<SysHosVo> list = (List<SysHosVo>) data;
                adapter.setData(list);
                // A successful reply clears the error. If the list is empty, a "no hospital found"
                // message is set for super.onBack to show instead.
                error = "";
                if (adapter.getCount() == 0) {
                    error = "未搜索到医院";
                }
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(type, data, error, code);
    }
}
