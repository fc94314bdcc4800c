/*
 * Registration record mapped from JSON, with getters that turn missing values into display text.
 * Most getters replace an empty or null field with "" or a fallback label and write that value
 * back into the field, so later direct reads of the field see the substitute. getOrderSateType and
 * getWlmzSateType parse ddzt and wlmzType to ints with -1 as the default, and getOrderSate maps
 * the ddzt number to a label.
 */
package mroom.net.res.order;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;

/**
 * 预约/挂号记录
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GhBespeakList implements Serializable {
    public String age;
    public String callingNo;
    public String count;
    public String czr;
    public String czsj;
    public String ddid;
    public String ddzt;
    public String ghf;
    public String hisOrderId;
    public String hyrq;
    public String hysj;
    public String hzid;
    public String info;
    public String isWlmz;
    public String jzkh;
    public String jzrid;
    public String jzrq;
    public String jzsj;
    public String ksid;
    public String ksmc;
    public String numid;
    public String orderid;
    public String patname;
    public String pbid;
    public String qhmm;
    public String qhsj;
    public String qhzt;
    public String remainTime;
    public String sex;
    public String sjh;
    public String visitId;
    public String wlmzType;
    public int ycount;
    public String yhxm;
    public String ysid;
    public String ysxm;
    public String yyid;
    public String yylx;//1 上午下午2
    public String yymc;
    public String yyqd;
    public String yyxh;
    public String zfzt;
    public String zjhm;

    //如果没有配置开启，就是空的默认是不限制取消

    public boolean getRemainTime() {
        // An empty remainTime returns true; otherwise the value must parse as an integer and the
        // result is true only when it is negative: "-5" gives true and "30" gives false.
        // Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(remainTime)) {
            remainTime = "";
            return true;
        } else {
            return Integer.valueOf(remainTime) < 0;
        }
    }

    public String getJzrq() {
        if (!TextUtils.isEmpty(jzrq)) {
            // Drops the first four characters, then puts 月 after the next two and 日 at the end.
            // For example, "abcdefgh" becomes "ef月gh日". jzrq needs at least eight characters;
            // shorter text throws StringIndexOutOfBoundsException. The field itself is not
            // changed.
            StringBuilder sb = new StringBuilder(jzrq.substring(4));
            sb.insert(2, "月");
            sb.insert(5, "日");
            return sb.toString();
        } else {
            jzrq = "";
            return jzrq;
        }
    }

    public String getSjh() {
        // This is the same pattern the getters below use: null or empty becomes "" and is stored
        // back into the field.
        if (TextUtils.isEmpty(sjh)) {
            sjh = "";
            return sjh;
        } else {
            return sjh;
        }
    }

    public String getZjhm() {
        if (TextUtils.isEmpty(zjhm)) {
            zjhm = "";
            return zjhm;
        } else {
            return zjhm;
        }
    }

    public String getJzkh() {
        if (TextUtils.isEmpty(jzkh)) {
            jzkh = "";
            return jzkh;
        } else {
            return jzkh;
        }
    }

    public String getYyxh() {
        if (TextUtils.isEmpty(yyxh)) {
            yyxh = "";
            return yyxh;
        } else {
            return yyxh;
        }
    }

    public String getHysj() {
        if (TextUtils.isEmpty(hysj)) {
            hysj = "";
            return hysj;
        } else {
            return hysj;
        }
    }

    @JsonIgnore
    public boolean IsWlmz() {
        // Only the exact string "4" counts, so null and any other value give false.
        return "4".equals(isWlmz);
    }

    public String GetKsmc() {
        if (TextUtils.isEmpty(ksmc)) {
            ksmc = "";
            return ksmc;
        } else {
            return ksmc;
        }
    }

    public String getYsmc() {

        // Reads ysxm, not a ysmc field. When ysxm is empty, the label 普通号 is stored into ysxm and
        // returned.
        if (TextUtils.isEmpty(ysxm)) {
            ysxm = "普通号";
            return ysxm;
        } else {
            return ysxm;
        }
    }

    public String getYymc() {
        if (TextUtils.isEmpty(yymc)) {
            yymc = "";
            return yymc;
        } else {
            return yymc;
        }
    }

    public String getHyrq() {
        if (TextUtils.isEmpty(hyrq)) {
            hyrq = "";
            return hyrq;
        } else {
            return hyrq;
        }
    }

    @JsonIgnoreProperties
    public String getTime() {
        // Calling getHyrq here also turns a null hyrq into "" as a side effect.
        String time = "";
        if (!TextUtils.isEmpty(getHyrq())) {
            time = getHyrq();
        }
        // A padded label is appended only for yylx "1" or "2"; any other value leaves just hyrq.
        // The "1" label has trailing spaces and the "2" label does not.
        if ("1".equals(yylx)) {
            time += "    上午    ";
        }
        if ("2".equals(yylx)) {
            time += "    下午";
        }
        return time;
    }

    @JsonIgnoreProperties
    public String getPatInfo() {
        // Sex and age are added only when zjhm is non-empty. They are not themselves checked, so a
        // null sex or age prints as "null" through string concatenation.
        if (!TextUtils.isEmpty(zjhm)) {
            return patname + "  " + sex + "  " + age + "岁";
        } else {
            return patname;
        }
    }

    /**
     * 实付费用
     */
    public String getGhf() {
        // Both an empty value and the literal text "null" count as "0". Unlike the other getters,
        // this one leaves ghf unchanged.
        if (TextUtils.isEmpty(ghf) || "null".equals(ghf)) {
            return "0";
        }
        return ghf;
    }

    /**
     * @return 订单编号
     */
    public String getOrderid() {
        // Checks only for null, so an empty string is returned as is.
        if (orderid == null) {
            orderid = "";
            return orderid;
        } else {
            return orderid;
        }
    }

    /**
     * @return ddzt订单状态 枚举值
     */
    @JsonIgnoreProperties
    public int getOrderSateType() {
        // Missing or unparseable ddzt falls back to -1, which getOrderSate maps to "".
        return NumberUtil.parseInt(ddzt, -1);
    }

    @JsonIgnoreProperties
    public String getOrderSate() {

        // Codes 1 and 6 share the same label. Any code outside 1–12 yields "".
        switch (getOrderSateType()) {
            case 1:
                return "待取号";
            case 2:
                return "挂号失败";
            case 3:
                return "已取消";
            case 4:
                return "停诊取消";
            case 5:
                return "待评价";
            case 6:
                return "待取号";
            case 7:
                return "待就诊";
            case 8:
                return "退款中";
            case 9:
                return "待支付";
            case 10:
                return "取号失败";
            case 11:
                return "已逾期";
            case 12:
                return "已评价";
            default:
                return "";
        }
    }


    /**
     * 网络门诊类型枚举
     *
     * @return wlmzType网络门诊类型
     */
    @JsonIgnoreProperties
    public int getWlmzSateType() {
        // Parses wlmzType the same way getOrderSateType parses ddzt, with -1 as the default. No
        // label mapping is given for it.
        return NumberUtil.parseInt(wlmzType, -1);
    }
}
