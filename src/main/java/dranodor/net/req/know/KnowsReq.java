/*
 * Paged request body filtering audio items by doctor and column.
 */
package dranodor.net.req.know;

import modulebase.net.req.MBasePageReq;

/**
 * 医生音频列表.
 */
public class KnowsReq extends MBasePageReq {
    public String docId;
    //名医知道栏目
    public String moduleId;
}
