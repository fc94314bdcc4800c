package information.net.news;

import com.core.base.net.NetResponseListener;

import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.MBaseAbstractPageManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationListCall extends MBaseAbstractPageManager {
    InformationReq listReq;

    public InformationListCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (listReq == null) listReq = new InformationReq();
        setBaseReq(listReq);
    }

    /**
     * Call after buildReq, since listReq is null until then.
     */
    public void setModuleId(String moduleId) {
        listReq.moduleId = moduleId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getList(getHeadMap(), listReq);
        call.enqueue(new MBaseCallback<MBaseResultObject<InformationIntroRes>>(this, listReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<InformationIntroRes>> response) {
                MBaseResultObject object = response.body();
                // Page info is stored before the list is handed back, so paging state matches the
                // items returned.
                InformationListCall.this.setPage(object.page);
                return object.list;
            }

        });
    }
}
