package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Where a paged list stands.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBasePage implements Serializable {
    public int page;
    public int pageSize;
    public int totalPage;
    public int totalCount;
}
