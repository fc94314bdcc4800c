/*
 * Requests the standard department list. initRequest builds one DeptsReq with the list service,
 * and the setters fill its filter fields. onRequest then posts it through DeptApi.postDepts and
 * hands the reply's list to ApiCallback. All setters write into that same req object, so they take
 * effect only after initRequest has created it and before the request is sent.
 */
package dranodor.net.manager.dept;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptBriefRes;
import dranodor.net.req.department.DeptsReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:科室列表 (→ 300)
 */
public class DeptsManager extends ApiRequest {
    private DeptsReq req;

    public DeptsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptsReq();
        req.service = "smarthos.system.stddept.list";
        setRequest(req);
    }

    public void setDeptChoiceness(boolean choiceness) {
        req.choiceness = choiceness;
    }

    /**
     * @param level  科室层级
     * @param hasSub 带子科室
     * @param hasDoc 只要有医生的科室
     */
    public void setParams(int level, boolean hasSub, boolean hasDoc) {
        req.level = level;
        req.hasSub = hasSub;
        req.hasDoc = hasDoc;
    }

    public void setDocType(int docType) {
        req.docType = docType;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // Posts the one req that the setters filled; getObject passes on only body().list.
        retrofit.create(DeptApi.class).postDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptBriefRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DeptBriefRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The received code is ignored, and the base mapping is given 300 whatever
                        // the server returned.
                        return super.getSuccessCode(300);
                    }
                });
    }
}
