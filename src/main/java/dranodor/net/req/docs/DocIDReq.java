package dranodor.net.req.docs;

import modulebase.net.req.MBaseReq;

/**
 * 二维码: the doctor's qr code value.
 */
public class DocIDReq extends MBaseReq {
    public String qrcodeval;
}
