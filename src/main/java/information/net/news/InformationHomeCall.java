package information.net.news;

import com.core.base.net.NetResponseListener;

import information.net.req.InformationHomeReq;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationHomeCall extends MBaseAbstractManager {
    private InformationHomeReq homeReq;

    public InformationHomeCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (homeReq == null) homeReq = new InformationHomeReq();
        setBaseReq(homeReq);
    }

    /**
     * Call after buildReq, which creates homeReq. Both fields stay on the reused request, so later
     * sends keep this filter.
     */
    public void applyAdFilter() {
        homeReq.adLayout = "NEWS";
        homeReq.userType = "PAT";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(InformationApi.class).getHome(getHeadMap(), homeReq);
        call.enqueue(new MBaseCallback<MBaseResultObject<SysAdSetting>>(this, homeReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysAdSetting>> response) {
                MBaseResultObject object = response.body();
                // The payload is taken from the envelope's list field, not from obj.
                return object.list;
            }
        });
    }


}
