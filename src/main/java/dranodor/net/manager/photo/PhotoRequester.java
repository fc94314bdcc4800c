/*
 * Requests a doctor's photos one page at a time. initRequest builds an MDocPhotoReq limited to 60
 * items, setDocId fills in the doctor id, and onRequest posts it through PhotoApi.
 */
package dranodor.net.manager.photo;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photo.MDocPhotoReq;
import dranodor.net.res.photos.MDocPhotosRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PhotoRequester extends ApiPageRequest {
    private MDocPhotoReq photoReq;
    public PhotoRequester(RequestListener httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        photoReq =new MDocPhotoReq();
        // The limit is passed as the string "60", the page size of every request this class
        // builds.
        photoReq.setLimit("60");
        setRequest(photoReq);
    }

    public void setDocId(String docId) {
        photoReq.docId =docId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PhotoApi.class)
                .fetchPhotos(getHeaders(), photoReq)
                .enqueue(new ApiCallback<MBaseResultObject<MDocPhotosRes>>(this, photoReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MDocPhotosRes>> response) {
                        // The response's page is stored on the outer requester through setPage,
                        // and only the list is returned as the callback's result.
                        MBaseResultObject res=response.body();
                        PhotoRequester.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
