package modulebase.net.manager;

import com.common.net.listener.RequestListener;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBasePage;

/**
 * A request for a paged list: each send asks for the page after the one last received.
 */
public abstract class ApiPageRequest extends ApiRequest {
    private MBasePage page;
    private Object extraObj;

    public ApiPageRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    public void request(String tag) {
        if (baseReq instanceof MBasePageReq) {
            ((MBasePageReq) baseReq).page = page == null ? 1 : page.page + 1;
        }
        super.request(tag);
    }

    /**
     * The next send asks for the first page again.
     */
    public void resetPage() {
        page = null;
    }

    /**
     * Whether the page last received (or the one to be asked for) is the first.
     */
    public boolean isFirstPage() {
        return page == null || page.page <= 1;
    }

    public boolean hasNextPage() {
        return page != null && page.page < page.totalPage;
    }

    /**
     * Records the page that the server sent; called before the list is handed on.
     */
    protected void setPage(MBasePage page) {
        this.page = page;
    }

    /**
     * An object of the answer beside the list (e.g. the chat's consultation id); the listener gets
     * it as onBack's last argument when the request was sent without a tag.
     */
    protected void setExtraObj(Object obj) {
        extraObj = obj;
    }

    String getExtraText() {
        return extraObj == null ? null : String.valueOf(extraObj);
    }
}
