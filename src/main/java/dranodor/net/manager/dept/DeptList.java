/*
 * Fetches the department list: initRequest fills a base request with the department-list service
 * name and registers it, then onRequest posts that request through DeptApi and hands only the list
 * part of the response to the callback.
 */
package dranodor.net.manager.dept;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.article.DocArticleDept;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:查询科室列表
 */
public class DeptList extends ApiRequest {
    /**
     * Created in initRequest and reused by onRequest; only its service field is set in this class.
     */
    private MBaseReq deptReq;

    public DeptList(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // The null check keeps one request object across repeated initRequest calls, but the
        // service name is written again each time.
        if (deptReq == null)
            deptReq = new MBaseReq();
        deptReq.service = "smarthos.system.dept.list";
        setRequest(deptReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String keyName) {
        Call<MBaseResultObject<DocArticleDept>> call = retrofit.
                create(DeptApi.class).
                postDeptList(getHeaders(), deptReq);
        call.enqueue(new ResultCallback<MBaseResultObject<DocArticleDept>>(this, call, deptReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocArticleDept>> response) {
                MBaseResultObject<DocArticleDept> res = response.body();
                // Assumes a body is present and passes on the list, not the wrapper around it.
                return res.list;
            }

            @Override
            public int getSuccessCode(int flag) {
                // Fixed codes: 1300 for success and 1301 for failure, whatever flag or message the
                // callback passes in.
                return 1300;
            }

            @Override
            public int getFailureCode(int flag, String msg) {
                return 1301;
            }
        });
    }
}
