package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A department that articles are filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleDept implements Serializable {
    public String id;
    public String deptName;
    //NEW 最新, HOT 最热
    public String artType;
}
