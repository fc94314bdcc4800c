/*
 * Declares the Retrofit endpoint for department details: a POST to the base URL that carries
 * caller-supplied headers and a DeptDetailReq body, and is answered by a DeptDetailsRes inside
 * MBaseResultObject.
 */
package mhos.net.api.dept;

import java.util.Map;

import mhos.net.req.dept.DeptDetailReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptDetailsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptDetailApi {

    @POST("./")
    Call<MBaseResultObject<DeptDetailsRes>> fetchDeptDetail(@HeaderMap Map<String, String> headers, @Body DeptDetailReq req);

}
