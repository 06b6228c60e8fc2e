/*
 * Reads the status and message fields of a JSON response body to decide whether a request failed
 * and to pick the error text shown to the user. A non-null ResponseError or an empty body
 * short-circuits to failure or to the network error string before any parsing. Parse errors are
 * printed and swallowed, so each method still returns its default.
 */
package com.norvalia.ehome.app;

import android.app.Activity;
import android.content.Context;

import com.norvalia.ehome.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 处理请求响应json的工具类
 * 请求返回数据包含：status message 字段
 */
public class ApiResponseUtils {

    /**
     * 请求是否失败，依据status字段判断
     */
    public static boolean isFailedResponse(String jsondata, ResponseError err) {
        boolean fail = true;
        if (err != null || StringUtils.isEmpty(jsondata)) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(jsondata);
            if (json != null) {
                // A missing status key throws into the catch below, so fail keeps its true
                // default.
                String status = json.getString("status");
                if (status.equals("10000") || status.equals("2000000")) {//10000 或 2000000 表示成功
                    fail = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fail;
    }


    /**
     * 进行严格的判断，仅status为10000时视为成功
     *
     * @param jsondata
     * @param err
     * @return
     */
    public static boolean isFailedResponseStrict(String jsondata, ResponseError err) {
        boolean fail = true;
        if (err != null || StringUtils.isEmpty(jsondata)) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(jsondata);
            // Only 10000 clears fail here, so a body with status 2000000 is a success in
            // isFailedResponse but a failure in this method.
            if (json != null && json.getString("status").equals("10000")) fail = false;
        } catch (Exception e) {
            e.printStackTrace();

            return fail;
        }

        return fail;
    }


    //根据异常，状态信息
    public static String getErrorMessage(Activity activity, String jsonData, ResponseError err) {
        Context c = EhomeApplication.getAppContext();
        String msg = c.getString(R.string.common_text_error_net);
        if (err != null || StringUtils.isEmpty(jsonData)) {
            return msg;
        }

        try {
            JSONObject json = new JSONObject(jsonData);
            if (json != null) {
                // getInt throws when status is missing or cannot be converted to an int, and the
                // catch then returns the network error text.
                int errStatus = json.getInt("status");
                switch (errStatus) {
                    case 400:
                    case 404:
                    case 403: {//http 异常直接返回请求出错
                        msg = c.getString(R.string.common_text_client_error);
                    }
                    break;
                    case 503:
                    case 500: {
                        msg = c.getString(R.string.common_text_server_error);
                    }
                    break;
                    default: {
                        // Every other status, success codes included, returns the server's
                        // message; for example, status 10000 with message "ok" yields "ok". If
                        // message is missing, getString throws before the assignment and the
                        // network error text is returned.
                        msg = json.getString("message");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        }
        return msg;
    }

    //请求过程中产生的状态码
    public static int getStatusCode(Activity activity, String jsonData, ResponseError err) {
        // The result is -1 whenever the body cannot be parsed or has no status that converts to an
        // int.
        int msg = -1;
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json != null)
                msg = json.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
