/*
 * One continuation application as returned by the server. Unknown JSON fields are ignored, so
 * extra fields in a reply do not stop parsing.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationsRes implements Serializable {
    public String id;
    public String commpatName;
    public String hosId;
    //PENDING 待审核
    public String status;
    public String createTime;
}
