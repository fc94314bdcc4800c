package dranodor.net.req.photo;

import modulebase.net.req.MBasePageReq;

/**
 * The photos of a doctor (paged).
 */
public class MDocPhotoReq extends MBasePageReq {
    public String docId;
}
