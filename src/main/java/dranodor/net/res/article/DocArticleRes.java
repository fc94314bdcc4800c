/*
 * Holds one article parsed from JSON; fields this class lacks are skipped.
 */
package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生发布的文章.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleRes implements Serializable {
    public String id;
    public String title;
    public String deptId;
    public String docName;
    /**
     * Primitive, so a missing count reads as 0.
     */
    public int readNum;
    public String content;
}
