package dranodor.net.req.article;

import modulebase.net.req.MBasePageReq;

/**
 * 医生发布的文章列表.
 */
public class DocArticleReq extends MBasePageReq {
    public String deptId;
    //NEW 最新, HOT 最热
    public String artType;
}
