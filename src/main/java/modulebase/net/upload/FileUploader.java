/*
 * Uploads one file as a multipart form. Each request field is sent as its own text part, and a
 * signature goes in both a header and a form part. Callers set the file and pick a module and type
 * preset before running the request. onRequest builds the parts and starts ResultCallback with a
 * task key of curPath or the file path. cancelUploads and isUploading look up TaskManager futures
 * by such path strings. Results are reported with the fixed codes 800 and 801.
 */
package modulebase.net.upload;

import android.text.TextUtils;

import com.common.net.listener.RequestListener;
import com.core.net.request.task.TaskManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import modulebase.common.utils.AppConfig;
import modulebase.common.util.EncryptUtil;
import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.req.loading.UploadingBeanReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件上传
 */
@SuppressWarnings("unchecked")
public class FileUploader extends ApiRequest {
    /**
     * Must be set with setFile before the request runs, because onRequest reads it straight away.
     */
    private File file;
    private UploadingBeanReq request;

    public FileUploader(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // Each call replaces the request, which drops any module and fileType set by an earlier
        // preset.
        request = new UploadingBeanReq();
        setRequest(request);
    }

    /**
     * 上传文件
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 上传图片
     */
    public void setPatImage() {
        // Each preset sets only the module and fileType parts; setConsultImage and
        // setConsultInfoImage set the same values.
        request.module = "PAT";
        request.fileType = "IMAGE";
    }

    public void setAppointmentImage() {
        request.module = "APPOINTMENT";
        request.fileType = "IMAGE";
    }

    public void setMedicalImage() {
        request.module = "MEDICAL";
        request.fileType = "IMAGE";
    }

    public void setConsultImage() {
        request.module = "CONSULT_INFO";
        request.fileType = "IMAGE";
    }

    public void setConsultAudio() {
        request.module = "CONSULT_INFO";
        request.fileType = "AUDIO";
    }

    public void setConsultInfoImage() {
        request.module = "CONSULT_INFO";
        request.fileType = "IMAGE";
    }

    /**
     * 取消上传
     *
     * @param file_paths 上传文件列表
     */

    public void cancelUploads(List<String> file_paths) {
        // A null or empty list does nothing, and paths with no registered future are skipped.
        if (file_paths == null || file_paths.size() == 0)
            return;
        for (int i = 0; i < file_paths.size(); i++) {
            String file = file_paths.get(i);
            Future future = TaskManager.getInstance().getTask(file);
            // cancel(true) allows a running upload thread to be interrupted.
            if (future != null)
                future.cancel(true);
        }
    }

    /**
     * 该文件路径 是否正在上传
     */
    public boolean isUploading(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        Future future = TaskManager.getInstance().getTask(path);
        // True only while a future is registered and not done; a finished or cancelled upload
        // counts as not uploading.
        return future != null && !future.isDone();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String curPath) {
        //文件名
        String fileName = file.getName();
        // Image names not ending in .png or .jpg get .png added, so photo.jpeg becomes
        // photo.jpeg.png. The check is case-sensitive.
        if ("IMAGE".equals(request.fileType) && !fileName.endsWith(".png") && !fileName.endsWith(".jpg"))
            fileName = fileName + ".png";
        String extType = "multipart/form-data";

        // 表单类型
        RequestBody fileBody = RequestBody.create(MediaType.parse(extType), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName, fileBody);

        // random is made before signing, because the sign covers spid and random; every upload
        // gets a fresh value.
        request.random = createRandom();

        String ver = AppConfig.getInstance().getVersion();
        baseReq.setVersion(ver);

        // Each field becomes its own text part with no media type set.
        RequestBody serviceBody = RequestBody.create(null, request.service);
        RequestBody versionBody = RequestBody.create(null, request.version);
        RequestBody moduleBody = RequestBody.create(null, request.module);
        RequestBody fileTypeBody = RequestBody.create(null, request.fileType);
        RequestBody nameBody = RequestBody.create(null, fileName);
        RequestBody spidBody = RequestBody.create(null, request.spid);
        RequestBody operBody = RequestBody.create(null, request.oper);
        RequestBody channelBody = RequestBody.create(null, request.channel);
        RequestBody randomBody = RequestBody.create(null, request.random);

        HashMap<String, String> headersDataMap = new HashMap<>();
        // The sign is MD5 of the MD5 of a fixed constant, with spid and random appended as
        // strings. The same value is sent as the sign header and as a form part.
        String sign = EncryptUtil.md5(EncryptUtil.md5("YOUR_SIGN_SECRET") + request.spid + request.random);
        headersDataMap.put("sign", sign);
        RequestBody signBody = RequestBody.create(null, sign);

        UploadService service = retrofit.create(UploadService.class);

        // The parts are positional, so this order must match the parameter order of
        // UploadService.uploadFile.
        Call<MBaseResultObject<AttaRes>> call = service.uploadFile(headersDataMap, serviceBody, versionBody,
                moduleBody, fileTypeBody, nameBody, spidBody, operBody, channelBody, randomBody, signBody, filePart);

        ResultCallback<MBaseResultObject<AttaRes>> callback = new ResultCallback<MBaseResultObject<AttaRes>>(this, call) {
            @Override
            public Object getObject(Response<MBaseResultObject<AttaRes>> response) {
                // Only the AttaRes payload is returned to the listener.
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int requestCode) {
                // Success always reports 800 and failure 801, whatever codes come in, so listeners
                // tell upload results apart by these values.
                return super.getSuccessCode(800);
            }

            @Override
            public int getFailureCode(int errCode, String msg) {
                return super.getFailureCode(801, msg);
            }
        };

        String path = file.getAbsolutePath();
        // The key is curPath when given, or else the absolute path, so cancel and status checks
        // must pass that same string.
        callback.setTaskKey(TextUtils.isEmpty(curPath) ? path : curPath);
        // The upload is started through the callback with the file path, not by calling
        // call.enqueue here.
        callback.request(path);
    }
}
