/*
 * Loads one page of prescription orders filtered by status. setStatusFilter turns a tab index and
 * a filter string into a status on the PrescriptionsReq built by initRequest, and onRequest posts
 * that request through PrescriptionApi.prescriptions. On reply, the callback first stores
 * body.page with setPage and then returns body.list, so the page information is recorded before
 * the list is handed back.
 */
package evnelia.net.prescription.my;

import android.text.TextUtils;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.prescriptions.my.PrescriptionsReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc  我的处方分页列表
 */
public class Prescriptions extends ApiPageRequest {


    private PrescriptionsReq request;

    public Prescriptions(RequestListener cxt) {
        super(cxt);
    }



    @Override
    protected void initRequest() {
        request = new PrescriptionsReq();
        setRequest(request);
    }


    /**
     * @param type   tab 下标 1 未处理 2待发药 3待取药
     * @param filter 筛选条件 DELIVER, SELF, HOS, ALL
     */
    public void setStatusFilter(int type, String filter) {
        // Only the first comma-separated token is examined below. For example, the filter
        // "SELF,HOS" splits into [SELF, HOS], and with type 2 the token SELF gives WAITTAKE. A
        // null filter throws here before any branch runs.
        String[] filterArray = filter.split(",");
        // Any type other than 1, 2 or 3 leaves status as it was, and so does type 2 with an
        // unrecognised first token.
        switch (type){
            case 1:
                request.status="NEEDHANDLE";
                break;
            case 2:
                if (filterArray[0]!=null){
                    if (TextUtils.equals(filterArray[0],"DELIVER")){
                        request.status="WAITDELIVER";
                    }else if (TextUtils.equals(filterArray[0],"SELF")||TextUtils.equals(filterArray[0],"HOS")){
                        request.status="WAITTAKE";
                    }else if (TextUtils.equals(filterArray[0],"ALL")){
                        request.status="WAITDELIVER";
                    }
                }
                break;
            case 3:
                request.status="WAITTAKE";
                break;
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).prescriptions(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                        MBaseResultObject<RecipeOrderRes> body=response.body();
                        // Qualified with Prescriptions.this so that, from inside the callback, it
                        // sets the paging state of the outer request.
                        Prescriptions.this.setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public  int getSuccessCode(int code){
                        // 6300 and 6301 replace the incoming code, the same pair that
                        // HistoricalPrescriptions uses.
                        return super.getSuccessCode(6300);
                    }

                    @Override
                    public  int getFailureCode(int code,String msg){
                        return super.getFailureCode(6301,msg);
                    }
                });
    }
}
