package modulebase.data.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An article sent in a follow-up message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatArticleBean implements Serializable {
}
