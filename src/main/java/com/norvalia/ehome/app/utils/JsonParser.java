/*
 * Reads JSON result text with org.json and flattens it into one string. Each method reads a
 * top-level array, then a nested array inside each element, and appends fields of the objects in
 * it. On any parse or lookup failure, extractJsonTexts returns what it has collected so far, while
 * the other two append their no-match message.
 */
package com.norvalia.ehome.app.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	public static String extractJsonTexts(String json) {
		StringBuffer resultBuffer = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject obj = new JSONObject(tokener);

			JSONArray words = obj.getJSONArray("");
			for (int i = 0; i < words.length(); i++) {
				// Only the first object of each inner array adds to the result.
				resultBuffer.append(words.getJSONObject(i).getJSONArray("")
						.getJSONObject(0).getString(""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBuffer.toString();
	}

	public static String parseSearchResult(String json) {
		StringBuffer resultBuffer = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject obj = new JSONObject(tokener);
			JSONArray result = obj.getJSONArray("");
			for (int k = 0; k < result.length(); k++) {
				JSONArray recoresults = result.getJSONObject(k).getJSONArray(
						"");
				for (int l = 0; l < recoresults.length(); l++) {
					JSONObject recoobj = recoresults.getJSONObject(l);
					// If any item's field contains "nomatch", the no-match message is appended
					// after whatever earlier items added, and the method returns at once.
					if (recoobj.getString("").contains("nomatch")) {
						resultBuffer.append("没有匹配结果.");
						return resultBuffer.toString();
					}
					// Each item adds its string field, then its integer field, then a newline.
					resultBuffer.append("" + recoobj.getString(""));
					resultBuffer
							.append("" + recoobj.getInt(""));
					resultBuffer.append("\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the message follows any partial output already in the buffer.
			resultBuffer.append("没有匹配结果.");
		}
		return resultBuffer.toString();
	}
	public static String parseResultWithCount(String json) {
		StringBuffer resultBuffer = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject total = new JSONObject(tokener);
			JSONArray result = total.getJSONArray("");
			for (int k = 0; k < result.length(); k++) {
				JSONArray recoresults = result.getJSONObject(k).getJSONArray(
						"");
				for (int l = 0; l < recoresults.length(); l++) {
					JSONObject recoobj = recoresults.getJSONObject(l);
					if (recoobj.getString("").contains("nomatch")) {
						resultBuffer.append("没有匹配结果.");
						return resultBuffer.toString();
					}
					resultBuffer.append("" + recoobj.getString(""));
					resultBuffer.append("\n");
				}
			}
			// optInt gives 0 when the key is absent or not a number, so this final total never
			// throws.
			resultBuffer
			.append("" + total.optInt(""));
		} catch (Exception e) {
			e.printStackTrace();
			resultBuffer.append("没有匹配结果.");
		}
		return resultBuffer.toString();
	}
}
