/*
 * Schedule slot for a doctor or department, filled by Jackson from the server with unknown keys
 * ignored. Its getters turn raw values into display text or safe defaults. getTime builds a date,
 * weekday and half-day label once and caches it in the private time field, and getDocid and
 * getBookFee normalise placeholder values.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 类描述：排班信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsScheme implements Serializable {
    public String ampm;//1上午2下午3全天
    public String schdate;//排班日期
    public String schid;
    private String docid;
    public String docname;
    public String deptid;
    public String deptname;
    public String numremain;
    public String categor;
    public String regfee;
    public String docsex;
    public String title;
    /**
     * Cache for the label built by getTime; once it is non-empty it is never rebuilt.
     */
    private String time;

    public String weekNum;//周几 为了显示用
    public Integer weekNo;

    private String schstate;//排班状态
    /**
     * 平台排班信息
     */
    public Integer bookSchemeId;  //bookScheme的Id
    public String orgid;  //机构（医院）ID
    public String platDocId;  //平台医生ID
    public String platDeptId;  //平台科室ID

    public Integer numWait;
    public Integer numUnlock;
    public String numcount;//总号
    public Boolean onlineScheme; //是否在线排班
    public Long platSchemeId; //平台排班id
    public String fee; //总共金额
    public String bookAddress; //预约地址

    private void setSchstate(String schstate) {
        this.schstate = schstate;
    }

    public String getSchstate() {
        return schstate;
    }

    public String getTime() {
        // The label needs a schdate of at least six characters. Dashes go after the fourth and
        // sixth characters, so "12345678" becomes "1234-56-78". ampm must be non-null at this
        // point, because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(schdate)) {
            return "未知";
        }
        if (TextUtils.isEmpty(time)) {
            StringBuffer sb = new StringBuffer(schdate);
            sb.insert(4, "-");
            sb.insert(7, "-");
            String date = sb.toString();
            String ap_name = "";
            switch (ampm) {
                case "1":
                    ap_name = "上午";
                    break;
                case "2":
                    ap_name = "下午";
                    break;
                case "3":
                    ap_name = "全天";
                    break;
            }
            time = date;
            // This defaults weekNo to 0 as a side effect, even though the label uses only weekNum.
            if (weekNo == null)
                weekNo = 0;
            String weekNum = this.weekNum;
            if (!TextUtils.isEmpty(weekNum))
                time += "  " + weekNum;
            time += "  " + ap_name;
        }
        return time;
    }

    public int getNumUnlock() {
        String numremain = this.numremain;

        // The result comes from numremain, not the numUnlock field. It throws
        // NumberFormatException when numremain is null or not an integer.
        return Integer.parseInt(this.numremain);
    }

    /**
     * 预约费用
     */
    public String getBookFee() {
        // A missing fee is stored and returned as "0", so callers can parse it as a number.
        if (fee == null)
            fee = "0";
        return fee;
    }


    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        // "0" is turned into an empty string in the field itself, so a later call also returns "".
        if ("0".equals(docid))
            docid = "";
        return docid;
    }


}
