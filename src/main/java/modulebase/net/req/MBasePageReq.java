package modulebase.net.req;

/**
 * The body of a paged request.
 */
public class MBasePageReq extends MBaseReq {
    public int page = 1;
    public int limit = 10;

    public void setLimit(String limit) {
        this.limit = Integer.parseInt(limit);
    }
}
