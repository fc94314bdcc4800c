package dranodor.net.manager.dept;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.article.DocArticleDept;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:科室 api
 */
public interface DeptApi {
    /**
     * 查询科室列表
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleDept>> postDeptList(@HeaderMap Map<String, String> headerMap,
                                                         @Body MBaseReq req);
}
