/*
 * Shows one prescription order, whose id comes from "arg0", and drives how its medicine is
 * obtained. onCreate requests the order and the "取药须知" article. Codes 202, 106 and 127 pass a
 * RecipeOrderRes to `setOrder`, which fills the fields and shows or hides controls by status and
 * payStatus. An unhandled order offers hospital pickup, a nearby pharmacy (location, then a
 * pharmacy list tagged TAG_PHARMACY, then details, then here_tv) or delivery (address list plus
 * logistics list). Both lists arrive as code 100 and share `optionLv`, and a null `pharmacies`
 * tells `onOption` which list is showing. Paying opens MePrePayActivity, and `onRestart` reloads
 * the order on return.
 */
package evnelia.ui.activity.prescription.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.location.LocationManager;

import dranodor.net.manager.help.HelpDetailsTask;
import dranodor.net.res.other.HelpDetailsRes;
import evnelia.R;
import evnelia.net.logistics.LogisticsListRequest;
import evnelia.net.pharmacy.PharmacyDetailsRequest;
import evnelia.net.pharmacy.PharmacyListRequest;
import evnelia.net.pharmacy.PharmacySelftakeRequest;
import evnelia.net.prescription.my.OrderConfirm;
import evnelia.net.prescription.my.OrderDeliver;
import evnelia.net.prescription.my.PreDetails;
import evnelia.net.res.logistics.LogisticsInfoRes;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;
import evnelia.net.res.prescriptions.RecipeOrderInfo;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import modulebase.db.notify.NotifyHelper;
import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import mpatcard.net.manager.express.AddressListManager;
import mpatcard.net.res.express.ExpressAddrRes;

/**
 * 描述:处方单详情（arg0 = recipeOrderId）：未处理可到院自取、药店自取或配送到家，
 * 选定后去支付，已支付的待取药可确认取药；下方是取药须知
 */
public class MePreDetailsActivity extends MBaseNormalBar {

    /** 药店列表请求的 tag，和物流列表（同为 100）区分 */
    private static final String TAG_PHARMACY = "pharmacy";

