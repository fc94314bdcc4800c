/*
 * Holds a doctor's card as parsed from JSON. priceText turns the raw consult prices, kept as cent
 * strings, into display text. The getters are marked JsonIgnore so they are not written out as
 * extra properties.
 */
package dranodor.net.res.card;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import modulebase.net.res.doc.DocRes;

/**
 * 医生名片: the doctor and the prices and reply counts of the consultations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocCardRes implements Serializable {
    /**
     * May be absent; getDocId and getDocName then return null instead of failing.
     */
    public DocRes doc;
    //图文咨询价格(分)
    public String consultPicPrice;
    //视频咨询价格(分)
    public String consultVideoPrice;
    //复诊续方价格(分)
    public String consultContinuationPrice;
    //图文咨询可回复条数
    public int consultPicNum;
    //复诊续方可回复条数
    public int consultContinuationNum;

    @JsonIgnore
    public String getConImagePrice() {
        return priceText(consultPicPrice);
    }

    @JsonIgnore
    public String getConVideoPrice() {
        return priceText(consultVideoPrice);
    }

    @JsonIgnore
    public String getConReviewPrice() {
        return priceText(consultContinuationPrice);
    }

    @JsonIgnore
    public int getConImgeCount() {
        return consultPicNum;
    }

    @JsonIgnore
    public int getContinuationCount() {
        return consultContinuationNum;
    }

    @JsonIgnore
    public String getDocId() {
        return doc == null ? null : doc.id;
    }

    @JsonIgnore
    public String getDocName() {
        return doc == null ? null : doc.docName;
    }

    /**
     * Cents as shown: "1500" gives "15.00元"; 0, empty or unreadable gives "免费".
     */
    private static String priceText(String cents) {
        BigDecimal value;
        try {
            // trim throws on null and BigDecimal throws on unreadable text; both are caught below
            // and read as zero.
            value = new BigDecimal(cents.trim());
        } catch (RuntimeException e) {
            value = BigDecimal.ZERO;
        }
        if (value.signum() <= 0) {
            return "免费";
        }
        // "150" becomes 1.50 after moving the point, giving "1.50元". "12.5" becomes 0.125, which
        // rounds half up to "0.13元".
        return value.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "元";
    }
}
