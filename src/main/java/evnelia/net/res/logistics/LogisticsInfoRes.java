package evnelia.net.res.logistics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 物流公司
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsInfoRes implements Serializable {
}
