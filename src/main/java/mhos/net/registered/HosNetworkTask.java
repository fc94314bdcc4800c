/*
 * Searches network hospitals by location or by name. setArea and setHosName fill the HosNetworkReq
 * made in initRequest, and onRequest posts it through RegisteredApi.fetchHosNetwork and returns
 * the list of SysHosVo from the body. The two setters touch separate fields, so one request can
 * carry both a location filter and a name filter.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HosNetworkReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.hos.SysHosVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询网点
 */
public class HosNetworkTask extends ApiRequest {
    private HosNetworkReq req;

    public HosNetworkTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HosNetworkReq();
        setRequest(req);
    }

    /**
     * 设置定位
     *
     * @param areaName
     * @param areaCode
     * @param longitude
     * @param latitude
     */
    public void setArea(String areaName, String areaCode, Double longitude, Double latitude) {
        // longitude and latitude are boxed Double, so null is accepted and stored as given. Each
        // call overwrites all four area fields.
        req.areaName = areaName;
        req.areaCode = areaCode;
        req.longitude = longitude;
        req.latitude = latitude;
    }

    /**
     * 设置医院名称
     *
     * @param hosName
     */
    public void setHosName(String hosName) {
        // Independent of setArea. Passing null clears a name set earlier.
        req.hosName = hosName;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<SysHosVo>> call = retrofit.create(RegisteredApi.class).fetchHosNetwork(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<SysHosVo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysHosVo>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // The fixed values 2223 and 2224 replace the incoming code, the same pair
                // HosNetworkServiceTask uses.
                return super.getSuccessCode(2223);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2224, msg);
            }
        });
    }
}
