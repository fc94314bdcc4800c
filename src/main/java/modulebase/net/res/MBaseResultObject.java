package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The envelope with its data: one object, a list, the page of the list, or a token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseResultObject<T> extends MBaseResult {
    public T obj;
    public List<T> list;
    public MBasePage page;
    public String token;
}
