/*
 * Declares the Retrofit call that uploads one file as a multipart POST, with headers supplied by
 * the caller. Each request field, from service through sign, travels as its own named text part,
 * and the file goes as an unnamed part. The reply parses into a result object wrapping an AttaRes
 * with the stored file's id and address.
 */
package modulebase.net.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 文件上传 接口
 */
public interface UploadService {

    /**
     * The relative path "./" resolves against the Retrofit base URL, so the upload goes to that
     * endpoint with no extra path.
     */
    @Multipart
    @POST("./")
    Call<MBaseResultObject<AttaRes>> uploadFile(@HeaderMap Map<String, String> headersDataMap,
                                                @Part("service") RequestBody service,
                                                @Part("version") RequestBody version,
                                                @Part("module") RequestBody module,
                                                @Part("fileType") RequestBody fileType,
                                                @Part("name") RequestBody name,
                                                @Part("spid") RequestBody spid,
                                                @Part("oper") RequestBody oper,
                                                @Part("channel") RequestBody channel,
                                                @Part("random") RequestBody random,
                                                @Part("sign") RequestBody sign,
                                                @Part MultipartBody.Part file);
}
