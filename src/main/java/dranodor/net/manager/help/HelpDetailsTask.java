package dranodor.net.manager.help;

import com.request.net.callback.RequestCallback;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.res.other.HelpDetailsRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 查询资讯详情
 */

public class HelpDetailsTask extends ApiRequest {

    private HelpDetailsReq req;

    public HelpDetailsTask(RequestCallback reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initReq() {
        req = new HelpDetailsReq();
        setBaseReq(req);
    }

    /**
     * setId and setNewsTitle each switch the service, so whichever runs last decides the query.
     * The other field still stays in the body.
     */
    public void setId(String id) {
        req.id = id;
        req.service = "smarthos.information.news.info";
    }

    public void setNewsTitle(String newsTitle) {
        req.newsTitle = newsTitle;
        req.service = "smarthos.information.news.system.list";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call<MBaseResultObject<HelpDetailsRes>> call = retrofit.create(HelpApi.class).fetchHelpDetails(getHeadMap(), req);
        // Unlike the other tasks here, this one passes url to ApiCallback. Results go on as 800 on
        // success and 801 on failure.
        call.enqueue(new ApiCallback<MBaseResultObject<HelpDetailsRes>>(this, req, url) {
            @Override
            public Object getObject(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(800);
            }

            @Override
            public int onFailure(int code, String msg) {
                return super.onFailure(801, msg);
            }
        });
    }
}
