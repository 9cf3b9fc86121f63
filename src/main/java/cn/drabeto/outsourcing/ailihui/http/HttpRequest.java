/*
 * Sends POST requests through an xUtils HttpUtils client and reports each outcome to an
 * OnRequestListener. When built with an Activity, it checks the network state first and can show a
 * LoadingDialog, which is closed after both success and failure. Without an Activity, the check
 * and the dialog are both skipped. An empty response body is reported as a failure with
 * CODE_NODATA. A non-empty body is passed on as raw text with CODE_SUCC.
 */
package cn.drabeto.outsourcing.ailihui.http;

import android.app.Activity;
import android.text.TextUtils;

import cn.drabeto.outsourcing.ailihui.utils.Log;
import cn.drabeto.outsourcing.ailihui.utils.PackageUtils;
import cn.drabeto.outsourcing.ailihui.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpRequest {
    private HttpUtils httpUtils;
    private LoadingDialog dialog;
    /**
     * 上下文
     */
    private Activity activity;
    public HttpRequest() {
        // With no activity, the dialog stays null, so no network check or loading dialog ever
        // happens.
        this(null);
    }

    public HttpRequest(Activity activity) {
        this.activity = activity;
        this.httpUtils = new HttpUtils();
        if(activity != null)
            this.dialog = new LoadingDialog(activity, "");
    }

    public void request(String url, boolean isShow, OnRequestListener l){
        requestUrl(HttpConstant.URL + url, isShow, l);
    }

    public void requestUrl(String url, boolean isShow, final OnRequestListener l){

        // A network state of 0 is treated as no connection: the listener gets CODE_NONET and no
        // request is sent.
        if(activity != null && PackageUtils.getNetState(activity) == 0){
            if(l != null)
                l.onFaild(HttpConstant.CODE_NONET, "No connection network");
            Log.e("error:No connection network");
        }else{
            // The dialog is always created when activity is non-null, so this call cannot reach a
            // null dialog.
            if(activity != null && isShow)
                dialog.show();
            Log.d("requestURL =" + url);
            // No RequestParams are attached, so any query must already be part of url.
            httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String msg) {
                    Log.e("code="  + exception.getExceptionCode() + " msg=" + msg);
                    if(l != null)
                        l.onFaild(exception.getExceptionCode(), msg);
                    // This is called even when the dialog was never shown, because close only
                    // dismisses a dialog that is showing.
                    if(dialog != null)
                        dialog.close();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    String json = response.result;
                    Log.d("result=" + json);
                    // TextUtils.isEmpty treats null and "" alike, so both are reported as
                    // CODE_NODATA.
                    if(TextUtils.isEmpty(json)){
                        if(l != null)
                            l.onFaild(HttpConstant.CODE_NODATA, "no data");
                    }else {
                        if(l != null)
                            l.onSucc(HttpConstant.CODE_SUCC, "success", json);
                    }
                    if(dialog != null)
                        dialog.close();
                }
            });
        }
    }

    /**
     * Returns a fresh, empty RequestParams; requestUrl has no way to take one.
     */
    public RequestParams getRequestParams(){
        RequestParams param = new RequestParams();
        return param;
    }

    public interface OnRequestListener{
        void onSucc(int code, String msg, String json);
        void onFaild(int code, String msg);
    }
}
