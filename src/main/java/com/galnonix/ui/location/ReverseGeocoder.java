/*
 * Resolves a coordinate to a city name and adcode through one reused ReverseGeocodeRequest, then
 * reports the outcome through ReverseGeocoderCallback. Code 11 is sent before the request. Code 12
 * with city and adcode is sent when the network layer returns 779; any other code gives 13 with
 * empty strings.
 */
package com.galnonix.ui.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.galnonix.net.geocode.ReverseGeocodeRequest;
import com.galnonix.net.res.baidu.CodeData;
import com.galnonix.net.res.baidu.CodeResult;
import com.common.net.listener.RequestListener;

/**
 *逆地址解析
 */
public class ReverseGeocoder implements RequestListener {
    /**
     * Created by the first reverseGeocode call with that call's context, then reused for every
     * later coordinate.
     */
    private ReverseGeocodeRequest geocoder;
    private ReverseGeocoderCallback callback;
    public void reverseGeocode(Context context, LatLng latLng){
        // Without a callback no request is made, since nobody would receive the result.
        if(callback==null){
            return;
        }
        if(geocoder==null){
            geocoder=new ReverseGeocodeRequest(context,this);
        }
        callback.onResult(11,"","");
        geocoder.setLocation(latLng.latitude,latLng.longitude);
        geocoder.request();
    }

    @Override
    public void onBack(int code, Object res, String msg, String tips) {
        // Only 779 counts as success; every other code is reported as 13.
        if(code!=779){
            callback.onResult(13,"","");
        }else{
            CodeResult data=(CodeResult) res;
            CodeData info=data.result;
            // The adcode may come back empty; LocationManager turns that case into 13.
            callback.onResult(12,info.addressComponent.city,info.addressComponent.adcode);
        }
    }

    @Override
    public void onBackProgress(int code, String msg, String tips, long current, long count) {

    }
    public void setCallback(ReverseGeocoderCallback callback) {
        this.callback = callback;
    }


    /**
     * 回调
     */
    interface ReverseGeocoderCallback {
        void onResult(int code,String city, String adCode);
    }
}
