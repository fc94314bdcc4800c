/*
 * Builds and sends a reverse-geocoding GET. The constructor derives the mcode from the app
 * signature digest and the package name, initRequest reads the map API key from manifest
 * meta-data, and a setLocation variant supplies the coordinates. onRequest joins these into the
 * query URL and sends it through ReverseGeocodeApi. It then reports to the listener with code 779
 * on success or 780 on failure.
 */
package com.galnonix.net.geocode;

import android.content.Context;
import android.text.TextUtils;

import com.library.baseui.utils.app.AppSignUtil;
import com.galnonix.net.res.baidu.CodeResult;
import com.common.net.listener.RequestListener;

import modulebase.common.utils.AppConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.config.UrlConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/*
获得逆编码
 */

public class ReverseGeocodeRequest extends ApiRequest {

    /**
     * lat and lng are held as text so either setter can fill them, and both must be set before
     * onRequest builds the URL.
     */
    private String mcode, lat, lng, apiKey;

    public ReverseGeocodeRequest(Context context, RequestListener apiIF) {
        super(apiIF);

        String packageName = AppConfig.getInstance().getPackageName();
        AppSignUtil md5Util = new AppSignUtil(context, packageName);
        String app_md5 = md5Util.getMd5();
        if (app_md5 == null) {
            app_md5 = "";
        }
        // 每两个字符之间插入冒号，再以分号拼接包名
        String str = "";
        // Example: digest "ABCD" with package "p" gives "AB:CD;p", and a null digest becomes
        // empty, giving just ";p".
        for (int i = 0, len = app_md5.length(); i < len; i++) {
            str += String.valueOf(app_md5.charAt(i));
            // Skips the colon after odd positions and after the last character, so colons land
            // only between pairs.
            if ((i + 1) == len || (i + 1) % 2 != 0) {
                continue;
            }
            str += ":";
        }
        str += ";";
        this.mcode = str + packageName;
    }

    @Override
    protected void initRequest() {
        apiKey = AppConfig.getInstance().getMetaData("com.baidu.lbsapi.API_KEY");
    }

    public void setLocation(double lat, double lng) {
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
    }

    public void setLocationText(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String s) {
        prepare();

        String url = UrlConfig.getMapApiUrl() + "reverse_geocoding/v3/?ak=" + apiKey + "&output=json&location=" + lat + "," + lng + "&mcode=" + mcode;
        ReverseGeocodeApi api = retrofit.create(ReverseGeocodeApi.class);
        Call<CodeResult> call = api.reverseGeocode(url);
        setCall(call);
        call.enqueue(new ApiCallback<CodeResult>(this) {
            @Override
            public void onSuccess(Call<CodeResult> call, Response<CodeResult> response) {
                CodeResult result = response.body();
                String msg = "";
                String status = "";
                Object obj = null;
                if (result == null) {
                    msg = "没有返回数据";
                    status = "-1";
                } else {
                    obj = getObject(response);
                    status = result.status;
                }
                // A missing body counts as failure with status -1. A status of "0", empty or null
                // counts as success, and any other status fails and is passed on with the failure
                // code.
                if (!"0".equals(status) && !TextUtils.isEmpty(status)) {
                    listener.onBack(getFailureCode(DEFAULT_FAILURE, status), obj, msg, tag);
                } else {
                    listener.onBack(getSuccessCode(DEFAULT_SUCCESS), obj, msg, tag);
                }
            }

            @Override
            public Object getObject(Response<CodeResult> response) {
                return response.body();
            }

            @Override
            public int getSuccessCode(int type) {
                // The type argument is ignored, so this request always reports 779 on success, and
                // 780 on failure below.
                return super.getSuccessCode(779);
            }

            @Override
            public int getFailureCode(int type, String code) {
                return super.getFailureCode(780, code);
            }
        });
    }
}
