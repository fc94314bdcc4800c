/*
 * Searches the number sources for a schedule. initRequest creates the request, setNumberParams and
 * setSfSsPb fill it in, and onRequest posts it through RegisteredApi.fetchNumber. The reply's list
 * is returned, and codes 900 and 901 are reported in place of the received ones.
 */
package mhos.net.registered;

import mhos.net.req.registered.NumberReq;
import mhos.net.res.registered.WsResNum;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约挂号
 * 搜索所有的号源
 */
public class NumberTask extends ApiRequest {

    private NumberReq numberReq;

    public NumberTask(com.common.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // Both setters write into this object, so they must run after initRequest.
        numberReq = new NumberReq();
        setRequest(numberReq);
    }

    /**
     * @param orgid  机构id
     * @param schid  排班id
     * @param ampm   号源的范围 上午 下午 当天的号
     */
    public void setNumberParams(String orgid, String schid, String ampm) {
        // The organisation id is stored in the request's hosid field, not in an orgid field.
        numberReq.hosid = orgid;
        numberReq.schid = schid;
        numberReq.ampm = ampm;
    }

    /**
     * @param isOpen true 时不传 sfSsPb，false 时传 "0"
     */
    public void setSfSsPb(boolean isOpen){
        // The flag is inverted: setSfSsPb(true) clears the field to null and setSfSsPb(false)
        // stores "0". Whichever call comes last wins.
        numberReq.sfSsPb =  isOpen ? null : "0";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class)
                .fetchNumber(getHeaders(), numberReq)
                .enqueue(new ApiCallback<MBaseResultObject<WsResNum>>(this, numberReq, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<WsResNum>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(900);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(901, msg);
                    }
                });
    }
}
