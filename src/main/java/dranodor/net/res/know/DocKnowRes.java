/*
 * Carries one 名医知道 item parsed from JSON; MDocKnowDetailActivity shows it and passes likeNum and
 * readNum on to the list screen.
 */
package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 名医知道: one knowledge item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowRes implements Serializable {
    public String id;
    public String title;
    /** 音频地址 */
    public String audioUrl;
    /** 点赞数 */
    public int likeNum;
    /** 阅读数 */
    public int readNum;
}
