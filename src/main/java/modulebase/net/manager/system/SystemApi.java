package modulebase.net.manager.system;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 系统配置：the service field of the body decides which setting is read.
 */
public interface SystemApi {

    @POST("./")
    Call<MBaseResultObject<String>> fetchSystem(@HeaderMap Map<String, String> headMap,
                                               @Body SystemManager.SystemReq req);
}
