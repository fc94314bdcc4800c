package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 医生发布 plate: the departments that articles are filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticlePlate implements Serializable {
    public List<DocArticleDept> deptList;
}
