package mhos.net.api.hospitalized;

import com.net.common.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.res.hospitalized.Hzzyxx;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院查询
 */

public class HospitalizedRequest extends ApiRequest {
    private HospitalizedReq request;

    public HospitalizedRequest(RequestListener iniBuilder) {
        super(iniBuilder);
    }

    @Override
    protected void init() {
        request = new HospitalizedReq();
        bind(request);
    }

    /**
     * 设置查询条件
     */
    public void setIdentity(String hosid, String number, String type) {
        // hosid is sent as orgid; number and type go out as idcard and idcardtype.
        request.orgid = hosid;
        request.idcard = number;
        request.idcardtype = type;
    }

    @Override
    protected void execute(Retrofit retrofit, String key) {
        retrofit.create(HospitalizedApi.class)
                .fetchHospitalized(headers(), request)
                .enqueue(new ApiCallback<MBaseResultObject<Hzzyxx>>(this, request) {
                    @Override
                    public Object parse(Response<MBaseResultObject<Hzzyxx>> response) {
                        // Only the list is returned; obj is not read.
                        return response.body().list;
                    }

                    @Override
                    public int errorCode(int errcode) {
                        return super.errorCode(900);
                    }

                    // Text of exactly "1" gives 900, the same as the no-text case; any other text,
                    // null included, gives 901.
                    @Override
                    public int errorCode(int errcode, String errtxt) {
                        return super.errorCode("1".equals(errtxt) ? 900 : 901, errtxt);
                    }
                });
    }
}
