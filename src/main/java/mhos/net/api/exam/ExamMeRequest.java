package mhos.net.api.exam;

import com.net.common.listener.RequestListener;

import mhos.net.req.exa.ExaMeDataReq;
import mhos.net.res.exa.ExamDataRes;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.ApiPagedRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检中心列表
 */

public class ExamMeRequest extends ApiPagedRequest {
    private ExaMeDataReq request;

    public ExamMeRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void init() {
        request = new ExaMeDataReq();
        bind(request);
    }

    /**
     * 查询条件
     */
    public void markInspect() {
        // markInspect and markCheck write the same type field, so whichever is called last decides
        // the query.
        request.type = "INSPECT";
    }

    /**
     * 查询条件
     */
    public void markCheck() {
        request.type = "CHECK";
    }

    @Override
    protected void execute(Retrofit retrofit, String key) {
        retrofit.create(ExamApi.class)
                .fetchExamMeData(headers(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public Object parse(Response<MBaseResultObject<ExamDataRes>> response) {
                        MBaseResultObject<ExamDataRes> result = response.body();
                        // Page state is stored on the outer request before the list is returned.
                        ExamMeRequest.this.setPage(result.page);
                        // The list is returned here, while ExamDetailRequest takes obj from the
                        // same result type.
                        return result.list;
                    }

                    // Incoming codes are replaced by a fixed 500, or 501 with text, returned
                    // directly without super.
                    @Override
                    public int errorCode(int errcode) {
                        return 500;
                    }

                    @Override
                    public int errorCode(int errcode, String errtxt) {
                        return 501;
                    }
                });
    }
}
