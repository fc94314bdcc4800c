/*
 * Queries a hospital's standard departments using one of two service variants. setChoiceMode picks
 * the service name, setDeptFilter or setDefaultFilter fills the level and the two presence
 * filters, and onRequest posts the HospitalDeptReq through RegisteredApi.fetchHospitalDept. The
 * result is the list of DeptBriefRes from the body.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HospitalDeptReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptBriefRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询科室
 * smarthos.system.choice.stddept.list
 * smarthos.system.stddept.list
 */
public class HospitalDeptTask extends ApiRequest {
    private HospitalDeptReq req;

    public HospitalDeptTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptReq();
        setRequest(req);
    }

    /**
     * 科室是否要定制
     **/
    public void setChoiceMode(boolean isChoice) {
        // true selects the choice variant and false the plain one. If this is never called,
        // service keeps whatever value HospitalDeptReq starts with.
        if (isChoice) {
            req.service = "smarthos.system.choice.stddept.list";
        } else {
            req.service = "smarthos.system.stddept.list";
        }
    }

    /**
     * 科室过滤设置
     **/
    public void setDeptFilter(int deptLevel, Boolean hasDept, Boolean hasDoc) {
        // hasDept and hasDoc are boxed Boolean, so null can be passed and is stored as given;
        // deptLevel is a plain int.
        req.deptLevel = deptLevel;
        req.hasDept = hasDept;
        req.hasDoc = hasDoc;
    }

    /**
     * 科室默认过滤设置
     **/
    public void setDefaultFilter() {
        // Equivalent to setDeptFilter(2, true, true).
        req.deptLevel = 2;
        req.hasDept = true;
        req.hasDoc = true;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        RegisteredApi api = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<DeptBriefRes>> call = api.fetchHospitalDept(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DeptBriefRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DeptBriefRes>> response) {
                return response.body().list;// back data
            }
        });
    }
}
