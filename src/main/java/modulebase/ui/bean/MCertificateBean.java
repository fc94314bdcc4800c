package modulebase.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 证件类型：编码和名称
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MCertificateBean implements Serializable {

    //证件类型编码
    public String cardType;
    //证件名称
    public String cardName;
}
