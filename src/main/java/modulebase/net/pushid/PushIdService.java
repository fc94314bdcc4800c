/*
 * Retrofit interface that POSTs a PushIdReq body, with caller-supplied headers, to the base URL
 * path and returns a plain MBaseResult.
 */
package modulebase.net.pushid;

import java.util.Map;

import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PushIdService {

	// 上传推送id
	@POST("./")
	Call<MBaseResult> uploadPushId(@HeaderMap Map<String, String> headersDataMap,
							 @Body PushIdReq req);
}
