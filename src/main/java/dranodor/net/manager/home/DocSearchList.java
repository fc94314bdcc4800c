/*
 * Searches doctors page by page. initRequest builds the search request once with the doctor-list
 * service. The setters then change the keyword, department, consult type, doctor type and sort
 * order. setKeyWord, setDeptId, filterByConsultType and setOrder call resetPage, while
 * setDocTypeFilter and setRecipeOnly do not. onRequest posts the request through HomeApi, stores
 * the returned page in the base and hands the doctor list to the listener, with codes 54647 and
 * 54648.
 */
package dranodor.net.manager.home;

import com.common.net.listener.RequestListener;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.SearchDocListReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生列表
 */

public class DocSearchList extends ApiPageRequest {

    /**
     * Kept for the life of the object, so filters set earlier carry over into later pages and
     * later searches.
     */
    private SearchDocListReq searchReq;


    public DocSearchList(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // Only the first initRequest creates the request; later calls register the same object
        // again and keep its filters.
        if (searchReq == null) {
            searchReq = new SearchDocListReq();
            searchReq.service = "smarthos.user.doc.list";
        }
        setRequest(searchReq);
    }

    /**
     * Only docType 1 sets subDocType to NURSE; any other value leaves the field unchanged, and the
     * page is not reset.
     */
    public void setDocTypeFilter(int docType) {
        if (docType == 1) {
            searchReq.subDocType = "NURSE";
        }
    }

    public void setKeyWord(String keyWord) {
        searchReq.keyWord = keyWord;
        resetPage();//关键词变化会复位
    }

    public void setDeptId(String deptId) {
        searchReq.deptId = deptId;
        resetPage();//复位
    }

    /**
     * The meaning of consultType depends on docType. For docType 0, recipe and subDocType are
     * cleared first; then, for example, 3 sets both consultType and subDocType to NURSE, and 4
     * clears consultType and sets recipe to true. docType 1 and 2 change only consultType and
     * leave recipe and subDocType as they were.
     */
    public void filterByConsultType(int consultType, int docType) {
        if (docType == 0) {
            searchReq.recipe = null;
            searchReq.subDocType = null;
            switch (consultType) {
                case 0:
                    searchReq.consultType = null;
                    break;
                case 1:
                    searchReq.consultType = "CONSULT_PIC";
                    break;
                case 2:
                    searchReq.consultType = "CONSULT_VIDEO";
                    break;
                case 3:
                    searchReq.consultType = "NURSE";
                    searchReq.subDocType = "NURSE";
                    break;
                case 4:
                    searchReq.consultType = null;
                    searchReq.recipe = true;
                    break;
                case 5:
                    searchReq.consultType = "CONSULT_CONTINUATION";
                    break;
            }
        }
        // Under docType 1, value 1 means NURSE and values 2 and 3 move to picture and video, so
        // the same number means a different type than under docType 0.
        if (docType == 1) {
            switch (consultType) {
                case 0:
                    searchReq.consultType = null;
                    break;
                case 1:
                    searchReq.consultType = "NURSE";
                    break;
                case 2:
                    searchReq.consultType = "CONSULT_PIC";
                    break;
                case 3:
                    searchReq.consultType = "CONSULT_VIDEO";
                    break;
            }
        }
        // docType 2 has no nurse option; its value 3 selects CONSULT_CONTINUATION, which is value
        // 5 under docType 0.
        if (docType == 2) {
            switch (consultType) {
                case 0:
                    searchReq.consultType = null;
                    break;
                case 1:
                    searchReq.consultType = "CONSULT_PIC";
                    break;
                case 2:
                    searchReq.consultType = "CONSULT_VIDEO";
                    break;
                case 3:
                    searchReq.consultType = "CONSULT_CONTINUATION";
                    break;
            }
        }
        // A consultType or docType outside the listed cases changes no field, but the page is
        // still reset.
        resetPage();
    }


    /**
     * Sets only the recipe filter and does not reset the page; filterByConsultType with docType 0
     * clears it again.
     */
    public void setRecipeOnly() {
        searchReq.recipe = true;
    }

    /**
     * Each case clears the other two sort flags, so at most one is true; 0 clears all three, and
     * any other value leaves them unchanged before the page reset.
     */
    public void setOrder(int orderType) {
        switch (orderType) {
            case 0:
                searchReq.orderByNum = null;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                break;
            case 1:
                searchReq.orderByNum = null;
                searchReq.orderByScore = true;
                searchReq.orderByDocTitle = null;
                break;
            case 2:
                searchReq.orderByNum = true;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                break;
            case 3:
                searchReq.orderByNum = null;
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = true;
                break;
        }
        resetPage();
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(HomeApi.class)
                .postSearchDocList(getHeaders(), searchReq)
                .enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, searchReq) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocRes>> response) {
                        MBaseResultObject<DocRes> res = response.body();
                        List<DocRes> list = res.list;
                        // Saves the page data on the outer request before the list is returned.
                        DocSearchList.this.setPage(res.page);
                        return list;
                    }

                    @Override
                    public int getSuccessCode(int flag) {
                        // Fixed codes: 54647 for success and 54648 for failure, regardless of flag
                        // or message.
                        return 54647;
                    }

                    @Override
                    public int getFailureCode(int flag, String msg) {
                        return 54648;
                    }
                });
    }
}
