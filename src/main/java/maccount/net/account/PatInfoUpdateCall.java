/*
 * Updates a patient's identity details. initRequest creates one MAccountPatPatInfoUpdateReq and
 * reuses it, updatePatInfo fills it in, and onRequest posts it through AccountApi.patInfoUpdate.
 * The callback keeps the base result codes and returns the updated UserPatDTO from the body's obj.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.MAccountPatPatInfoUpdateReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatInfoUpdateCall extends ApiRequest {

    private MAccountPatPatInfoUpdateReq patInfoReq;

    public PatInfoUpdateCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (patInfoReq == null) patInfoReq = new MAccountPatPatInfoUpdateReq();
        setRequest(patInfoReq);
    }


    /**
     * 修改患者信息
     *
     * @param patIdcard     身份证号
     * @param patIdcardType 证件类型
     * @param gender        性别
     * @param patBirthday   出生日期
     */
    public void updatePatInfo(String patIdcard, String patIdcardType, String gender, String patBirthday) {
        // Overwrites all four fields on each call, so a null argument clears that field instead of
        // keeping an earlier value. initRequest must have run first, because patInfoReq is null
        // until then.
        patInfoReq.patIdcard = patIdcard;
        patInfoReq.patIdcardType = patIdcardType;
        patInfoReq.gender = gender;
        patInfoReq.patBirthday = patBirthday;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.patInfoUpdate(getHeaders(), patInfoReq);
        call.enqueue(new ResultCallback<MBaseResultObject<UserPatDTO>>(this, call, patInfoReq) {

            @Override
            public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                // Unlike login and register, this callback reads no token; only the user object is
                // passed on.
                MBaseResultObject object = response.body();
                UserPatDTO obj = (UserPatDTO) object.obj;
                return obj;
            }
        });
    }
}
