/*
 * Holds one uploaded attachment as the server returns it: its id and file address, with unknown
 * JSON fields skipped.
 */
package modulebase.net.res.loading;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 上传的附件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttaRes implements Serializable {
    public String id;
    //文件地址
    public String attaFileUrl;

    /**
     * JsonIgnore keeps Jackson from treating this getter as an extra url property; it returns
     * attaFileUrl as is.
     */
    @JsonIgnore
    public String getUrl() {
        return attaFileUrl;
    }
}
