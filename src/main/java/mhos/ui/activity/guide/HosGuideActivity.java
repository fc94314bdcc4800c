/*
 * Walks a guide flow from sex to body part to symptom to recommended departments. Each choice
 * clears the later ones and fires the next request: setSex loads parts, onPart loads symptoms, and
 * onSymptom requests companion details and departments together. Results come back in onBack and
 * feed the part list, the symptom list or ComplicationAdapter, which keeps the ticked companion
 * ids. The department button re-requests departments from the ticked ids or, with none ticked,
 * from the symptom alone.
 */
package mhos.ui.activity.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.abstracts.AbstractBaseAdapter;

import java.util.List;

import mhos.R;
import mhos.net.api.guide.PartRequest;
import mhos.net.api.guide.SymptomDeptsRequest;
import mhos.net.api.guide.SymptomDetailRequest;
import mhos.net.api.guide.SymptomRequest;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.guide.SymptomRes;
import mhos.ui.adapter.guide.ComplicationAdapter;
import mhos.ui.adapter.guide.DeptListener;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 就诊指引：选性别和身体部位，再选症状，得到推荐科室；勾选伴随症状后可重新推荐。科室打开 HospitalGuideDeptsActivity
 */
public class HosGuideActivity extends MBaseNormalBar implements DeptListener {
    private PartRequest partRequest;
    private SymptomRequest symptomRequest;
    private SymptomDetailRequest detailRequest;
    private SymptomDeptsRequest deptsRequest;
    private TextAdapter<PartsRes> partAdapter;
    private TextAdapter<SymptomRes> symptomAdapter;
    private ComplicationAdapter complicationAdapter;
    private TextView manTv;
    private TextView womanTv;
    //选中的部位和症状
    private PartsRes part;
    /**
     * Both are reset to null when an earlier step changes, and a null symptom blocks the
     * department button.
     */
    private SymptomRes symptom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_guide);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊指引");
        manTv = (TextView) findViewById(R.id.guide_man_tv);
        womanTv = (TextView) findViewById(R.id.guide_woman_tv);
        manTv.setOnClickListener(this);
        womanTv.setOnClickListener(this);
        findViewById(R.id.guide_dept_tv).setOnClickListener(this);

        partAdapter = new TextAdapter<PartsRes>();
        ListView partLv = (ListView) findViewById(R.id.part_lv);
        partLv.setAdapter(partAdapter);
        partLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPart(partAdapter.getItem(position));
            }
        });
        symptomAdapter = new TextAdapter<SymptomRes>();
        ListView symptomLv = (ListView) findViewById(R.id.symptom_lv);
        symptomLv.setAdapter(symptomAdapter);
        symptomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSymptom(symptomAdapter.getItem(position));
            }
        });
        complicationAdapter = new ComplicationAdapter();
        complicationAdapter.setListener(this);
        ((ListView) findViewById(R.id.complication_lv)).setAdapter(complicationAdapter);

        partRequest = new PartRequest(this);
        symptomRequest = new SymptomRequest(this);
        detailRequest = new SymptomDetailRequest(this);
        deptsRequest = new SymptomDeptsRequest(this);
        // Starts with male selected, which also loads the first part list.
        setSex("1");
    }

    /**
     * @param sex 1 男；2 女
     */
    private void setSex(String sex) {
        // The chosen sex gets the highlight colour and the other gets the normal text colour.
        manTv.setTextColor(Color.parseColor("1".equals(sex) ? "#FF3B9DFF" : "#FF333333"));
        womanTv.setTextColor(Color.parseColor("2".equals(sex) ? "#FF3B9DFF" : "#FF333333"));
        // Part, symptom, the symptom list and the departments are cleared before the new part
        // request, so choices made under the old sex do not stay on screen.
        part = null;
        symptom = null;
        symptomAdapter.setData(null);
        showDepts(null, null);
        partRequest.setSex(sex);
        partRequest.request();
    }

    private void onPart(PartsRes part) {
        this.part = part;
        symptom = null;
        showDepts(null, null);
        // The whole PartsRes goes to the symptom request; its id is read again later in onSymptom.
        symptomRequest.setPart(part);
        symptomRequest.request();
    }

    private void onSymptom(SymptomRes symptom) {
        this.symptom = symptom;
        showDepts(null, null);
        // Reads part.id, so this relies on onPart having set part first.
        detailRequest.setSymptom(symptom.id, part.id);
        detailRequest.request();
        // Details and departments are requested one after the other without waiting, and each
        // result arrives separately in onBack as 900 or 500.
        deptsRequest.setSymptomHospital(symptom.id, null);
        deptsRequest.request();
    }

    private void showDepts(List<SymptomDeptRes> depts, List<SymptomDetailsRes> details) {
        // Both null means reset: the ticked ids are cleared and both adapter lists are replaced
        // with empty ones.
        if (depts == null && details == null) {
            complicationAdapter.checkedIds.clear();
            complicationAdapter.setDepts(new java.util.ArrayList<SymptomDeptRes>());
            complicationAdapter.setDetails(new java.util.ArrayList<SymptomDetailsRes>());
            return;
        }
        complicationAdapter.setDepts(depts);
        complicationAdapter.setDetails(details);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.guide_man_tv) {
            setSex("1");
        } else if (id == R.id.guide_woman_tv) {
            setSex("2");
        } else if (id == R.id.guide_dept_tv) {
            // Without a chosen symptom there is nothing to recommend from, so a toast asks for one
            // first.
            if (symptom == null) {
                modulebase.util.other.ToastUtil.showToast("请先选择症状");
                return;
            }
            //按勾选的伴随症状重新推荐；没有勾选时按症状
            if (complicationAdapter.checkedIds.size() > 0) {
                deptsRequest.setDetailIds(complicationAdapter.checkedIds, null);
            } else {
                deptsRequest.setSymptomHospital(symptom.id, null);
            }
            deptsRequest.request();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                //部位的请求带回性别（other），症状的请求不带
                if (other != null) {
                    // Both list requests return 300, so a part result is told apart from a symptom
                    // result only by other being non-null.
                    partAdapter.setData((List<PartsRes>) obj);
                } else {
                    symptomAdapter.setData((List<SymptomRes>) obj);
                }
                break;
            case 900://伴随症状
                showDepts(null, (List<SymptomDetailsRes>) obj);
                break;
            case 500://推荐科室
                showDepts((List<SymptomDeptRes>) obj, null);
                break;
        }
        // super.onBack runs for every code after the lists are updated.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 部位和症状：一行一个名称
     */
    static class TextAdapter<T> extends AbstractBaseAdapter<T> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_guide_text, null);
            }
            T item = list.get(position);
            String name = item instanceof PartsRes ? ((PartsRes) item).name : ((SymptomRes) item).name;
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(name);
            return convertView;
        }
    }
}
