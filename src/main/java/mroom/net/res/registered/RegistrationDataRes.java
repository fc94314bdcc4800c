/*
 * Visit details returned when adding or reading a registration's history; unknown JSON fields are
 * ignored.
 */
package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * Describe:挂号的就诊资料
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationDataRes implements Serializable {
    public String id;
    public String diseaseDescription;//病情描述
    public String presentingComplaint;//主诉
    public String pastHistory;//既往史
    public String familyHistory;//家族史
    public String allergyHistory;//过敏史
    /**
     * Attachments come back as AttaRes objects, while requests send only attachment ids in
     * attaIdList.
     */
    public List<AttaRes> attaList;//图片
}
