package information.net.news;

import com.core.base.net.NetResponseListener;

import information.net.res.InformationPlateRes;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationPlateCall extends MBaseAbstractManager {

    MBaseReq plateReq;

    public InformationPlateCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (plateReq == null) plateReq = new MBaseReq();
        // Reassigned on every build, not only on creation, so the reused request always carries
        // this service name.
        plateReq.service = "smarthos.information.news.module.list";
        setBaseReq(plateReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getPlates(getHeadMap(), plateReq);
        call.enqueue(new MBaseCallback<MBaseResultObject<InformationPlateRes>>(this, plateReq) {
            @Override
            public int onSuccessWhat(int resultCode) {
                // The reply's resultCode has no effect here; the fixed 1, or 2 on failure, goes
                // through the default mapping instead.
                return super.onSuccessWhat(1);
            }

            @Override
            public int onFailedWhat(int resultCode, String resultInfo) {
                return super.onFailedWhat(2, resultInfo);
            }

            @Override
            public Object getObject(Response<MBaseResultObject<InformationPlateRes>> response) {
                MBaseResultObject object = response.body();
                return object.list;
            }
        });
    }
}
