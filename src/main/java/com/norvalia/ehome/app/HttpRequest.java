package com.norvalia.ehome.app;

import org.apache.http.HttpEntity;

import java.util.Hashtable;

/**
 * One request for HttpHelper: its url, method and form parameters. A request that returns its own
 * entity sends that entity instead of the form. Timeouts of 0 mean HttpHelper's defaults.
 */
public abstract class HttpRequest {
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;

    private int connectTimeout;
    private int soTimeout;

    public abstract String getUrl();

    public abstract int getMethod();

    public abstract Hashtable<String, Object> getParams();

    public HttpEntity getEntity() {
        return null;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public HttpRequest setConnectionTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setSocketTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }
}