    private PreDetails preDetails;
    /**
     * Kept from the latest detail response, and its id is used by every follow-up request.
     */
    private RecipeOrderRes order;
    /**
     * Its checked state at tap time is sent with both the pickup and the delivery request.
     */
    private CheckBox decoctCb;
    private ListView optionLv;
    /** 列表中的药店，列出物流公司时为 null */
    private List<SysHosVo> pharmacies;
    /**
     * Row positions follow this list's order, so a tapped position indexes it directly while
     * logistics are shown.
     */
    private List<LogisticsInfoRes> logisticsList;
    /** 选中的药店 */
    private SysHosVo pharmacy;
    /** 收货地址：默认地址，没有默认时第一个 */
    private ExpressAddrRes address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_me_pre_details, true);
        setBarBack();
        setBarTvText(1, "处方详情");
        decoctCb = (CheckBox) findViewById(R.id.decoct_cb);
        optionLv = (ListView) findViewById(R.id.option_lv);
        optionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOption(position);
            }
        });
        // All six buttons route to `onClick(int)`, which checks each id in turn.
        int[] ids = {R.id.take_tv, R.id.pharmacy_tv, R.id.deliver_tv, R.id.here_tv, R.id.go_pay_tv, R.id.confirm_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // 从推送打开：这张处方单的通知已读
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            NotifyHelper.setRead(this, getStringExtra("arg0"));
        }
        preDetails = new PreDetails(this);
        preDetails.setOrderId(getStringExtra("arg0"));
        doRequest();
        // The pickup guidance article is fetched by its title; code 800 renders its content into
        // help_tv.
        HelpDetailsTask help = new HelpDetailsTask(this);
        help.setNewsTitle("取药须知");
        help.request();
    }

    @Override
    protected void doRequest() {
        preDetails.request();
    }

    /**
     * 处方单状态的文字
     */
    static String getStatusText(String status) {
        // Equals is called on the constant, so a null status falls through to the empty string
        // like any unknown value.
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
        // A delivery address takes precedence over a pickup place; with neither, the line is
        // empty.
        String way = "";
        if (order.address != null) {
            way = "配送至：" + order.address + "（" + order.logistics + "）";
        } else if (order.takeHosName != null) {
            way = "取药地点：" + order.takeHosName;
        }
        ((TextView) findViewById(R.id.way_tv)).setText(way);
        // Controls follow the order state: unhandled orders show the decoction box and mode
        // choices.
        boolean handle = "NEEDHANDLE".equals(order.status);
        boolean paid = "PAID".equals(order.payStatus);
        int handleVisible = handle ? View.VISIBLE : View.GONE;
        findViewById(R.id.way_tv).setVisibility(handle ? View.GONE : View.VISIBLE);
        findViewById(R.id.decoct_cb).setVisibility(handleVisible);
        findViewById(R.id.mode_ll).setVisibility(handleVisible);
        // The pay button shows only for an order that is handled, unpaid and not DONE, e.g.
        // WAITDELIVER unpaid; the confirm button needs WAITTAKE and PAID.
        findViewById(R.id.go_pay_tv).setVisibility(!handle && !paid && !"DONE".equals(order.status)
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_tv).setVisibility("WAITTAKE".equals(order.status) && paid ? View.VISIBLE : View.GONE);
        // For an unhandled order the option list, address and pickup info keep their current
        // visibility, so a refresh does not close an open choice.
        if (!handle) {
            optionLv.setVisibility(View.GONE);
            findViewById(R.id.address_tv).setVisibility(View.GONE);
            findViewById(R.id.take_info_tv).setVisibility(View.GONE);
        }
        // Hidden on every refresh; only `setTakeDetails` shows it again, once a pharmacy without
        // shortage is chosen.
        findViewById(R.id.here_tv).setVisibility(View.GONE);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.take_tv) {
            // Pickup at the hospital uses the order's own hosId as the pickup place.
            selftake(order.hosId);
        }
        if (id == R.id.pharmacy_tv) {
            // The listener is registered under the tag before location starts; `onStatus` or
            // `onDestroy` removes it.
            LocationManager.getInstance().addListener(TAG_PHARMACY, new PharmacyLocation());
            LocationManager.getInstance().startLocation(this);
            dialogShow();
        }
        if (id == R.id.deliver_tv) {
            // The address and logistics requests run side by side; code 300 and code 100 can
            // arrive in either order.
            new AddressListManager(this).requestAddressList();
            new LogisticsListRequest(this).request();
            dialogShow();
        }
        if (id == R.id.here_tv) {
            // `pharmacy` was set in `onOption` before here_tv could become visible.
            selftake(pharmacy.id);
        }
        if (id == R.id.go_pay_tv) {
            // The whole order object is passed; MePrePayActivity reads it as its "bean" and uses
            // id and payFee.
            ActivityRouter.startActivity(MePrePayActivity.class, order);
        }
        if (id == R.id.confirm_tv) {
            OrderConfirm confirm = new OrderConfirm(this);
            confirm.setOrderId(order.id);
            confirm.request();
            dialogShow();
        }
    }

    /**
     * 定位后列出附近的药店；定位失败时不带位置，距离未知
     */
    class PharmacyLocation implements LocationManager.LocationCallback {

        @Override
        public int getMode() {
            return 1;
        }

        @Override
        public void onStatus(int code, LocationInfo data) {
            // Only codes 3 and 4 end the wait. Other codes are ignored and leave the listener
            // registered, so a later final code still produces the list.
            if (code != 3 && code != 4) {
                return;
            }
            // Unregistered first, so further location updates do not send more pharmacy list
            // requests.
            LocationManager.getInstance().removeListener(TAG_PHARMACY);
            PharmacyListRequest list = new PharmacyListRequest(MePreDetailsActivity.this);
            if (code == 3) {
                // Code 3 sends the coordinates as strings; code 4 sends nulls, which leaves
                // distances unknown.
                list.setLocation(String.valueOf(data.latLng.latitude), String.valueOf(data.latLng.longitude), "SELF");
            } else {
                list.setLocation(null, null, "SELF");
            }
            // The tag comes back as `other` in `onBack`, which is how this list is told apart from
            // logistics, which also use code 100.
            list.request(TAG_PHARMACY);
        }
    }

    /**
     * 从支付页回来：重新查询处方单
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs after returning from any activity, not only the pay screen, and reloads the order
        // each time.
        doRequest();
    }

    @Override
    protected void onDestroy() {
        // Removes the callback so the location manager no longer calls into this destroyed
        // activity.
        LocationManager.getInstance().removeListener(TAG_PHARMACY);
        super.onDestroy();
    }

    private void selftake(String hosId) {
        PharmacySelftakeRequest selftake = new PharmacySelftakeRequest(this);
        // The pickup place is either the order's hospital or the chosen pharmacy, and the
        // decoction choice is taken at the moment of the tap.
        selftake.setSelftakeParams(order.id, hosId, decoctCb.isChecked());
        selftake.request();
        dialogShow();
    }

    /**
     * 选中列表的一行：药店看取药详情，物流公司配送到收货地址
     */
    private void onOption(int position) {
        // A non-null list means pharmacies are showing, and the rows were built in list order, so
        // position selects that pharmacy.
        if (pharmacies != null) {
            pharmacy = pharmacies.get(position);
            PharmacyDetailsRequest details = new PharmacyDetailsRequest(this);
            details.setOrderParams(order.id, pharmacy.id);
            details.request();
            dialogShow();
            return;
        }
        // Delivery needs an address; it is null when the user has none or the address response has
        // not arrived yet.
        if (address == null) {
            ToastUtil.showToast("请先添加收货地址");
            return;
        }
        LogisticsInfoRes logistics = logisticsList.get(position);
        OrderDeliver deliver = new OrderDeliver(this);
        // The street line is areaName followed by address, plus the recipient's name and mobile.
        deliver.setDeliveryInfo(order.id, null, address.areaName + address.address, address.name,
                address.mobile, decoctCb.isChecked());
        // The tapped company's name and price are sent with the delivery request.
        deliver.setLogisticsInfo(logistics.logisticsName, logistics.logisticsPrice);
        deliver.request();
        dialogShow();
    }

    private void setOptions(List<String> rows) {
        // Replaces the previous list, so switching between pharmacy and logistics never mixes
        // rows.
        optionLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        optionLv.setVisibility(View.VISIBLE);
        findViewById(R.id.here_tv).setVisibility(View.GONE);
        findViewById(R.id.take_info_tv).setVisibility(View.GONE);
        // The address line shows only for the logistics list, which is the only list where
        // `pharmacies` is null.
        findViewById(R.id.address_tv).setVisibility(pharmacies == null ? View.VISIBLE : View.GONE);
    }

    /**
     * 药店的取药详情：药品、是否缺药、药费；缺药时不能在此取药
     */
    private void setTakeDetails(PharmacyDetailsVo details) {
        StringBuilder text = new StringBuilder("取药药店：" + details.takeHosInfo.hosName
                + "\n地址：" + details.takeHosInfo.hosAddress);
        for (RecipeOrderInfo drug : details.drugList) {
            text.append("\n").append(drug.drugName).append(" ").append(drug.drugSpec).append(" ×").append(drug.drugNum);
        }
        // totalPrice is divided by 100 and shown with two decimals, e.g. 1250 gives "12.50元".
        text.append("\n药费：").append(String.format("%.2f", details.totalPrice / 100.0)).append("元");
        if (details.shortageDrugFlag) {
            text.append("\n该药店药品不足，请选择其他药店");
        }
        TextView info = (TextView) findViewById(R.id.take_info_tv);
        info.setText(text);
        info.setVisibility(View.VISIBLE);
        // Pickup here is offered only when the pharmacy has every drug; on shortage the note is
        // shown and the button stays hidden.
        findViewById(R.id.here_tv).setVisibility(details.shortageDrugFlag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Every response ends the progress dialog, whichever request showed it.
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
            // These codes also return a RecipeOrderRes and refresh the view without touching the
            // loading state.
            case 127:
                setOrder((RecipeOrderRes) obj);
                break;
            case 100:
                List<String> rows = new ArrayList<String>();
                // Only the pharmacy request was sent with the tag; the untagged code 100 is the
                // logistics list.
                if (TAG_PHARMACY.equals(other)) {
                    pharmacies = (List<SysHosVo>) obj;
                    for (SysHosVo hos : pharmacies) {
                        rows.add(hos.hosName + "  " + hos.getDistan() + "\n" + hos.hosAddress);
                    }
                } else {
                    // Cleared so `onOption` and `setOptions` treat the new rows as logistics.
                    pharmacies = null;
                    logisticsList = (List<LogisticsInfoRes>) obj;
                    for (LogisticsInfoRes logistics : logisticsList) {
                        rows.add(logistics.logisticsName + "  运费" + logistics.logisticsPrice + "元");
                    }
                }
                setOptions(rows);
                break;
            case 103:
                setTakeDetails((PharmacyDetailsVo) obj);
                break;
            case 300:
                address = null;
                // Keeps the first entry until a default appears. For [A, B default, C] it picks A,
                // then B, and C is skipped; with several defaults the last wins, and an empty list
                // leaves null.
                for (ExpressAddrRes addr : (List<ExpressAddrRes>) obj) {
                    if (address == null || addr.isDefault) {
                        address = addr;
                    }
                }
                ((TextView) findViewById(R.id.address_tv)).setText(address == null ? "请先添加收货地址"
                        : "收货地址：" + address.name + " " + address.mobile + " " + address.areaName + address.address);
                break;
            case 800:
                ((TextView) findViewById(R.id.help_tv)).setText(Html.fromHtml(((HelpDetailsRes) obj).content));
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
