package dranodor.net.manager.dept;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import modulebase.net.res.dept.DeptBriefRes;

import dranodor.net.req.department.IllnessName;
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

    /**
     * 查询标准科室 (热门科室)
     */
    @POST("./")
    Call<MBaseResultObject<DeptBriefRes>> postDepts(@HeaderMap Map<String, String> headerMap,
                                                  @Body MBaseReq req);

    /**
     * 查询科室的病种
     */
    @POST("./")
    Call<MBaseResultObject<IllnessName>> postIllness(@HeaderMap Map<String, String> headerMap,
                                                    @Body MBaseReq req);
}
