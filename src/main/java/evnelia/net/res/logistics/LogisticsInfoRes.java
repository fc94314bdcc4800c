/*
 * A logistics company option with its freight price kept as a string. Unknown JSON fields are
 * ignored.
 */
package evnelia.net.res.logistics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 物流公司
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsInfoRes implements Serializable {
    public String id;
    public String logisticsName;
    //运费（元）
    public String logisticsPrice;
}
