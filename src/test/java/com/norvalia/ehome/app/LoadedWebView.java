package com.norvalia.ehome.app;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView (robolectric.properties): Robolectric's renders no page and by default never tells the page's
 * client that a page loaded; as a phone's WebView does, a page given as data is reported started and finished (the
 * activity detail takes its loading note away then). Other loads stay as Robolectric has them.
 */
@Implements(WebView.class)
public class LoadedWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        performNoPageLoadClientCallbacks();
    }
}
