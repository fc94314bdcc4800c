/*
 * One message: its id, a read flag, and the pushed content as a raw JSON string. Unknown fields
 * are ignored.
 */
package maccount.net.res.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBean implements Serializable {
    public String id;
    //已读
    public boolean isread;
    //推送内容的 JSON
    public String messageJson;
}
