package dranodor.net.res.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资讯 shown in the home page's news banner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNews implements Serializable {
    public String tagName;
    public String title;
}
