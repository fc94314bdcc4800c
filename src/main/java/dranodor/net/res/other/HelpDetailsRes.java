package dranodor.net.res.other;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资讯详情: a web page (newsType URL) or html content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpDetailsRes implements Serializable {
    //URL: show sourceUrl, else content
    public String newsType;
    public String sourceUrl;
    public String title;
    //html
    public String content;
}
