/*
 * One scrolling news item, holding a tag label and a title.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 滚动新闻的一条：标签和标题
 */
public class MBaseNewsBanner implements Serializable {

    public String tagName;
    public String title;
}
