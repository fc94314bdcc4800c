/*
 * A Serializable holder for one booking's hospital, department, doctor, scheme and number. Its
 * helpers tell a doctor booking from a department booking and supply a name to display.
 */
package mhos.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;

import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;

/**
 * 预约挂号的数据，页面之间传递
 */
public class RegisteredOrderData implements Serializable {
    public String hosId;
    public String hosName;
    public String deptId;
    public String deptName;
    public String docId;
    public String docName;
    public String docUrl;//医生头像
    /**
     * 1 当天挂号（在线支付）；2 普通挂号（线下支付）。科室和医生页面预约的是普通挂号
     */
    public int type = 2;
    public WsScheme bookScheme;//排班
    public WsResNum bookNum;//号源

    /**
     * 医生预约还是科室预约
     */
    public boolean isDoc() {
        // A null or empty docId means a department booking.
        return !TextUtils.isEmpty(docId);
    }

    /**
     * 没有医生为普通号
     */
    public String getDocName() {
        return TextUtils.isEmpty(docName) ? "普通号" : docName;
    }
}
