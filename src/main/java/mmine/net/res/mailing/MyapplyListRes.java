package mmine.net.res.mailing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 病历复印 申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyapplyListRes implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
