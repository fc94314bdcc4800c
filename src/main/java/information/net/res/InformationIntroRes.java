/*
 * One news item as the server returns it; unknown JSON fields are skipped, and a newsType of URL
 * means sourceUrl is shown instead of content.
 */
package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资讯: one news item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationIntroRes implements Serializable {
    public String id;
    public String title;
    public String summary;
    //html
    public String content;
    //URL 为网址 sourceUrl
    public String newsType;
    public String sourceUrl;
    public String createTime;
}
