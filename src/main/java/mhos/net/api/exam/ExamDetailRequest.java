/*
 * Fetches the details of one exam centre as a paged request. initRequest creates the ExaDetailsReq
 * body, setId fills its key, and onRequest posts it through ExamApi.fetchExamDetails. The callback
 * stores the response's page info on this request and then returns the single obj. It also
 * replaces the success and failure codes with fixed constants.
 */
package mhos.net.api.exam;

import com.common.net.listener.RequestListener;

import mhos.net.req.exa.ExaDetailsReq;
import mhos.net.res.exa.ExamDataRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检中心详情
 */
public class ExamDetailRequest extends ApiPageRequest {
    private ExaDetailsReq request;

    public ExamDetailRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void initRequest() {
        request = new ExaDetailsReq();
        setRequest(request);
    }

    /**
     * @param id 体检中心表的主键
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(ExamApi.class)
                .fetchExamDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ExamDataRes>> response) {
                        MBaseResultObject<ExamDataRes> result = response.body();
                        // Saves result.page on the outer request through ApiPageRequest.setPage
                        // before the obj is returned.
                        ExamDetailRequest.this.setPage(result.page);
                        return result.obj;
                    }

                    @Override
                    public int getSuccessCode(int errcode) {
                        // Ignores errcode, so every successful response is reported with the fixed
                        // code 4563.
                        return 4563;
                    }

                    @Override
                    public int getFailureCode(int errcode, String errtxt) {
                        // Likewise, every failure is reported as 4455, whatever errcode and errtxt
                        // were.
                        return 4455;
                    }
                });
    }
}
