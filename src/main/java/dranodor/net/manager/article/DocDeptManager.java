/*
 * Loads the department list by posting a bare base request through DeptApi. The returned list is
 * wrapped in a DocArticlePlate. The callback reports 702 on success and 703 on failure, whatever
 * code it is given.
 */
package dranodor.net.manager.article;

import com.common.net.listener.RequestListener;

import java.util.List;

import dranodor.net.manager.dept.DeptApi;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生发布的科室 (→ 702 DocArticlePlate, 703 失败)
 */
public class DocDeptManager extends ApiRequest {
    /**
     * Only the service name is set on this request.
     */
    private MBaseReq req;

    public DocDeptManager(RequestListener listener) {
        super(listener);
    }

    @Override
    public void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.system.dept.list";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // This call goes through the dept interface, not ArticleApi.
        retrofit.create(DeptApi.class).postDeptList(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleDept>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocArticleDept>> response) {
                        DocArticlePlate plate = new DocArticlePlate();
                        // The reply is typed on DocArticleDept, so its list is cast to a
                        // department list.
                        plate.deptList = (List<DocArticleDept>) response.body().list;
                        return plate;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is ignored; every success is 702.
                        return 702;
                    }

                    @Override
                    public int getFailureCode(int code, String errorCode) {
                        // Every failure is reported as 703, whatever the code or error code.
                        return 703;
                    }
                });
    }
}
