/*
 * Edits either a card number (type 1) or a certificate number together with its certificate type
 * (type 2) for the patient in extra "bean", falling back to the user's own patient record. Type 1
 * hides the type picker and is ready at once; type 2 loads the certificate list through
 * SystemManager, preselects "CN" when the list has it, and lets a popup change selectCert. Submit
 * trims the input, checks it, and hands the number, a null end time and, for type 2, the
 * certificate type to onRequest, which does nothing here and is left to subclasses.
 */
package mpatcard.ui.activity.cards;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.json.JsonUtil;
import com.library.baseui.util.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import card.ui.R;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.util.other.ToastUtil;

/**
 * 修改卡号（arg0 "1"）或证件（arg0 "2"）；就诊人为 bean，没有则为本人；提交由子类 onRequest 完成
 */
public class CardUpdateActivity extends MBaseNormalBar implements CertificatePopup.OnCertificateListener {

    //1 卡号，2 证件
    protected int type;
    protected MCertificateBean selectCert;
    protected String patAge, patSex, patBirthday;
    protected IllPatRes patRes;
    private List<MCertificateBean> certs;
    private CertificatePopup certPopup;
    private TextView cardTypeTv;
    private EditText cardNumEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_card_update, true);
        setBarBack();
        // Any arg0 other than "2", including a missing one, gives type 1.
        type = "2".equals(getStringExtra("arg0")) ? 2 : 1;
        setBarTvText(1, type == 1 ? "修改卡号" : "修改证件");
        patRes = (IllPatRes) getObjectExtra("bean");
        if (patRes == null) {
            patRes = application.getUserPat().patRecord;
        }
        patAge = patRes.commpatAge;
        patSex = patRes.commpatGender;
        // The birthday becomes a date string, or null when absent; age, sex and birthday are kept
        // in protected fields that this class does not read again.
        patBirthday = patRes.commpatBirthday == null ? null
                : DateUtil.format(patRes.commpatBirthday, DateUtil.FORMAT_DATE);
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        cardNumEt = (EditText) findViewById(R.id.card_num_et);
        cardTypeTv.setOnClickListener(this);
        findViewById(R.id.card_update_tv).setOnClickListener(this);
        if (type == 1) {
            cardTypeTv.setVisibility(View.GONE);
            cardNumEt.setHint("请输入卡号");
            loadingSucceed();
            return;
        }
        cardNumEt.setHint("请输入证件号");
        doRequest();
    }

    @Override
    protected void doRequest() {
        SystemManager certsManager = new SystemManager(this);
        certsManager.loadInfo();
        certsManager.loadList();
    }

    @Override
    public void onCertificateType(MCertificateBean cert) {
        selectCert = cert;
        cardTypeTv.setText(cert.cardName);
    }

    @Override
    protected void onClick(int id) {
        // Clicks on the type field do nothing until the list has loaded; the popup is created
        // once, reused, and given the current type to mark.
        if (id == R.id.card_type_tv && certs != null) {
            if (certPopup == null) {
                certPopup = new CertificatePopup(this);
                certPopup.setOnCertificateListener(this);
            }
            certPopup.setData(certs, selectCert.cardType);
            certPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (id != R.id.card_update_tv) {
            return;
        }
        String num = cardNumEt.getText().toString().trim();
        if (num.length() == 0) {
            ToastUtil.showToast(type == 1 ? "请输入卡号" : "请输入证件号");
            return;
        }
        // Only the "CN" type has a length rule: exactly 18 characters after trimming, so a
        // 17-character number is rejected.
        if (type == 2 && "CN".equals(selectCert.cardType) && num.length() != 18) {
            ToastUtil.showToast("请输入正确的身份证号");
            return;
        }
        // Type 1 passes a null certificate type.
        onRequest(num, null, type == 2 ? selectCert.cardType : null);
    }

    /**
     * 提交修改
     */
    protected void onRequest(String cardNum, String endTime, String cardType) {
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 6200) {
            // Code 6200 carries the certificate list as a JSON string; a null or empty result
            // fails the load.
            certs = (List) JsonUtil.fromJson((String) obj, ArrayList.class, MCertificateBean.class);
            if (certs == null || certs.size() == 0) {
                loadingFailed();
            } else {
                // The first entry is selected, then every "CN" entry overrides it, so the last
                // "CN" wins and the first entry is kept only when none is "CN".
                onCertificateType(certs.get(0));
                for (MCertificateBean cert : certs) {
                    if ("CN".equals(cert.cardType)) {
                        onCertificateType(cert);
                    }
                }
                loadingSucceed();
            }
        }
        if (what == 6301) {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
