package dranodor.net.res.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResultObject;

/**
 * The whole body of 会话列表: obj is the consultation id, list the page of messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelperChatsRes extends MBaseResultObject<String> {
    public List<ConsultMessageDTO> list;
}
