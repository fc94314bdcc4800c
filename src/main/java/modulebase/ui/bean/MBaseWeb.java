package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 网页：type 1 为网址（url），其他为 html（htmlCode）
 */
public class MBaseWeb implements Serializable {

    //1 网址，2 html，4 用户协议
    public int type;
    public String title;
    public String url;
    public String htmlCode;
    //隐藏标题栏
    public boolean isNotBar;
    //页面内的标题和说明
    public String webTitle;
    public String webMsg;
}
