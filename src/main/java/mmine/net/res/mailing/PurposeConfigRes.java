/*
 * Holds one config entry as raw JSON text, which callers parse themselves; unknown response fields
 * are ignored when parsing.
 */
package mmine.net.res.mailing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 配置：configValue 为说明的 JSON
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurposeConfigRes implements Serializable {
    private String configValue;

    public String getConfigValue() {
        return configValue;
    }
}
