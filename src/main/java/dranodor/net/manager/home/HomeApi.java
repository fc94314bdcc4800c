/*
 * Retrofit interface for the home screen: one POST fetches the patient home data as a single
 * DocHomeRes, and the other runs the doctor search and returns DocRes entries with page data. Both
 * target the base path "./" and differ only in body.
 */
package dranodor.net.manager.home;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.SearchDocListReq;
import dranodor.net.res.home.DocHomeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:api
 */

public interface HomeApi {
    /**
     * Takes a plain MBaseReq; PatHomeIndex sets only its service name.
     */
    @POST("./")
    Call<MBaseResultObject<DocHomeRes>> postHomeIndex(@HeaderMap Map<String, String> headerMap,
                                                      @Body MBaseReq req);


    /**
     * Used by DocSearchList, which reads both the list and the page.
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> postSearchDocList(@HeaderMap Map<String, String> headerMap,
                                                      @Body SearchDocListReq req);
}
