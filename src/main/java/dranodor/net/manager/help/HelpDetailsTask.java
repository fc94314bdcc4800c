/*
 * Looks up a help or news item, either by id or by title. initRequest creates the body, a setter
 * fills one field and picks the matching service, and onRequest posts it through HelpApi,
 * unwrapping the details object in an ApiCallback that also receives the url.
 */
package dranodor.net.manager.help;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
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

    public HelpDetailsTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new HelpDetailsReq();
        setRequest(req);
    }

    /**
     * Must run after initRequest has created req. Each setter overwrites service, so the last one
     * called wins: setId("7") then setNewsTitle("Fees") sends the title-list service with id 7
     * still in the body.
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
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<HelpDetailsRes>> call = retrofit.create(HelpApi.class).fetchHelpDetails(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<HelpDetailsRes>>(this, req, url) {
            @Override
            public Object getObject(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(800);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(801, msg);
            }
        });
    }
}
