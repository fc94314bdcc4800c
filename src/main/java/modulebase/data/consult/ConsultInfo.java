package modulebase.data.consult;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import modulebase.util.other.GenderUtil;

/**
 * A consultation (order) as the server reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {

    public String id;
    /** The fee in fen, as text. */
    public String payFee;
    public String consultType;
    public Date consultTime;
    public Date payTime;
    public String consulterName;
    public String consulterAge;
    public String consulterGender;
    /** "-1" cancelled, "4" and "6" ended. */
    public String consultStatus;

    /**
     * "男" or "女" of the consulting patient.
     */
    @JsonIgnore
    public String getGender() {
        return GenderUtil.getGenderName(consulterGender);
    }
}
