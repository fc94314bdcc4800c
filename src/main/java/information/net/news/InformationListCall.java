/*
 * Loads a page of news for one module. It extends ApiPageRequest, and initRequest creates one
 * InformationReq and reuses it. setModuleId selects the module, and onRequest posts through
 * InformationApi.getList. The callback records the page data on this call before returning the
 * body's list.
 */
package information.net.news;

import com.common.net.listener.RequestListener;

import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.ApiPageRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationListCall extends ApiPageRequest {
    InformationReq listReq;

    public InformationListCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (listReq == null) listReq = new InformationReq();
        setRequest(listReq);
    }

    /**
     * Dereferences listReq, so initRequest must come first.
     */
    public void setModuleId(String moduleId) {
        listReq.moduleId = moduleId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getList(getHeaders(), listReq);
        call.enqueue(new ApiCallback<MBaseResultObject<InformationIntroRes>>(this, listReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<InformationIntroRes>> response) {
                MBaseResultObject object = response.body();
                // Runs before getObject returns, so the page info from this response is stored on
                // the outer call by the time the list is handed back.
                InformationListCall.this.setPage(object.page);
                return object.list;
            }

        });
    }
}
