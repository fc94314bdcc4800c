/*
 * Adds an identity document to the user's profile. `onCreate` starts loading the certificate
 * types. Result 6200 fills `certsData` and preselects the "CN" type when the list has one. The
 * user can pick another type from a popup. For "CN" the sex and birthday come from the number
 * itself and the extra panel is hidden. For other types the user picks them with `SexPopup` and
 * `DatePicker`. Submit sends everything through `PatInfoUpdateCall`. Result 300 replaces the
 * stored `UserPat` while keeping the previous login time.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.json.JsonUtil;
import com.library.baseui.utils.string.IdCardUtil;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.account.PatInfoUpdateCall;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.SexPopup;
import modulebase.ui.win.popup.datepicker.DatePicker;
import modulebase.ui.win.popup.datepicker.DatePickerUtil;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;

/**
 * describe 添加身份证（证件类型、证件号；非身份证另填性别、出生日期）
 */
public class MAccountCardEditActivity extends MBaseNormalBar implements
        CertificatePopup.OnCertificateListener, SexPopup.OnSexSelectListener {

    private EditText idCardEt;
    private TextView cardTypeTextTv, patSexTv, patBirthTv;
    private View llPatInfo;
    /**
     * Stays null until result 6200 arrives, and taps on the card type are ignored until then.
     */
    private List<MCertificateBean> certsData;
    /**
     * Stays null until a type is applied, and submit is ignored while it is null.
     */
    private MCertificateBean selectCert;
    private CertificatePopup popupCertificates;
    private SexPopup sexPopup;
    private DatePicker datePicker;
    /**
     * `patSex` holds the code form from `GenderUtil`, and `patBirthday` holds text. Both are
     * cleared on every type change.
     */
    private String patSex, patBirthday;
    private PatInfoUpdateCall updateCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_card_edit, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "添加身份证");
        idCardEt = (EditText) findViewById(R.id.id_card_et);
        cardTypeTextTv = (TextView) findViewById(R.id.card_type_text_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        patBirthTv = (TextView) findViewById(R.id.pat_birth_tv);
        llPatInfo = findViewById(R.id.ll_pat_info);
        findViewById(R.id.card_type_tv).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        patSexTv.setOnClickListener(this);
        patBirthTv.setOnClickListener(this);
        // The chosen date is stored and shown as the same formatted string.
        datePicker = new DatePicker(this, new DatePicker.OnDateSelectListener() {
            @Override
            public void onDateSelected(long dateTime) {
                patBirthday = DatePickerUtil.format(dateTime, false);
                patBirthTv.setText(patBirthday);
            }
        });
        updateCall = new PatInfoUpdateCall(this);
        // Results of these loads come back through `onBack` as 6200 or 6301.
        SystemManager certsManager = new SystemManager(this);
        certsManager.loadInfo();
        certsManager.loadList();
    }

    /**
     * A null selection counts as not "CN".
     */
    private boolean isIdCardType() {
        return selectCert != null && "CN".equals(selectCert.cardType);
    }

    @Override
    protected void onClick(int id) {
        // The popup is built once and reused. The current type is passed in so the popup can mark
        // it.
        if (id == R.id.card_type_tv && certsData != null) {
            if (popupCertificates == null) {
                popupCertificates = new CertificatePopup(this);
                popupCertificates.setOnCertificateListener(this);
            }
            popupCertificates.setData(certsData, selectCert.cardType);
            popupCertificates.showLocation(Gravity.BOTTOM);
            return;
        }
        // The sex and birthday pickers only open for non-"CN" types, since for "CN" both values
        // are derived at submit.
        if (id == R.id.pat_sex_tv && !isIdCardType()) {
            if (sexPopup == null) {
                sexPopup = new SexPopup(this);
                sexPopup.setOnSexSelectListener(this);
            }
            sexPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (id == R.id.pat_birth_tv && !isIdCardType()) {
            datePicker.show();
            return;
        }
        if (id == R.id.submit_tv && selectCert != null) {
            submit();
        }
    }

    /**
     * For "CN" the number is validated and both fields are derived from it. For any other type,
     * the values picked earlier are required.
     */
    private void submit() {
        String idCard = idCardEt.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast("请输入证件号");
            return;
        }
        if (isIdCardType()) {
            if (!IdCardUtil.isIdCard(idCard)) {
                ToastUtil.showToast("请输入正确的身份证号");
                return;
            }
            patSex = GenderUtil.toCode(IdCardUtil.getSex(idCard));
            // The dashes are inserted at index 4 and then 7. The second index counts the first
            // dash: "19900101" becomes "1990-0101" and then "1990-01-01".
            StringBuilder sb = new StringBuilder(IdCardUtil.getBirthday(idCard));
            sb.insert(4, "-");
            sb.insert(7, "-");
            patBirthday = sb.toString();
        } else if (TextUtils.isEmpty(patSex)) {
            ToastUtil.showToast("请选择性别");
            return;
        } else if (TextUtils.isEmpty(patBirthday)) {
            ToastUtil.showToast("请选择出生日期");
            return;
        }
        // The server receives the number, the type code, the sex code and the birthday string.
        updateCall.updatePatInfo(idCard, selectCert.cardType, patSex, patBirthday);
        updateCall.request();
        dialogShow();
    }

    /**
     * Resetting sex and birthday on every type change keeps values picked for one type from being
     * sent with another.
     */
    @Override
    public void onCertificateType(MCertificateBean certificateBean) {
        selectCert = certificateBean;
        cardTypeTextTv.setText(certificateBean.cardName);
        llPatInfo.setVisibility(isIdCardType() ? View.GONE : View.VISIBLE);
        patSex = "";
        patBirthday = "";
        patSexTv.setText("");
        patBirthTv.setText("");
    }

    @Override
    public void onSelectSex(String sex) {
        patSexTv.setText(sex);
        // The label is shown, but the code form is what gets submitted.
        patSex = GenderUtil.toCode(sex);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Dismissed before handling any result code.
        dialogDismiss();
        switch (what) {
            case 6200://证件类型
                // A failed parse or an empty list shows the loading-failed state and leaves no
                // selection.
                certsData = (List) JsonUtil.fromJson((String) obj, ArrayList.class, MCertificateBean.class);
                if (certsData == null || certsData.size() == 0) {
                    loadingFailed();
                    break;
                }
                // The first entry is the default. The loop then reapplies each "CN" entry, so the
                // last "CN" match wins and the form is reset each time.
                onCertificateType(certsData.get(0));
                for (MCertificateBean cert : certsData) {
                    if ("CN".equals(cert.cardType)) {
                        onCertificateType(cert);
                    }
                }
                loadingSucceed();
                break;
            case 6301:
                loadingFailed();
                break;
            // `userCommonPatVo` becomes `patRecord`. The old `loginTime` is copied over so
            // replacing the stored user keeps it.
            case 300:
                msg = "保存成功";
                UserPatDTO dto = (UserPatDTO) obj;
                dto.setPatIdCard();
                UserPat pat = dto.pat;
                pat.patRecord = dto.userCommonPatVo;
                UserPat old = application.getUserPat();
                if (old != null) {
                    pat.loginTime = old.loginTime;
                }
                application.setUserPat(pat);
                finish();
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker after the base cleanup.
        datePicker.release();
    }
}
