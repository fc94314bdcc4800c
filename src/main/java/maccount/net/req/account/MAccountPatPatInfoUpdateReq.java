/*
 * Request that updates the patient's ID number, ID type, gender and birthday, sent under the info
 * update service.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改患者信息
 */
public class MAccountPatPatInfoUpdateReq extends MBaseReq {
    //证件号
    public String patIdcard;
    //证件类型
    public String patIdcardType;
    //性别
    public String gender;
    //出生日期
    public String patBirthday;

    public MAccountPatPatInfoUpdateReq() {
        service = "smarthos.user.pat.info.update";
    }
}
