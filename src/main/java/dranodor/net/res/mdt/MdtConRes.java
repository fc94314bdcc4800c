/*
 * Bundles a team consult response: the consult itself, its reports, the team members, the service
 * details and the team info. Jackson fills it and ignores unknown fields.
 */
package dranodor.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.TeamServiceRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MdtConRes implements Serializable {

  public ConsultInfo consultInfo;
  /**
   * Each element is a ConsultReport from this same package.
   */
  public List<ConsultReport> consultReportList;

  public List<DocRes> teamMemberList;
  public TeamServiceRes serveBaseInfo;


  public DocTeamRes teamInfo;
}
