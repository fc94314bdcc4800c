package mhos.net.res.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.utile.QRCodeUtil;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmPayInfo implements Serializable {
    /**
     * {
     * brlb	病人来源：实体门诊01
     * cashierclerk	收费员
     * costclass	费用分类
     * costcode	费用编码
     * costname	费用名称
     * costdate	费用日期
     * costdetailid	费用明细ID
     * dailydiagose	诊断
     * deptname	收费科室
     * executionstatus	执行状态
     * hzid	院内卡号（10位）
     * invoiceid	发票主键ID
     * invoicenumber	发票号码（8位）
     * isheadbill	是否病人汇总账单（01是,02否
     * jzkh	就诊卡号
     * orgcode	新增参数
     * patientidentitycardid	身份证号
     * patientidentitycardtype	身份证件类型
     * patientname	患者姓名
     * patientthirdno	多院区会员号
     * remark	说明
     * totalcost	费用金额
     * }
     */

    public static final long serialVersionUID = 1L;

    public String cashierclerk; //收费员
    public String costdate; //费用日期
    public String costname; //费用名称
    public String invoicenumber; //发票号码（8位）
    public String jzkh; //就诊卡号
    public String patientname; //患者姓名
    public String remark; //说明 （收费的话（门诊或住院物品收费））
    public String totalcost; //费用金额
    public String executionstatus; //执行状态 0已付款 1已取药 2已执行
    private transient Bitmap codeBit;

    public Bitmap getCodeBitmap(Context context, int width, int height) {
        // Without a card number no barcode is made; null is returned and nothing is cached.
        if (TextUtils.isEmpty(jzkh)) return null;
        // Built once. Later calls return this bitmap even with other sizes or a changed jzkh.
        if (codeBit == null)
            codeBit = QRCodeUtil.creatBarcode(context, jzkh, width, height, false);
        return codeBit;
    }

    /**
     * 获取 执行状态的
     */
    public String getExecutionstatus() { //执行状态 0已付款 1已取药 2已执行
        // A null status, or any value other than 0, 1 or 2, yields an empty string. The constant
        // is compared first, so a null field cannot throw.
        String m = "";
        if ("0".equals(executionstatus))
            m = "（已付款）";
        if ("1".equals(executionstatus))
            m = "（已取药）";
        if ("2".equals(executionstatus))
            m = "（已执行）";
        return m;
    }
}
