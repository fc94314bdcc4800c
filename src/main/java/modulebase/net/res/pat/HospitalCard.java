package modulebase.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A patient's record number at a hospital, as the hospital's system reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalCard implements Serializable {
    //病案号
    public String recordNumber;
    //卡类型，见 IllPatRes.getMedCardType
    public String medcardtype;
}
