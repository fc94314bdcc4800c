/*
 * Jackson-mapped record for one consult report: its text, the doctor and hospital, a review
 * status, and the last modifier and modification time. Unknown fields are ignored.
 */
package dranodor.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReport implements Serializable {
    public String id;
    public String consultId;
    public String reportContent;
    public String docId;
    public String docName;
    public String hosId;
    /**
     * The boxed Boolean stays null when the server omits the status.
     */
    public Boolean reportStatus;
    public Date modifyTime;
    public String modifierId;
    public String examineId;
}
