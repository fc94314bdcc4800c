package dranodor.net.req.home;

import modulebase.net.req.MBasePageReq;

/**
 * 医生列表 (paged). The flags are Boolean so that null leaves them out of the query.
 */
public class SearchDocListReq extends MBasePageReq {
    public String keyWord;
    public String deptId;
    public String subDocType;
    public String consultType;
    public Boolean recipe;
    public Boolean orderByNum;
    public Boolean orderByScore;
    public Boolean orderByDocTitle;
}
