/*
 * One bookable number with its id, sequence number, date and time slot, plus getters that format
 * the date and time for display.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 号源
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsResNum implements Serializable {
    public String numid;//号源id
    public String numno;//序号
    public String numdate;//就诊日期 yyyyMMdd
    public String numtime;//就诊时间段

    /**
     * yyyyMMdd 显示为 yyyy-MM-dd，其他原样
     */
    public String getNumdate() {
        if (numdate == null) return "";
        // Only an 8-character value is reformatted; any other length, such as a date that already
        // has dashes, is returned unchanged.
        if (numdate.length() != 8) return numdate;
        // The value is split 4-2-2, so yyyyMMdd becomes yyyy-MM-dd.
        return numdate.substring(0, 4) + "-" + numdate.substring(4, 6) + "-" + numdate.substring(6);
    }

    @JsonIgnore
    public String getTime() {
        // Formatted date and time slot joined by two spaces; a null slot leaves only the date
        // followed by the spaces.
        return getNumdate() + "  " + (numtime == null ? "" : numtime);
    }
}
