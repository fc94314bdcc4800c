/*
 * Loads consults one page at a time through ConsultApi.consults. initRequest builds a request for
 * the user's own consults, and setChoiceness switches that same request to the choiceness list,
 * optionally for one department. Each response's page info goes to setPage and its list is
 * returned as the result.
 */
package brirolin.net.manager.consult;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.details.ConsultReq;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询列表（分页）：我的咨询或精品咨询，300 List&lt;ConsultInfo&gt;，301 失败
 */
public class ConsultsManager extends ApiPageRequest {

    private ConsultReq req;

    public ConsultsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.my.list.page";
        setRequest(req);
    }

    /**
     * 精品咨询
     *
     * @param deptId 科室，null 为全部
     */
    public void setChoiceness(String deptId) {
        // Changes the request made in initRequest in place; nothing here switches it back to the
        // own-consult service.
        req.service = "smarthos.consult.choiceness.list.page";
        req.deptId = deptId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).consults(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultInfo>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultInfo>> response) {
                        MBaseResultObject<ConsultInfo> body = response.body();
                        // Page info goes to setPage first; the list, not obj, is the result.
                        setPage(body.page);
                        return body.list;
                    }
                });
    }
}
