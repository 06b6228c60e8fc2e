/*
 * Receives request outcomes as messages on its Looper's thread and hands them to onResult. Message
 * 0 carries an exception, which becomes a ResponseError with its code. Message 1 carries an
 * HttpResponse2, whose cached result or parsed body is delivered. It also answers the
 * ResultListener questions about the success code key, the success value, the URL and the response
 * class.
 */
package com.norvalia.ehome.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norvalia.ehome.app.utils.AppLogger;

public abstract class HttpHandler<T> extends Handler implements HttpResponse2.ResultListener {

    private String url;
    private Class<T> responseClass;
    private String codeKey = "code";
    /**
     * Empty until setSuccessCode succeeds, so until then isSuccess matches only an empty code.
     */
    private String successValue = "";
    private HttpResponse2 response;

    /**
     * 构造函数
     * @param url 请求URL
     * @param responseClass 响应结果的类别
     */
    public HttpHandler(String url, Class<T> responseClass){
        this.url = url;
        this.responseClass = responseClass;
    }

    /**
     * 设置服务器响应数据中代码代表请求成功的键及值。
     * @param codeKey 服务器响应数据中代码键
     * @param successValue 请求成功对应的键值
     */
    public HttpHandler<T> setSuccessCode(String codeKey, String successValue){
        // A blank key or value leaves both fields unchanged; the handler is returned either way
        // for chaining.
        if (!TextUtils.isEmpty(codeKey) && !TextUtils.isEmpty(successValue)){
            this.codeKey = codeKey;
            this.successValue = successValue;
        }

        return this;
    }

    public String getSuccessValue(){
        return this.successValue;
    }

    public Class<T> getResponseClass(){
        return responseClass;
    }

    public void setResponseClass(Class<T> responseClass){
        this.responseClass = responseClass;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Exception e = (Exception) msg.obj;
            AppLogger.debug("HttpHandler#handleMessage", e.getMessage());

            if (e instanceof HttpException) {
                onResult(null, new ResponseError(((HttpException) e).getCode(), e));
            } else {
                // Exceptions other than HttpException are reported with CODE_NO_ERROR.
                onResult(null, new ResponseError(HttpException.CODE_NO_ERROR, e));
            }

            break;
        case 1:
            // Kept so getResponse can still reach it from inside or after onResult.
            response = (HttpResponse2) msg.obj;
            try {
                if (response.isCached()){
                    onResult((T)response.getCachedResult(), (ResponseError)null);
                }else {
                    // Parsing uses this handler's url and responseClass.
                    onResult(response.parse(url, responseClass), null);
                }
            } catch (HttpException e1) {
                // Parse failures reach onResult with a null result instead of being thrown from
                // handleMessage.
                onResult(null, new ResponseError(e1.getCode(), e1));
            }
            break;
        }
    }

    @Override
    public String getCodeKey() {
        return codeKey;
    }

    @Override
    public String getRequestUrl() {
        return url;
    }

    @Override
    public Class getRequestClass() {
        return responseClass;
    }

    @Override
    public boolean isSuccess(String code){
        return successValue.equals(code);
    }

    public HttpResponse2 getResponse(){
        return this.response;
    }

    public abstract void onResult(T result, ResponseError error);
}
