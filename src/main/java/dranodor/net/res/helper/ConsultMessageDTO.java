/*
 * Jackson-bound holder that pairs a consult message with its attachment list, a doctor record and
 * a patient record, and ignores unknown JSON properties.
 */
package dranodor.net.res.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.data.SysAttachment;
import modulebase.net.res.consult.ConsultMessage;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessageDTO {
    public List<SysAttachment> attaList;
    public ConsultMessage consultMessage;
    public DocRes userDocVo;
    public UserPat userPat;
}
