package information.net.news;

import com.core.base.net.NetResponseListener;

import information.net.req.InformationDetailsReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * No onSuccessWhat or onFailedWhat override, so the callback's default result codes apply.
 */
public class InformationDetailsCall extends MBaseAbstractManager {
    InformationDetailsReq detailsReq;

    public InformationDetailsCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (detailsReq == null) detailsReq = new InformationDetailsReq();
        setBaseReq(detailsReq);
    }

    /**
     * Call after buildReq, since detailsReq is null until then.
     */
    public void setId(String id) {
        detailsReq.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getDetails(getHeadMap(), detailsReq);
        call.enqueue(new MBaseCallback<MBaseResultObject<InformationIntroRes>>(this, detailsReq) {

            @Override
            public Object getObject(Response<MBaseResultObject<InformationIntroRes>> response) {
                MBaseResultObject object = response.body();
                // A single item from obj is returned, not the list field used by the list call.
                return object.obj;
            }
        });
    }
}
