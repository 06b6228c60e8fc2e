/*
 * Checks how ApiResponseUtils classifies response envelopes and which error text it picks, using
 * fixed strings. It also runs HttpTask.post end to end through post, which turns the callback into
 * a value the test can wait for. The second test posts to the local server and reads the request
 * back as the server recorded it. It does this once with no user and once after Accounts.logIn, to
 * see the added device field and the Cookie value.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.VariableDataCache;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network layer every screen rests on: the envelope's codes, and what a request carries. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The path under which the server records requests; posting to ApiUrls.MINE_TOPIC_LIST is
     * expected to land on it.
     */
    private static final String PATH = "app/guangchang/topic/getTopicAndDiscussionList";

    /** Posts as the screens do and returns {body, error} once the handler got them. */
    private static Object[] post(String url, Hashtable<String, Object> params) {
        // Stays null until onResult runs, which is the condition Screens.waitFor polls on.
        AtomicReference<Object[]> got = new AtomicReference<>();
        HttpTask.post(url, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // Either element may be null: the body on failure, the error on success.
                got.set(new Object[]{result, error});
            }
        }, false, false, true);
        Screens.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void envelopeSuccessAndErrorCodes() {
        // isFailedResponse accepts both "10000" and "2000000", while the strict form accepts only
        // "10000". A missing status, an empty body or any non-null ResponseError counts as
        // failure, even next to a success status.
        assertFalse(ApiResponseUtils.isFailedResponse("{\"status\":\"10000\",\"data\":[]}", null));
        assertFalse(ApiResponseUtils.isFailedResponse("{\"status\":\"2000000\"}", null));
        assertFalse(ApiResponseUtils.isFailedResponseStrict("{\"status\":\"10000\"}", null));
        assertTrue(ApiResponseUtils.isFailedResponseStrict("{\"status\":\"2000000\"}", null));
        assertTrue(ApiResponseUtils.isFailedResponse("{\"status\":\"10001\",\"message\":\"验证码错误\"}", null));
        assertTrue(ApiResponseUtils.isFailedResponse("{\"message\":\"no status\"}", null));
        assertTrue(ApiResponseUtils.isFailedResponse("", null));
        assertTrue(ApiResponseUtils.isFailedResponse("{\"status\":\"10000\"}", new ResponseError(1, new Exception())));

        Context c = RuntimeEnvironment.getApplication();
        // A message field is used as the text; a status of 404 gives the client error text and 500
        // the server error text; with no body and no error the network text is used.
        assertEquals("验证码错误", ApiResponseUtils.getErrorMessage(null, "{\"status\":\"10001\",\"message\":\"验证码错误\"}", null));
        assertEquals(c.getString(R.string.common_text_client_error), ApiResponseUtils.getErrorMessage(null, "{\"status\":404}", null));
        assertEquals(c.getString(R.string.common_text_server_error), ApiResponseUtils.getErrorMessage(null, "{\"status\":500}", null));
        assertEquals(c.getString(R.string.common_text_error_net), ApiResponseUtils.getErrorMessage(null, null, null));

        // A server that can't be reached reaches the caller as an error, shown as the network text.
        Object[] got = post("http://127.0.0.1:9/" + PATH, new Hashtable<>());
        assertNull(got[0]);
        assertNotNull(got[1]);
        assertTrue(ApiResponseUtils.isFailedResponse(null, (ResponseError) got[1]));
        assertEquals(c.getString(R.string.common_text_error_net), ApiResponseUtils.getErrorMessage(null, null, (ResponseError) got[1]));
    }

    @Test
    public void requestCarriesItsFieldsAndTheTokenCookieOnlyWhenLoggedIn() {
        Servers.start();
        Hashtable<String, Object> params = new Hashtable<>();
        // An integer and a string containing a space; the recorded request shows both as plain
        // text.
        params.put("start", 1);
        params.put("keyword", "食堂 午饭");
        Object[] got = post(ApiUrls.MINE_TOPIC_LIST, params);
        // The strict check needs status "10000" exactly.
        assertFalse(ApiResponseUtils.isFailedResponseStrict((String) got[0], (ResponseError) got[1]));
        String seen = Servers.lastRequest(PATH);
        // device=APP appears even though it is not among the params.
        assertTrue(seen, seen.contains("keyword=食堂 午饭") && seen.contains("start=1") && seen.contains("device=APP"));
        // With no user logged in, the Cookie is recorded as "null".
        assertTrue(seen, seen.contains("Cookie=null"));

        Accounts.logIn("13700001201");
        String token = VariableDataCache.getInstance().getToken();
        // The token must belong to a stored user, so the cookie checked below is a real session.
        assertTrue(Servers.collection("users").contains("\"token\":\"" + token + "\""));
        post(ApiUrls.MINE_TOPIC_LIST, params);
        seen = Servers.lastRequest(PATH);
        assertTrue(seen, seen.contains("Cookie=token=" + token));
    }
}
