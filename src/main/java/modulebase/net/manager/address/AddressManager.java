package modulebase.net.manager.address;

import com.common.net.listener.RequestListener;

import java.util.List;
import java.util.Map;

import modulebase.db.area.AreaCache;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.area.ProvinceRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 省市区：本地没有时从服务器取并存入AreaCache，然后回调777（失败778）
 * smarthos.system.area.list
 */
public class AddressManager extends ApiRequest {
    private MBaseReq req;

    public AddressManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.system.area.list";
        setRequest(req);
    }

    /**
     * 取地址：已缓存则直接回调
     */
    public void requestAddress() {
        if (!AreaCache.needsInit()) {
            listener.onBack(777, null, "", "");
            return;
        }
        request();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ProvinceRes>> call = retrofit.create(AddressApi.class).areas(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<ProvinceRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<ProvinceRes>> response) {
                List<ProvinceRes> list = response.body().list;
                AreaCache.saveAll(list);
                return list;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(777);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(778, msg);
            }
        });
    }

    interface AddressApi {
        @POST("./")
        Call<MBaseResultObject<ProvinceRes>> areas(@HeaderMap Map<String, String> headers, @Body MBaseReq body);
    }
}
