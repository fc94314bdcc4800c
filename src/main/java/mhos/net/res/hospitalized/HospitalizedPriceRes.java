/*
 * One day's inpatient cost list: the date, the day's total and a list of PriceItem lines, each
 * with a name and an amount kept as strings. Unknown JSON properties are skipped at both levels.
 */
package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 住院日清单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalizedPriceRes implements Serializable {
    public String costdate;//费用日期
    public String totalamount;//当日费用合计
    public List<PriceItem> details;//费用明细

    /**
     * 一项费用
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PriceItem implements Serializable {
        public String itemname;//项目名称
        public String itemamount;//金额
    }
}
