/*
 * Builds a multipart/form-data body entirely in memory and then sends it in one POST. Each public
 * method writes the text parts through writeParams, then one file part per entry through
 * writeFile, all onto a DataOutputStream that wraps a ByteArrayOutputStream. post must come last:
 * it appends the closing delimiter, flushes, and streams the finished buffer with a fixed length.
 * Every file's bytes are held in memory until the request is sent. Any exception from any step
 * reaches the public method's catch, which logs it and returns "".
 */
package com.norvalia.ehome.app.utils;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.VariableDataCache;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Uploads files with a multipart/form-data POST and returns the response body. It blocks, so it
 * runs on a worker thread. Like HttpHelper it sends "device: APP" and, while logged in, the token
 * cookie. Any failure (missing file, network, status other than 200) returns "".
 */
public class MultipartUploader {

    /**
     * Each part starts with "--" + BOUNDARY, and the body ends with "--" + BOUNDARY + "--". The
     * same value goes into the Content-Type header so the server can split the body, so it must
     * not occur inside any part's bytes.
     */
    private static final String BOUNDARY = "----EhomeFormBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart delimiters and headers need CRLF, and two of them in a row end a part's headers
     * before its content.
     */
    private static final String LINE_END = "\r\n";

    /**
     * params: text fields; files: part name -> local file path.
     */
    public static String postWithFileMap(String url, Map<String, String> params, Map<String, String> files,
                                         Map<String, String> headers) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            writeParams(out, params);
            if (files != null) {
                for (Map.Entry<String, String> entry : files.entrySet()) {
                    // A path that cannot be opened makes FileInputStream throw. Nothing has been
                    // sent before post, so no partial request goes out; the caller just gets "".
                    writeFile(out, entry.getKey(), new File(entry.getValue()));
                }
            }
            return post(url, body, out, headers);
        } catch (Exception e) {
            AppLogger.error("MultipartUploader", e.getMessage());
            return "";
        }
    }

    /**
     * params: text fields; paths: local files, each sent as a part named "files".
     */
    public static String postWithFileList(String url, Map<String, String> params, List<String> paths,
                                          Map<String, String> headers) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            writeParams(out, params);
            if (paths != null) {
                for (String path : paths) {
                    // Every file gets the same part name, so the server receives a repeated field;
                    // only the filename header tells the files apart.
                    writeFile(out, "files", new File(path));
                }
            }
            return post(url, body, out, headers);
        } catch (Exception e) {
            AppLogger.error("MultipartUploader", e.getMessage());
            return "";
        }
    }

    private static void writeParams(DataOutputStream out, Map<String, String> params) throws Exception {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // writeBytes keeps only the low byte of each char, which is enough for this ASCII
            // delimiter. Names go through UTF-8 on the next line so non-ASCII keys stay intact.
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END).getBytes("UTF-8"));
            out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
            // String.valueOf sends a null value as the text "null".
            out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
            out.writeBytes(LINE_END);
        }
    }

    private static void writeFile(DataOutputStream out, String name, File file) throws Exception {
        out.writeBytes("--" + BOUNDARY + LINE_END);
        // getName is the last path segment, e.g. "/sdcard/pics/b.jpg" gives "b.jpg".
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\""
                + LINE_END).getBytes("UTF-8"));
        out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally so a failed read does not leave the file open.
            in.close();
        }
        // The CRLF after the content puts the next delimiter on its own line.
        out.writeBytes(LINE_END);
    }

    private static String post(String url, ByteArrayOutputStream body, DataOutputStream out,
                               Map<String, String> headers) throws Exception {
        // The flush moves any bytes held by the DataOutputStream into body before body.size() is
        // read for the length.
        out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
        out.flush();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            connection.setRequestProperty("device", "APP");
            // The token cookie is sent only while logged in; otherwise the request goes without a
            // Cookie header.
            if (AppDataCache.getInstance().isLoggedIn()) {
                connection.setRequestProperty("Cookie", "token=" + VariableDataCache.getInstance().getToken());
            }
            // These are applied after the defaults, and setRequestProperty replaces a key that is
            // already set, so a caller can override Content-Type, device or Cookie.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The length is known because the whole body is already buffered, so the request is
            // not sent chunked.
            connection.setFixedLengthStreamingMode(body.size());
            connection.getOutputStream().write(body.toByteArray());
            connection.getOutputStream().close();

            // Only 200 counts as success; any other status, including other 2xx codes, returns "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLogger.error("MultipartUploader", "error http responsecode:" + connection.getResponseCode());
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            // The response is decoded as UTF-8 whatever charset the server declares.
            return result.toString("UTF-8");
        } finally {
            // Runs after the return statements as well, so every path releases the connection.
            connection.disconnect();
        }
    }
}
