/*
 * Lets the user book a home nursing service: it shows the chosen service, loads the user's saved
 * addresses, and asks for an expected time and a patient to serve. When the screen opens, the
 * address list is requested; a default address, or one picked later through an address event,
 * fills the address rows and triggers the fee request. Every network result returns through
 * onBack, keyed by an integer type. Pressing next needs an address and a patient with real-name
 * authentication. It then runs a service-range check, and that check's success opens the
 * confirmation screen with a ReservationServiceReq built from the shared fields.
 */
package dranodor.ui.activity.nurse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import dranodor.R;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.DocSelectEvent;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.win.dialog.DateTimeDialog;
import modulebase.ui.win.dialog.HintDialog;

import dranodor.net.manager.nurse.NurseRangeManager;
import dranodor.net.manager.nurse.ServiceCostManager;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.res.nurse.ChargesBean;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.ui.dept.CostDetailPopup;

import mpatcard.net.manager.express.AddressListManager;
import mpatcard.net.res.express.ExpressAddrRes;
import mpatcard.ui.event.AddressSelectEvent;
import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe 预约服务
 */
public class ReservationServiceActivity extends CardBaseDataActivity {
    /**
     * The expected-time view doubles as the store for the picked date and time, which onBack reads
     * back when it builds the request.
     */
    private TextView selectAddressTv,expectedTimeTv,receiptNameTv,addressTv,
            moneyTv,serviceNameTv,serviceDocNameTv,nursingPersonTv;
    protected AddressListManager manager;
    private NurseServiceRes nurseServiceRes;
    private String addressId;
    /**
     * latitude and longitude come from the chosen address and feed the range check; docId is set
     * only by a DocSelectEvent and may stay null.
     */
    public String docId,latitude,longitude;
    private HintDialog dialogHint;

