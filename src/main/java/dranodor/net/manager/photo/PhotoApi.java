/*
 * Retrofit interface with one call, which posts an MDocPhotoReq as the body to the relative path
 * "./" with caller-supplied headers and returns a wrapped MDocPhotosRes.
 */
package dranodor.net.manager.photo;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photo.MDocPhotoReq;
import dranodor.net.res.photos.MDocPhotosRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PhotoApi {

    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>> fetchPhotos(@HeaderMap Map<String,String> header, @Body MDocPhotoReq req);

}
