/*
 * Runs the second registration step: name, an optional certificate number with its type, a
 * password and, for non-default types, sex and birthday, all added to the MAccountRegisterReq from
 * the previous step. SystemManager loads data on create, and onBack code 6200 parses the
 * certificate list and picks a default selectCert. ID edits and certificate choices pass through
 * patIcCardData and onCertificateType, which show the extra row and, for the default type with a
 * valid ID, derive sex and birthday. Submit fills req and sends it through RegisterCall, and code
 * 300 stores the new user, caches the login and opens the success screen. The click handlers
 * dereference selectCert, so they expect the 6200 result first.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.json.JsonUtil;
import com.igexin.sdk.PushManager;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.utils.string.IdCardUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import maccount.R;
import maccount.net.account.RegisterCall;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.CacheUtil;
import modulebase.common.util.EncryptUtil;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.TokenManager;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.util.InputUtil;
import modulebase.ui.bean.MCertificateBean;
import modulebase.ui.win.popup.CertificatePopup;
import modulebase.ui.win.popup.SexPopup;
import modulebase.ui.win.popup.datepicker.DatePicker;
import modulebase.ui.win.popup.datepicker.DatePickerUtil;

/**
 * describe 注册，信息填写界面
 */

public class MAccountRegisterDataActivity extends MBaseNormalBar implements
        CertificatePopup.OnCertificateListener, SexPopup.OnSexSelectListener {

    private EditText usernameEt, idCardEt, passwordEt;
    private TextView submitTv, cardTypeTv, cardTypeTextTv, patSexTv, patBirthTv, patAgeTv;
    private LinearLayout llPatInfo;
    /**
     * patSex holds a gender code from GenderUtil.toCode; patBirthday comes either from the ID
     * ("1990-01-15" style) or from the date picker.
     */
    private String patIdCard, patName, patPassword, patSex, patBirthday;
    /**
     * Read from the "bean" extra; this screen adds the patient fields and sends the same object.
     */
    private MAccountRegisterReq req;
    private RegisterCall registerManager;
    //证件管理，获取证件类型信息用
    private List<MCertificateBean> certsData;
    /**
     * Stays null until initCertsData runs, and the submit, card type, birth and sex handlers read
     * its cardType.
     */
    private MCertificateBean selectCert;
    private CertificatePopup popupCertificates;
    private SystemManager systemManager;
    private SexPopup selectSexPopup;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register_data, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");
        initsView();
        req = (MAccountRegisterReq) getObjectExtra("bean");
        registerManager = new RegisterCall(this);
        //获取证件类型信息
        systemManager = new SystemManager(this);
        // Results arrive in onBack; 6200 carries the certificate list as JSON and 6301 a failure
        // message.
        systemManager.loadInfo();
        systemManager.loadList();
    }

    private void initsView() {
        usernameEt = (EditText) findViewById(R.id.username_et);
        usernameEt.addTextChangedListener(new InputWatcher());
        idCardEt = (EditText) findViewById(R.id.id_card_et);
        idCardEt.addTextChangedListener(new IdCardTextWatcher());
        passwordEt = (EditText) findViewById(R.id.password_et);
        submitTv = (TextView) findViewById(R.id.submit_in_button);
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        cardTypeTextTv = (TextView) findViewById(R.id.card_type_text_tv);
        submitTv.setOnClickListener(this);
        cardTypeTv.setOnClickListener(this);
        llPatInfo = (LinearLayout) findViewById(R.id.ll_pat_info);
        // Hidden until patIcCardData or onCertificateType decides sex and birthday should be
        // shown.
        llPatInfo.setVisibility(View.GONE);
        patBirthTv = (TextView) findViewById(R.id.pat_birth_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        patBirthTv.setOnClickListener(this);
        patSexTv.setOnClickListener(this);
        initDatePicker();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Only the name gates submit; the ID and password are not required for the button.
        boolean hasName = !TextUtils.isEmpty(usernameEt.getText().toString());
        submitTv.setSelected(hasName);
        submitTv.setEnabled(hasName);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        // The keyboard is hidden on every click, before dispatching by id.
        InputUtil.hideInput(usernameEt);
        if (v == R.id.submit_in_button) {
            //注册操作
            patName = usernameEt.getText().toString();
            patIdCard = idCardEt.getText().toString();
            patPassword = passwordEt.getText().toString();
            if (TextUtils.isEmpty(patName)) {
                ToastUtil.showToast("");
                return;
            }
            // ID checks run only when an ID was typed. The empty cardType requires
            // IdCardUtil.isIdCard to pass. Any other type requires a birthday and sex chosen by
            // hand, and only that branch writes them into req.
            if (!TextUtils.isEmpty(patIdCard)) {
                if (TextUtils.isEmpty(patIdCard)) {
                    ToastUtil.showToast("");
                    return;
                }
                if (TextUtils.equals("", selectCert.cardType)) {
                    if (!IdCardUtil.isIdCard(patIdCard)) {
                        ToastUtil.showToast("");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(patBirthday)) {
                        ToastUtil.showToast("请选择出生日期");
                        return;
                    }
                    if (TextUtils.isEmpty(patSex)) {
                        ToastUtil.showToast("");
                        return;
                    }
                    req.gender = patSex;
                    req.patBirthday = patBirthday;
                }
            }
            req.patIdcard = patIdCard;
            req.patName = patName;
            req.password = patPassword;
            // req carries the raw password and its encrypted form; the encrypted form is what gets
            // cached after registration.
            req.patPassword = EncryptUtil.encrypt(patPassword);
            // The push SDK client id is sent as the device id.
            req.deviceId = PushManager.getInstance().getClientid(this);
            // The type is sent even when no ID was entered.
            req.patIdcardType= selectCert.cardType;
            // register stores the request and request sends it; the dialog opened next is
            // dismissed in onBack on 300 or 301.
            registerManager.register(req);
            registerManager.request();
            dialogShow();
            return;
        }
        if (v == R.id.card_type_tv) {
            //选择证件类型
            if (popupCertificates == null) {
                popupCertificates = new CertificatePopup(this);
                popupCertificates.setOnCertificateListener(this);
            }
            popupCertificates.setData(certsData, selectCert.cardType);
            popupCertificates.showLocation(Gravity.BOTTOM);
            return;
        }
        if (v == R.id.pat_birth_tv) {
            //点击选择出生日期
            if ("".equals(selectCert.cardType))
                return;
            datePicker.show();
            return;
        }
        if (v == R.id.pat_sex_tv) {
            //点击选择性别
            if ("".equals(selectCert.cardType))
                return;
            if (selectSexPopup == null) {
                selectSexPopup = new SexPopup(this);
                selectSexPopup.setOnSexSelectListener(this);
            }
            selectSexPopup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onSelectSex(String sex) {
        patSexTv.setText(sex);
        // The view shows the readable text while patSex keeps the code that is sent.
        patSex = GenderUtil.toCode(sex);
    }


    /**
     * A non-default type only shows the row and keeps any hand-picked values. The default type
     * with a valid ID derives sex and birthday: a birthday of "19900115" becomes "1990-0115" after
     * the insert at 4 and "1990-01-15" after the insert at 7. Otherwise the row is hidden and
     * patSex and patBirthday keep their last values.
     */
    private void patIcCardData(String icCard) {
        if (selectCert != null && !TextUtils.equals("", selectCert.cardType)) {
            llPatInfo.setVisibility(View.VISIBLE);
            return;
        }
        if (selectCert != null && IdCardUtil.isIdCard(icCard)) {
            llPatInfo.setVisibility(View.VISIBLE);
            patSex = GenderUtil.toCode(IdCardUtil.getSex(icCard));
            StringBuilder sb = new StringBuilder(IdCardUtil.getBirthday(icCard));
            sb.insert(4, "-");
            sb.insert(7, "-");
            patBirthday = sb.toString();
            patSexTv.setText(IdCardUtil.getSex(icCard));
            patBirthTv.setText(sb.toString());
        } else {
            llPatInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCertificateType(MCertificateBean certificateBean) {
        //证件类型
        selectCert = certificateBean;
        cardTypeTextTv.setText(certificateBean.cardName + "");
        // Switching to the default type re-derives from the current ID text. Switching away clears
        // sex and birthday, so ID-derived values are not submitted under another type.
        if ("".equals(certificateBean.cardType)) {
            patIcCardData(idCardEt.getText().toString());
        } else {
            llPatInfo.setVisibility(View.VISIBLE);
            patSex = "";
            patBirthday = "";
            patSexTv.setText("");
            patBirthTv.setText("");
        }

    }


    class IdCardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every keystroke, so the row appears as soon as the text forms a valid ID.
            String icCard = charSequence.toString();
            patIcCardData(icCard);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onBack(int requestcode, Object object, String msg, String other) {
        switch (requestcode) {
            // Shows the server message and switches the page to its failed loading state.
            case 6301:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 6200://证件类型
                initCertsData((String) object);
                loadingSucceed();
                break;
            case 300://注册
                dialogDismiss();
                // A cached phone means an earlier user is stored, so that data is cleared first.
                if (!TextUtils.isEmpty(CacheUtil.get(CacheUtil.KEY_PHONE))) {
                    // the clear drops the last user's token: keep the one this register brought
                    final String token = TokenManager.getToken();
                    application.clearUserData();
                    TokenManager.setToken(token);
                }
                UserPatDTO userPatDTO = (UserPatDTO) object;
                userPatDTO.setPatIdCard();
                UserPat userPat = userPatDTO.pat;
                // Attaches the common record and the current login time before this user becomes
                // the app's current user.
                userPat.patRecord = userPatDTO.userCommonPatVo;
                userPat.loginTime = DateUtil.format(new Date(), DateUtil.FORMAT_DATE_TIME);
                application.setUserPat(userPat);
                CacheUtil.put(CacheUtil.KEY_PHONE, req.phone);
                CacheUtil.put(CacheUtil.KEY_PASSWORD, req.patPassword);
                // Blanking msg means super.onBack gets an empty message for a successful
                // registration.
                msg = "";
                ActivityRouter.startActivity(MAccountSuccessActivity.class, new String[]{"register"});
                break;
            case 301://注册
                dialogDismiss();
                break;
        }
        // Every request code, including unlisted ones, reaches the base handler.
        super.onBack(requestcode, object, msg, other);
    }

    /**
     * An empty or unparsable list finishes the screen. Otherwise the first entry with an empty
     * cardType becomes selectCert: types "A", "", "B" pick index 1. With no empty type, the last
     * loop pass falls back to index 0.
     */
    private void initCertsData(String json) {
        certsData = (List) JsonUtil.fromJson(json, ArrayList.class, MCertificateBean.class);
        if (certsData == null || certsData.size() == 0) {
            finish();
            return;
        }
        for (int i = 0; i < certsData.size(); i++) {
            if ("".equals(certsData.get(i).cardType)) {
                selectCert = certsData.get(i);
                break;
            }
            if (i == certsData.size() - 1) {
                selectCert = certsData.get(0);
            }
        }
        cardTypeTextTv.setText(selectCert.cardName + "");
    }

    private void initDatePicker() {
        // Built once here and released in onDestroy; only year, month and day are shown.
        datePicker = new DatePicker(this, new DateSelectListener());
        datePicker.setYearVisible(true);
        datePicker.setMonthVisible(true);
        datePicker.setDayVisible(true);
        datePicker.setTimeVisible(false);
    }

    private class DateSelectListener implements DatePicker.OnDateSelectListener {

        @Override
        public void onDateSelected(long dateTime) {
            patBirthday = DatePickerUtil.format(dateTime, false);
            patBirthTv.setText(patBirthday);
        }
    }

    private boolean checkPassWord(String strInput) {
        String PASWORD_PATTEN = "";
        Pattern p = Pattern.compile(PASWORD_PATTEN);
        Matcher matcher = p.matcher(strInput);
        return matcher.matches();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the picker created in initDatePicker.
        datePicker.release();
    }

}
