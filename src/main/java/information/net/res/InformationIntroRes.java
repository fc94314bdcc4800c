package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资讯: one news item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationIntroRes implements Serializable {
}
