/*
 * Pages through team video consultation orders. initRequest creates the body and presets fixed
 * status and consult-type filters, onRequest posts it through MdtApi, and the callback stores the
 * page info on this task before returning the order list.
 */
package dranodor.net.manager.team;

import java.util.ArrayList;
import java.util.Arrays;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.mdt.MdtOrdersReq;
import dranodor.net.res.mdt.MdtConRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 问诊服务(通用)-团队问诊-查询订单
 */

public class MdtOrdersTask extends ApiPageRequest {

    private MdtOrdersReq req;

    public MdtOrdersTask(RequestListener reqCallBack) {
        super(reqCallBack);
    }

    @Override
    protected void initRequest() {
        req = new MdtOrdersReq();
        setRequest(req);
        initFilters();
    }

    private void initFilters() {
        // Fixed status filter of six codes; Arrays.asList gives a fixed-size list, so adding to
        // statusList later throws UnsupportedOperationException, while consultTypeList below is a
        // growable ArrayList.
        String[] status = {"-1", "1", "2", "3", "4", "6"};
        req.statusList = Arrays.asList(status);

        ArrayList<String> list = new ArrayList<>();
        list.add("TEAM_VIDEO");
        req.consultTypeList = list;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        Call<MBaseResultObject<MdtConRes>> call = retrofit.create(MdtApi.class).fetchOrders(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<MdtConRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<MdtConRes>> response) {
                MBaseResultObject obj = response.body();
                // Records paging info on the outer task, then returns only the list.
                MdtOrdersTask.this.setPage(obj.page);
                return obj.list;
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(501, msg);
            }

            @Override
            public int getSuccessCode(int code) {
                // Success is always reported as 500, and failure goes to the base as 501.
                return 500;
            }
        });
    }
}
