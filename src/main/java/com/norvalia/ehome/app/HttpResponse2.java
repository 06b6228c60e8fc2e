package com.norvalia.ehome.app;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The body of one request as HttpHelper delivers it, kept as UTF-8 text. The listener (the
 * HttpHandler) says which key of the JSON body holds the result code and which code means
 * success; a body without that key has the code "".
 */
public class HttpResponse2 {

    /**
     * What a response needs to know about its handler to judge and parse the body.
     */
    public interface ResultListener {
        String getCodeKey();

        String getRequestUrl();

        Class getRequestClass();

        boolean isSuccess(String code);
    }

    private ResultListener listener;
    private boolean showLoading;
    private boolean needNetwork;
    private String result;
    private Object cachedResult;

    public HttpResponse2(HttpHandler listener, boolean showLoading, boolean needNetwork) {
        this.listener = listener;
        this.showLoading = showLoading;
        this.needNetwork = needNetwork;
    }

    public void deliver(byte[] body) {
        try {
            result = new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = new String(body);
        }
    }

    /**
     * False until a body has been delivered, and false when the body's code is not the
     * listener's success code.
     */
    public boolean isSuccess() {
        if (result == null) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        String code = "";
        try {
            code = new JSONObject(result).optString(listener.getCodeKey(), "");
        } catch (Exception e) {
            // not a JSON object: no code
        }
        return listener.isSuccess(code);
    }

    public String getResult() {
        return result;
    }

    public boolean isCached() {
        return cachedResult != null;
    }

    public Object getCachedResult() {
        return cachedResult;
    }

    /**
     * Returns the body itself for String.class, otherwise the body converted by Gson.
     */
    @SuppressWarnings("unchecked")
    public <T> T parse(String url, Class<T> clazz) throws HttpException {
        if (clazz == null || clazz == String.class) {
            return (T) result;
        }
        try {
            return new Gson().fromJson(result, clazz);
        } catch (Exception e) {
            throw HttpException.wrapParse(e);
        }
    }
}
