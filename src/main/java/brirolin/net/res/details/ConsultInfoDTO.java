/*
 * Holds the consult returned by the details call, with a null-safe reader for its id.
 */
package brirolin.net.res.details;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.data.consult.ConsultInfo;

/**
 * 咨询详情.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfoDTO implements Serializable {
    public ConsultInfo consultInfo;

    /**
     * Jackson skips this getter, so it is not treated as a consultId property.
     */
    @JsonIgnore
    public String getConsultId() {
        return consultInfo == null ? null : consultInfo.id;
    }
}
