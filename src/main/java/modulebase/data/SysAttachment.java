package modulebase.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An attachment of a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysAttachment implements Serializable {
}
