/*
 * Request body for all patient-file calls. The NON_NULL rule leaves unset fields out of the JSON,
 * so each call sends only what its manager filled in.
 */
package mpatcard.net.req.card;

import com.fasterxml.jackson.annotation.JsonInclude;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人和病案号
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardReq extends MBaseReq {
    //就诊人id
    public String compatId;
    //病案号，空则由医院建档
    public String recordNumber;
    //添加就诊人
    public String commpatName;
    public String commpatMobile;
    public String commpatIdcard;
    public String commpatIdcardType;
    public String commpatGender;
    public String relationship;
}
