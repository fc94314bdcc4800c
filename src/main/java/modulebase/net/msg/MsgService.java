/*
 * Retrofit interface that POSTs a MsgReq body, with per-call headers, to the base URL's own path
 * and returns the reply wrapped in MBaseResultObject<MsgNew>.
 */
package modulebase.net.msg;

import java.util.Map;

import modulebase.data.MsgNew;
import modulebase.net.req.msg.MsgReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MsgService {

    @POST("./")
    Call<MBaseResultObject<MsgNew>> fetchMessages(@HeaderMap Map<String, String> headersDataMap,
                                                  @Body MsgReq fetchReq);
}
