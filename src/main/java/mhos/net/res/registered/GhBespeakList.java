/*
 * Read-only appointment or number-source record from the server, with derived display values
 * computed on demand. Jackson fills the public fields and skips unknown JSON keys. The @JsonIgnore
 * members (countdown seconds and a numeric state) are worked out lazily from the raw string fields
 * and cached. A caller may drive a countdown by calling setTimeSubtract once per tick and reading
 * getTime.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GhBespeakList implements Serializable{

    public String orgid;//机构id
    public String hospitalname;//机构名称
    public String jzrid;//就诊人id
    public String patid;//病人id
    public String paystate;//支付状态

    public String orderid;//预约挂号id
    public String id;//号源id
    public String numid;//放号id
    public String patname;//患者
    public String deptid;//科室id
    public String deptname;//科室名称
    public String docid;//医生id
    public String docname;//医生名称
    public String visittime;//就诊时间
    public String treatfee;//诊疗费

    public String numtime; //号源时段
    public String numno;//预约挂号序号
    public String qhmm;//取号密码
    public String ampm;//1上午 2下午
    public String orderState;//预约订单状态
    public String remainTime;//剩余时间
    public String schid;//排班id
    public String numdate;//预约日期
    public String hzid;  //居民健康账户id
    public String idcard;

    public String age;
    public String mobileno;//手机号
    public String sex;//性别
    public String ddid;
    public String regfee;//挂号费
    //小于0时 getTime() 由 remainTime 计算
    @JsonIgnore
    private int time = -1;
    @JsonIgnore
    private int state;


    @JsonIgnore
    public int getTime() {
        // remainTime is parsed with 0 as the default, and a negative parsed value is clamped to 0,
        // so the result is never negative.
        if (time < 0) {
            time = NumberUtil.parseInt(remainTime, 0);
        }
        if (time < 0)
            time = 0;
        return time;
    }

    @JsonIgnore
    public void setTime(int time) {
        this.time = time;
    }

    //倒计时减一
    @JsonIgnore
    public void setTimeSubtract() {
        // A finished countdown stays at zero. Otherwise getTime first derives the value if needed,
        // so from -1 with remainTime "60" one call leaves 59.
        if (time == 0)
            return;
        time = getTime();
        time--;
    }

    public String getAMPM() {
        String time = "";
        // The date part needs at least eight characters laid out as yyyyMMdd. For example numdate
        // "12345678", ampm "1" and numno "5" give "1234-56-78   上午   5号".
        if (!TextUtils.isEmpty(numdate) && numdate.length() >= 8) {
            time += numdate.substring(0, 4);
            time += "-" + numdate.substring(4, 6);
            time += "-" + numdate.substring(6, 8);
        }
        if ("1".equals(ampm)) {
            time += "   上午";
        }
        if ("2".equals(ampm)) {
            time += "   下午";
        }
        time += "   " + numno + "号";

        return time;
    }

    public String getDate() {
        String time = "";
        // The result is empty when numdate is empty or shorter than eight characters.
        if (!TextUtils.isEmpty(numdate) && numdate.length() >= 8) {
            time += numdate.substring(0, 4);
            time += "年" + numdate.substring(4, 6);
            time += "月" + numdate.substring(6, 8);
            time += "日";
        }
        return time;
    }

    public void setState(int state) {
        this.state = state;
    }

    @JsonIgnore
    public int getState() {
        if (state != 0)
            return state;
        // A record with both orderid and id set ends up with the number-source mapping, because
        // that branch runs second and overwrites.
        if (!TextUtils.isEmpty(orderid)) { //预约单
            onStateOrder();
        }
        if (!TextUtils.isEmpty(id)) { //号源
            onStateOrderDay();
        }
        return state;
    }

    @JsonIgnore
    private void onStateOrder() {
        // Integer.valueOf throws NumberFormatException when orderState is null or not an integer.
        state = Integer.valueOf(orderState);
    }

    @JsonIgnore
    private void onStateOrderDay() {
        // Order states "1" to "7" map to 9 to 15. Any other value leaves state unchanged, so the
        // state stays 0.
        if ("1".equals(orderState)) {
            state = 9;
            return;
        }
        if ("2".equals(orderState)) {
            state = 10;
            return;
        }
        if ("3".equals(orderState)) {
            state = 11;
            return;
        }
        if ("4".equals(orderState)) {
            state = 12;
        }
        if ("5".equals(orderState)) {
            state = 13;
        }
        if ("6".equals(orderState)) {
            state = 14;
        }
        if ("7".equals(orderState)) {
            state = 15;
        }
    }

    public String getDocName() {
        if (TextUtils.isEmpty(docname)) {
            return "普通号";
        }
        return docname;
    }

    /**
     * 按钮显示
     **/
    public String payFeeText() {
        // A fee that parses to zero offers only the take-number action; any other amount also asks
        // for payment.
        if (NumberUtil.parseDouble(treatfee) == 0) {
            return "取号";
        }
        return "支付取号";
    }

    public String getHospitalname() {
        // Null is replaced in the field itself, so later reads also see the empty string.
        if (hospitalname == null)
            hospitalname = "";
        return hospitalname;
    }
}
