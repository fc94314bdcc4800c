package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's envelope: a result code and a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseResult implements Serializable {
    /** The code of a call that succeeded. */
    public static final String SUCCEED_CODE = "0";
    public String code;
    public String msg;

    @JsonIgnore
    public boolean isSucceed() {
        return code == null || SUCCEED_CODE.equals(code);
    }
}