    /**
     * Records which prompt the shared hint dialog is showing, so onDialogBack can tell what the
     * user answered.
     */
    private int dialogHintType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two address rows start hidden and are only revealed by setAddrsData once an address
        // exists.
        setContentView(R.layout.mdoc_activity_reservation_service,true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"预约服务");
        initViews();
        initData();
        doRequest();
    }

    private void initViews(){
        findViewById(R.id.address_ll1).setVisibility(View.GONE);
        findViewById(R.id.address_ll2).setVisibility(View.GONE);
        selectAddressTv=(TextView)findViewById(R.id.select_address_tv);
        expectedTimeTv=(TextView)findViewById(R.id.expected_time_tv);
        expectedTimeTv=(TextView)findViewById(R.id.expected_time_tv);
        receiptNameTv=(TextView)findViewById(R.id.receipt_name_tv);
        addressTv=(TextView)findViewById(R.id.address_tv);
        moneyTv=(TextView)findViewById(R.id.money_tv);
        serviceNameTv=(TextView)findViewById(R.id.service_name_tv);
        serviceDocNameTv=(TextView)findViewById(R.id.service_doc_name_tv);
        nursingPersonTv=(TextView)findViewById(R.id.nursing_person_tv);

        selectAddressTv.setOnClickListener(this);
        expectedTimeTv.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        nursingPersonTv.setOnClickListener(this);
        findViewById(R.id.service_details_cb).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);

        // The picker dialog is created once here and reused on each tap of the expected-time view.
        dateTimeDialog=new DateTimeDialog(this);
        dateTimeDialog.setListener(new DateTimePickerListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    private void initData(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The service passed in under "bean" is required: its name and price fill the header, and
        // its id is sent with the fee and booking requests.
        nurseServiceRes=(NurseServiceRes)getObjectExtra("bean");
        serviceNameTv.setText(nurseServiceRes.serveName);
        moneyTv.setText(nurseServiceRes.getServePrice());
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id==R.id.nursing_person_tv){
            optionPatCards("4690010001");
        }else if (id==R.id.address_tv){
            // Both address views open the same picker; the result comes back as an
            // AddressSelectEvent of type 3.
            ActivityRouter.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        }else if (id==R.id.expected_time_tv){
            dateTimeDialog.show();
        }else if (id==R.id.select_address_tv){
            ActivityRouter.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        }else if (id==R.id.service_details_cb){
            estimatedCostPopup();
        }else if (id==R.id.next_tv){
            next();
        }
    }

    private IllPatRes patCard;

    /**
     * Checks run in a fixed order: address first, then patient, then authentication, so only one
     * toast or dialog shows per tap.
     */
    private void next(){
        if (TextUtils.isEmpty(addressId)){
            ToastUtil.showToast("请选择地址");
        }else if (patCard==null){
            ToastUtil.showToast("请选择服务对象");
        }else {
            if (patCard.isAuthStatusTest()){
                rangeManagerData();
            }else {
                onDialogHint(3);
            }
        }
    }

    private void onDialogHint(int type){
        dialogHintType=type;
        // Created lazily on first use and reused afterward; the listener and centering are set
        // only once.
        if (dialogHint==null){
            dialogHint=new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        if (type==3){
            dialogHint.setContent("提示",
                    "该就诊人没有实名认证，无法执行该操作",
                    "取消","去认证");
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int type, int result, String... strings) {
        // Result 2 is the confirm button ("去认证"); authentication is started with type 7, which is
        // the type onAuthStatusEvent accepts.
        if (dialogHintType==3&&result==2){
            dialogShow();
            application.startAuth(7,patCard.id);
        }
    }

    private NurseRangeManager rangeManager;

    // 查询护工范围
    private void rangeManagerData(){
        if (rangeManager==null){
            rangeManager=new NurseRangeManager(this);
        }
        // Coordinates are whatever the last setAddrsData stored, and next() only gets here once an
        // address id is present.
        rangeManager.setLocation(longitude,latitude);
        rangeManager.request();
    }

    private ServiceCostManager costManager;
    //明细费用
    private void detailsFee(){
        if (costManager==null){
            costManager=new ServiceCostManager(this);
        }
        // Called after every address change, so the charge list and total always match the current
        // address.
        costManager.load(docId,nurseServiceRes.id,addressId);
        costManager.request();
    }

    @Override
    protected void doRequest() {
        if (manager==null){
            manager=new AddressListManager(this);
        }
        manager.requestAddressList();
    }

    @Override
    public void onBack(int type, Object obj, String error, String code) {
        dialogDismiss();
        switch (type){
            // Picks the first address flagged as default; with none, fees are still requested,
            // with no address id.
            case 300:
                List<ExpressAddrRes> expressAddrResList=(List<ExpressAddrRes>)obj;
                ExpressAddrRes addrRes=null;
                for (int i=0;i<expressAddrResList.size();i++){
                    ExpressAddrRes res=expressAddrResList.get(i);
                    if (res.isDefault){
                        addrRes=res;
                        break;
                    }
                }
                if (addrRes==null){
                    detailsFee();
                }else {
                    setAddrsData(addrRes);
                }
                break;
            // The range check passed: the request is assembled from the current doctor, fees,
            // service, patient and address.
            case 908:
                ReservationServiceReq serviceReq=new ReservationServiceReq();
                serviceReq.docId=docId;
                serviceReq.totalFee=totalFee;
                serviceReq.chargesBeans=chargesBeans;
                serviceReq.serveId=nurseServiceRes.id;
                serviceReq.compatId=patCard.id;
                serviceReq.addressId=addressId;
                // time is reset to null whenever a new date is picked, so hopeTime is sent only
                // after both date and time are chosen; for example, hour 7 and minute 5 give
                // "07:05", sent as the date followed by " 07:05:00".
                if (!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(expectedTimeTv.getText().toString())){
                    serviceReq.hopeTime=expectedTimeTv.getText().toString()+":00";
                }
                ActivityRouter.startActivity(ConfirmAppointmentActivity.class,serviceReq);
                break;
            case 301:
                loadingFailed();
                ToastUtil.showToast(error);
                break;
            case 909:
                ToastUtil.showToast(error);
                break;
            // The charge list replaces the shown single price with the summed estimate.
            case 1018:
                chargesBeans=(List<ChargesBean>)obj;
                estimateTotalFee();
                loadingSucceed();
                break;
            case 1019:
                ToastUtil.showToast(error);
                break;
        }
        // The base class is called after every type, including the ones handled above.
        super.onBack(type, obj, error, code);
    }

    public BigDecimal totalFee;
    public List<ChargesBean> chargesBeans;
    //预估费用(总)
    private void estimateTotalFee(){
        // Summing as BigDecimal avoids floating-point drift; with prices "12.50" and "3.00" the
        // total prints as 15.50, and an empty list prints 0.00.
        totalFee=new BigDecimal("0.00");
        for (ChargesBean chargesBean:chargesBeans){
            BigDecimal fee=new BigDecimal(chargesBean.getServePrice());
            totalFee=totalFee.add(fee);
        }
        moneyTv.setText(totalFee+"");
    }

    private CostDetailPopup estimatedCost;

    //费用弹框
    private void estimatedCostPopup(){
        // An address must be chosen first because the charge list depends on it.
        if (TextUtils.isEmpty(addressId)){
            ToastUtil.showToast("请选择服务地址");
        }else {
            if (estimatedCost==null){
                estimatedCost=new CostDetailPopup(this);
            }
            // The popup is reused, and the latest charges and total are passed in each time it
            // opens.
            estimatedCost.setData(chargesBeans,totalFee);
            estimatedCost.showLocation(Gravity.BOTTOM);
        }
    }

    private String date,time="";
    private DateTimeDialog dateTimeDialog;

    /**
     * 日期选择监听
     */
    class DateTimePickerListener implements DateTimeDialog.Listener{

        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(int year, int month, int dayOfMonth) {
            // Month and day get a leading zero below 10 and are used exactly as the dialog passes
            // them.
            date=year+"-"+(month < 10 ? "0" : "") + month + "-"+(dayOfMonth < 10 ? "0" : "") + dayOfMonth;
            expectedTimeTv.setText(date);
            Calendar calendar= Calendar.getInstance();
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DATE,dayOfMonth);
            // Clearing time makes the user pick a time again after each date change before a hope
            // time is sent.
            time=null;
            dateTimeDialog.dismiss();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(int hour, int minute) {
            String hourStr = hour+"";
            String minutesStr = minute+"";
            // Pads single digits, so hour 9 and minute 0 give "09:00".
            if(hour<=9){
                hourStr = "0"+hour;
            }
            if(minute<=9){
                minutesStr = "0"+minute;
            }
            time=hourStr+":"+minutesStr;
            expectedTimeTv.setText(date+" "+time);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void optionCard(IllPatRes c) {
        super.optionCard(c);
        // The picked patient is kept for the auth check in next() and for compatId in the booking
        // request.
        patCard=c;
        nursingPersonTv.setText(patCard.commpatName+"  "+patCard.getPatGender()+"  "+patCard.getPatAge()+"岁");
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onDocSelectEvent(DocSelectEvent event) {
        // Sticky events stay queued, so those aimed at other screens are ignored here.
        if (!event.isTarget(getClass().getName()))return;
        if(event.type ==1){
            serviceDocNameTv.setText(event.docName+" （ "+event.docTitle+" ）");
            docId=event.docId;
            // Removed once handled so the same doctor selection is not delivered again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSelectEvent(AddressSelectEvent event) {
        if (!event.isTarget(getClass().getName()))return;
        ExpressAddrRes res=event.address;
        if(event.type ==3){
            setAddrsData(res);
        }
    }

    /**
     * Stores the address coordinates and id, shows the recipient and address text, and then
     * fetches fees for the new address.
     */
    @SuppressLint("SetTextI18n")
    public void setAddrsData(ExpressAddrRes res){
        latitude=res.latitude;
        longitude=res.longitude;
        addressId=res.id;
        receiptNameTv.setText(res.name+"  "+res.mobile);
        addressTv.setText(res.areaName+res.address);
        selectAddressTv.setText("更改地址");
        selectAddressTv.setTextSize(14);
        findViewById(R.id.address_ll1).setVisibility(View.VISIBLE);
        findViewById(R.id.address_ll2).setVisibility(View.VISIBLE);
        detailsFee();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatusEvent(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName()))return;
        // Type 7 matches the authentication started from onDialogBack.
        if(event.type ==7){
            switch (event.status){
                case "succeed":
                    dialogDismiss();
                    patCard.setAuthStatus(true);
                    // When the authenticated patient is the user's own card, the application's
                    // stored copy is updated too, so other screens see the new status.
                    if (patCard.self){
                        UserPat pat=application.getUserPat();
                        pat.setPatRes(patCard);
                        application.setUserPat(pat);
                    }
                    updateCard(patCard);
                    break;
                case "failed":
                    dialogDismiss();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the bus would keep delivering events
        // to this finished screen.
        EventBus.getDefault().unregister(this);
    }

}
