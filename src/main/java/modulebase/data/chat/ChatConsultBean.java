package modulebase.data.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A consultation sent in a follow-up message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatConsultBean implements Serializable {

    /** "VIDEO", "CONTINUATION_CONSULT", ... */
    public String consultType;
}
