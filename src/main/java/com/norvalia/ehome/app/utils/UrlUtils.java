/*
 * Makes stored paths absolute: empty input gives empty text, "/upload" paths get the file base,
 * and other paths not starting with "http" get the image base.
 */
package com.norvalia.ehome.app.utils;

import com.norvalia.ehome.app.ApiUrls;

public class UrlUtils {
	public static String resolveUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			url = "";
		} else {
			if (url.startsWith("/upload")) {
				url = ApiUrls.HTTP_URL_NEW_FILE + url;
			} else {
				if (!url.startsWith("http")) {
					url = ApiUrls.HTTP_URL_IMG + url;
				}
			}
		}
		return url;
	}
}
