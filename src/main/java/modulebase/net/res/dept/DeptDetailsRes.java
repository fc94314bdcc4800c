/*
 * Extends the department summary with illness names, doctor entries and evaluation entries;
 * Jackson skips any JSON properties that have no matching field.
 */
package modulebase.net.res.dept;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.evaluate.EvaluateRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptDetailsRes extends DeptBriefRes {
    public List<String> illnessList;
    public List<DocRes> userDocVOList;
    public List<EvaluateRes> sysCommentDTOList;

}
