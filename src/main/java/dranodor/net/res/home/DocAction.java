package dranodor.net.res.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A home entry (健康筛查, 内镜, 智会, 生殖) parsed from DocHomeRes's json text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocAction implements Serializable {
    public String picUrl;
    public String title;
    public String synopsis;//简介
}
