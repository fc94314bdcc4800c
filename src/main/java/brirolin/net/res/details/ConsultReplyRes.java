package brirolin.net.res.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.consult.ConsultMessage;

/**
 * 咨询对话: one reply of a consultation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes extends ConsultMessage {
}
