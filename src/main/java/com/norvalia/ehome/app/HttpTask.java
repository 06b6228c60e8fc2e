package com.norvalia.ehome.app;

import java.util.Hashtable;

/**
 * Runs one request on the ThreadPoolManager pool. The static post/get/send helpers build a task,
 * queue it and return before the request completes.
 */
public class HttpTask implements Runnable {
    private HttpHandler callback;
    private HttpRequest request;
    private ResponseCallback responseHandler;
    private boolean useCache;
    private boolean showLoading;
    private boolean needNetwork = false;

    public HttpTask(HttpHandler callback, HttpRequest request, boolean useCache, boolean showLoading, boolean needNetwork) {
        this.callback = callback;
        this.responseHandler = new HandlerCallback();
        this.request = request;
        this.useCache = useCache;
        this.showLoading = showLoading;
        this.needNetwork = needNetwork;
    }

    /**
     * POST请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     */
    public static void post(String uri, Hashtable<String, Object> params, HttpHandler bean) {
        // Defaults: both timeouts 10000, no cache, no loading indicator, no network requirement.
        post(uri, params, bean, 10000, 10000, false, false, false);
    }

    /**
     * GET请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     */
    public static void get(String uri, Hashtable<String, Object> params, HttpHandler bean, boolean useCache) {
        get(uri, params, bean, 10000, 10000, useCache, false, false);
    }

    /**
     * 支持loading的POST请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param showLoading the showLoading
     * @param needNetwork the needNetwork
     */
    public static void post(String uri, Hashtable<String, Object> params, HttpHandler bean, boolean showLoading,
            boolean needNetwork) {
        // Same 10000 timeouts with the cache off; only the loading and network flags are taken
        // from the caller.
        post(uri, params, bean, 10000, 10000, false, showLoading, needNetwork);
    }

    /**
     * 支持loading和有无网络随时可用的POST请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param useCache the useCache
     * @param showLoading the showLoading
     */
    public static void post(String uri, Hashtable<String, Object> params, HttpHandler bean, boolean useCache,
            boolean showLoading, boolean needNetwork) {
        post(uri, params, bean, 10000, 10000, useCache, showLoading, needNetwork);
    }

    /**
     * 超时时间可调的POST请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param connectionTimeout the connectionTimeout
     * @param socketTimeout the socketTimeout
     */
    public static void post(String uri, Hashtable<String, Object> params, HttpHandler bean, int connectionTimeout,
            int socketTimeout) {
        // Unlike the other post shortcuts, this one turns the cache on.
        post(uri, params, bean, connectionTimeout, socketTimeout, true, false, false);
    }

    /**
     * 可设置超时时间及loading的POST请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param connectionTimeout the connectionTimeout
     * @param socketTimeout the socketTimeout
     * @param useCache the useCache
     * @param showLoading the showLoading
     */
    public static void post(String uri, Hashtable<String, Object> params, HttpHandler bean, int connectionTimeout,
            int socketTimeout, boolean useCache, boolean showLoading, boolean needNetwork) {
        // The method is fixed to TYPE_POST; the caller's values are passed through unchanged.
        HttpTask task = new HttpTask(bean, uri, params, HttpRequest.TYPE_POST, connectionTimeout, socketTimeout, useCache,
                showLoading, needNetwork);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * GET请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     */
    public static void get(String uri, Hashtable<String, Object> params, HttpHandler bean) {
        get(uri, params, bean, 10000, 10000);
    }

    /**
     * 支持loading的GET请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param useCache the useCache
     * @param showLoading the showLoading
     * @param needNetwork the needNetwork
     */
    public static void get(String uri, Hashtable<String, Object> params, HttpHandler bean, boolean useCache,
            boolean showLoading, boolean needNetwork) {
        get(uri, params, bean, 10000, 10000, useCache, showLoading, needNetwork);
    }

    /**
     * 超时时间可调的GET请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param connectionTimeout the connectionTimeout
     * @param socketTimeout the socketTimeout
     */
    public static void get(String uri, Hashtable<String, Object> params, HttpHandler bean, int connectionTimeout,
            int socketTimeout) {
        get(uri, params, bean, connectionTimeout, socketTimeout, true, false, false);
    }

    /**
     * 可设置超时时间及loading的GET请求的快捷方法。
     *
     * @param uri the uri
     * @param params the params
     * @param bean the bean
     * @param connectionTimeout the connectionTimeout
     * @param socketTimeout the socketTimeout
     * @param useCache the useCache
     * @param showLoading the showLoading
     */
    public static void get(String uri, Hashtable<String, Object> params, HttpHandler bean, int connectionTimeout,
            int socketTimeout, boolean useCache, boolean showLoading, boolean needNetwork) {
        HttpTask task = new HttpTask(bean, uri, params, HttpRequest.TYPE_GET, connectionTimeout, socketTimeout, useCache,
                showLoading, needNetwork);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * 由request对象直接发送请求。
     *
     * @param request the request
     * @param bean the bean
     */
    public static void send(HttpRequest request, HttpHandler bean) {
        // Defaults to useCache true, with no loading indicator and needNetwork false.
        send(request, bean, true);
    }

    /**
     * 由request对象直接发送请求并指定缓存设置。
     *
     * @param request the request
     * @param bean the bean
     * @param useCache the cache
     */
    public static void send(HttpRequest request, HttpHandler bean, boolean useCache) {
        HttpTask task = new HttpTask(bean, request, useCache, false, false);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Wraps url, params and method in an anonymous HttpRequest. getParams returns the caller's
     * Hashtable itself, so changes made before the task runs are sent.
     */
    public HttpTask(HttpHandler callback, final String url, final Hashtable<String, Object> params, final int method,
            int connectionTimeout, int socketTimeout, boolean useCache, boolean showLoading, boolean needNetwork) {
        this(callback, new HttpRequest() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public int getMethod() {
                return method;
            }

            @Override
            public Hashtable<String, Object> getParams() {
                return params;
            }
        }.setConnectionTimeout(connectionTimeout).setSocketTimeout(socketTimeout), useCache, showLoading, needNetwork);
    }

    @Override
    public void run() {
        // A fresh response object is built for each run and carries the showLoading and
        // needNetwork flags.
        HttpResponse2 response = new HttpResponse2(callback, showLoading,needNetwork);
        try {
            // HttpHelper fills response. An HttpException skips the success check and goes
            // straight to onFailure.
            HttpHelper.execute(request, response, useCache, showLoading);
            // Without a callback, a request that completes without an exception reports nothing.
            if (callback != null && response.isSuccess()) {
                responseHandler.onSuccess(callback, response);
            } else if (callback != null) {
                // A completed request whose result fails isSuccess is reported as a failure, with
                // the result text in the message.
                responseHandler.onFailure(callback, new Exception("result check fail : " + response.getResult()));
            }
        } catch (HttpException e) {
            // This branch calls onFailure even when callback is null.
            responseHandler.onFailure(callback, e);
        }
    }
}
