/*
 * Loads the doctors of one hospital department through RegisteredApi.fetchDeptDoc and returns the
 * list of YyghYyysVo from the body. Before the request runs, a caller fills the DeptDocReq created
 * in initRequest using one of three setters: hospital and department only, those plus a schedule
 * date, or those plus the isSspb flag. No result codes are overridden, so the base ApiCallback
 * behaviour applies.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室里面的医生
 */
public class DeptDocTask extends ApiRequest {
    private DeptDocReq req;


    public DeptDocTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new DeptDocReq();
        setRequest(req);
    }

    /**
     * 设置医院，科室
     * date=无
     *
     * @param hosId
     * @param deptId
     */
    public void setHosDept(String hosId, String deptId) {
        req.hosId = hosId;
        req.deptId = deptId;
        // date is cleared so that a date left by an earlier setHosDeptDate call is not sent.
        req.date = null;
    }

    /**
     * 设置医院，科室, 医生排班
     *
     * @param hosId
     * @param deptId
     * @param date
     */
    public void setHosDeptDate(String hosId, String deptId, String date) {
        // Dashes are stripped, so a value shaped like "YYYY-MM-DD" becomes "YYYYMMDD". A null date
        // throws NullPointerException here.
        String dateStr = date.replaceAll("-", "");
        req.hosId = hosId;
        req.deptId = deptId;
        req.date = dateStr;
    }

    /**
     * 设置 排班中有号的标示:0
     *
     * @param hosId
     * @param deptId
     */
    public void setHosDeptIsSspb(String hosId, String deptId) {
        // None of the other setters resets isSspb. This setter also keeps any date left by
        // setHosDeptDate, so on a reused task both can be sent together.
        req.hosId = hosId;
        req.deptId = deptId;
        req.isSspb = "0";
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        RegisteredApi api = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<YyghYyysVo>> call = api.fetchDeptDoc(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<YyghYyysVo>> response) {
                return response.body().list;
            }
        });
    }
}
