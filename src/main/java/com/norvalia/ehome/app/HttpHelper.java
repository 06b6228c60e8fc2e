/*
 * Runs one HTTP request synchronously with the Apache HttpClient and hands the body bytes to an
 * HttpResponse2. execute checks the network and builds a new client for each attempt. It sends a
 * GET or POST through doGet or doPost; both set headers through applyHeaders and turn client
 * errors into HttpException codes with classify. parseResponse then reads the body and rejects
 * every status except 200. Each attempt's connection manager is shut down in finally, whether the
 * attempt succeeded or failed.
 */
package com.norvalia.ehome.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.NetworkUtils;

public class HttpHelper {

    private static HttpClient createDefaultClient(){
        // Default connect and read timeouts of 10 seconds each.
        return createClient(10000, 10000);
    }

    /**
     * Builds a client with a thread-safe connection manager that knows http on port 80, and https
     * on 443 with a browser-compatible hostname check. If any step throws, the error is logged and
     * null is returned.
     */
    private static HttpClient createClient(int connectTimeout, int soTimeout){
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);

        DefaultHttpClient httpClient = null;
        try {

            // create a new KeyStore instance
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // make and load an empty keyStore
            keyStore.load(null, null);

            // create the SSL socket factory with the default trust store
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

            // set the hostname verifier
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", socketFactory, 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParameters, registry);

            httpClient = new DefaultHttpClient(manager, httpParameters);
        }catch (Exception e){
            AppLogger.error("SSLSocketFactory", e.getMessage());
        }

        return httpClient;
    }

    private static HttpClient createClientFor(HttpRequest request){
        // Either nonzero timeout makes both come from the request: connect 5000 with socket 0
        // gives createClient(5000, 0), and a zero timeout means no limit in HttpClient. Only when
        // both are zero are the 10-second defaults used.
        if (request.getConnectTimeout() != 0 || request.getSoTimeout() != 0){
            return createClient(request.getConnectTimeout(), request.getSoTimeout());
        }

        return createDefaultClient();
    }

    /**
     * Only connection, socket and connect-timeout failures are retried, and only when retry is
     * true, for at most 3 attempts. Other HttpExceptions and the last retryable failure are
     * rethrown. IOExceptions are rethrown.
     */
    public static void execute(HttpRequest request, HttpResponse2 response, boolean retry, boolean enable) throws HttpException {
        //判断网络
        if (!NetworkUtils.isNetworkConnected(EhomeApplication.getAppContext())) {
            // classify turns this plain Exception into CODE_REQUEST_TIMEOUT, which is never
            // retried.
            throw HttpException.classify(new Exception("error network status"));
        }

        // Counts failed retryable attempts. With retry true, failures on attempts 1 and 2 loop,
        // and a third failure makes counter 3 and rethrows.
        int counter = 0;
        do {
            HttpClient client = null;
            try {
                // A fresh client for each attempt, shut down in finally, so no connection carries
                // over between attempts.
                client = createClientFor(request);
                byte[] body;
                if (request.getMethod() == HttpRequest.TYPE_GET){
                    body = doGet(client, request);
                }else {
                    body = doPost(client, request, enable);
                }

                response.deliver(body);
                return; // succeeded, no retry needed
            }catch (HttpException e){
                switch (e.getCode()){
                    case HttpException.CODE_CONNECTION_FAIL:
                    case HttpException.CODE_SOCKET_FAIL:
                    case HttpException.CODE_CONNECTION_TIMEOUT:
                        counter++;
                        e.printStackTrace();
                        if (!retry || counter >= 3) {
                            throw e;
                        }
                        continue; // loop again

                    default:
                        // other errors are not retried
                        throw e;
                }
            } catch (IOException e) {
                // IOExceptions, such as a failure while reading the body, become CODE_IO_FAIL and
                // are not retried.
                throw HttpException.wrapIo(e);
            } finally {
                if (client != null){
                    client.getConnectionManager().shutdown();
                }
            }
        } while (retry && counter < 3);
    }

    /**
     * Any status other than 200 throws through forStatusCode; otherwise the whole entity is
     * buffered into memory.
     */
    private static byte[] parseResponse(HttpResponse response) throws IOException, HttpException {
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            throw HttpException.forStatusCode(statusCode);
        }

        ByteArrayOutputStream byteArrayOutPutStream = new ByteArrayOutputStream();
        response.getEntity().writeTo(byteArrayOutPutStream);

        byte[] result = byteArrayOutPutStream.toByteArray();
        byteArrayOutPutStream.close();

        return result;
    }

    private static byte[] doPost(HttpClient client, HttpRequest request, boolean enable) throws IOException, HttpException {
        StringBuilder log=new StringBuilder();
        // The log line lists every form parameter name.
        log.append("httppost请求参数：地址头："+request.getUrl()+"?");
        HttpPost httpPost = new HttpPost(request.getUrl());
        HttpParams params = httpPost.getParams();
        // applyHeaders below overwrites these 10-second values with the request's own timeouts
        // when it has any.
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

        // Without a preset entity, the params are sent as a UTF-8 form, with each value sent
        // through toString.
        if (request.getEntity() == null){
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            Hashtable<String ,Object> values = request.getParams();
            for (String key : values.keySet()){
                nameValuePairs.add(new BasicNameValuePair(key, values.get(key).toString()));
                log.append(key+"&");
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        }else {
            httpPost.setEntity(request.getEntity());
        }

        AppLogger.debug("ehome",log.toString());
        applyHeaders(httpPost, request);

        HttpResponse response;
        try {
            response = client.execute(httpPost);
        } catch (Exception e) {
            // Connection and socket failures classified here become the retryable codes that
            // execute loops on.
            throw HttpException.classify(e);
        }

        return parseResponse(response);
    }

    /**
     * The token cookie is added only while logged in. The other headers and the timeouts (the
     * request's own, or 10 seconds by default) are set on every request, GET or POST.
     */
    private static void applyHeaders(HttpUriRequest request, HttpRequest r) {
        if (AppDataCache.getInstance().isLoggedIn() ) {

            String cookie = VariableDataCache.getInstance().getToken();

            request.setHeader("Cookie", "token="+cookie);
        }

        request.setHeader("device", "APP");
        request.setHeader("Connection", "Keep-Alive");
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        HttpParams params = request.getParams();
        // The same rule as createClientFor: either nonzero timeout means both request values are
        // used.
        boolean custom = r.getConnectTimeout() != 0 || r.getSoTimeout() != 0;
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, custom ? r.getConnectTimeout() : 10000);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, custom ? r.getSoTimeout() : 10000);
    }

    private static byte[] doGet(HttpClient client, HttpRequest request) throws HttpException, IOException {
        String url = request.getUrl();

        Hashtable<String ,Object> params = request.getParams();

        // Hashtable iteration order is unspecified, so the order of parameters in the URL can
        // vary.
        if (params != null && params.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()){
                if (sb.length() != 0){
                    sb.append("&");
                }

                // The one-argument URLEncoder.encode uses the platform default encoding, for both
                // keys and values.
                sb.append(URLEncoder.encode(key));
                sb.append("=");
                sb.append(URLEncoder.encode(params.get(key).toString()));
            }

            // The query is joined with '&', so request.getUrl() is expected to carry a '?'
            // already; for example, 'x?a=1' plus {b: 2} gives 'x?a=1&b=2'.
            url += "&" + sb.toString();
        }

        HttpGet get = new HttpGet(url);
        applyHeaders(get, request);

        HttpResponse response;
        try {
            response = client.execute(get);
        } catch (Exception e) {
            throw HttpException.classify(e);
        }

        return parseResponse(response);
    }
}
