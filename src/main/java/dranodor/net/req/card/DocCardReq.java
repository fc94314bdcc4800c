/*
 * Request body naming the doctor, by docId, whose card is fetched.
 */
package dranodor.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * 医生名片.
 */
public class DocCardReq extends MBaseReq {
    public String docId;
}
