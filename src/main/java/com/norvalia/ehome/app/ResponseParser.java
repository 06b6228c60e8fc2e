/*
 * Turns JSON response text into model objects: org.json finds the payload, usually under a
 * top-level "data" or "datas" key and sometimes one level deeper, and Gson maps each JSON object
 * onto a model class. A few methods build or edit JSON array text instead, and the user-info,
 * head-image parsers also copy fields into AppDataCache and VariableDataCache. The methods catch
 * failures instead of throwing. List parsers return whatever they converted before a failure, and
 * single-object parsers fall back to null or a blank instance. The only field is the shared
 * instance, so the methods share no parsing state and can be called in any order.
 */
package com.norvalia.ehome.app;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json文本解析
 */
public class ResponseParser {

    /**
     * Lazily created shared instance. Apart from this field the class keeps no state, so the
     * instance carries nothing from one parse call to the next.
     */
    private static ResponseParser instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * separate instances. Callers reach every parser through the object this returns.
     */
    public static synchronized ResponseParser getInstance() {
        if (instance == null)
            instance = new ResponseParser();
        return instance;
    }


    /**
     * Reads the object at data.allInfo, converts it to a UserEntity and copies its fields into the
     * caches. Empty input returns null. A missing "data" or "allInfo" makes the chained call hit
     * null, and that NullPointerException is caught, so the method returns null without storing
     * anything.
     */
    public UserEntity parseUserInfo(String result) {
        UserEntity user = null;
        if (StringUtils.isEmpty(result)) {
            return user;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONObject json = object.optJSONObject("data").optJSONObject("allInfo");
            // The raw JSON is stored before conversion. If Gson then fails, the cache holds the
            // new JSON while the method returns null and the other cached fields keep their
            // earlier values.
            AppDataCache.getInstance().setAppUserJson(json.toString());
            user = new Gson().fromJson(json.toString(), UserEntity.class);
            // user is assigned before these writes. If any setter below throws, the catch still
            // returns the converted user, but only the writes before the failure have been applied
            // and the token is not updated.
            AppDataCache.getInstance().setUserId(user.getId());
            AppDataCache.getInstance().setNickName(user.getNickName());
            AppDataCache.getInstance().setHeadUrl(user.getPortrait());
            AppDataCache.getInstance().setInvitationCode(user.getInvitationCode()); //保存邀请码
            AppDataCache.getInstance().setUnionChairStatus(user.getUnionChairStatus()); //保存审核状态
            AppDataCache.getInstance().setLastLogin(user.getLastLoginTime()); //保存上次登录时间
            // Writing "1".equals(...) tolerates a null field: "1" gives true, while "0", "true" or
            // null give false.
            AppDataCache.getInstance().setMember("1".equals(user.getIsMember())); //保存是否是会员
            AppDataCache.getInstance().setAuditStatus(user.getAuditStatus());
            AppDataCache.getInstance().setPhone(user.getUserMobile());
            AppDataCache.getInstance().setMyGold(user.getGoldCoinsNum());
            // A blank marry demand is skipped, so the previously cached value stays in place. The
            // neighbouring fields are passed on whatever value they hold.
            if (!StringUtils.isBlank(user.getMarryDemand())) {
                AppDataCache.getInstance().setMarryDemand(user.getMarryDemand());
            }
            AppDataCache.getInstance().setMarryStatus(user.getMaritalStatus());
            AppDataCache.getInstance().setUserSex(user.getSex());
            // The token is written last, so it is updated only when every earlier cache write has
            // succeeded.
            VariableDataCache.getInstance().setToken(user.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * A narrower refresh than parseUserInfo. It stores the raw data.allInfo JSON, the head URL,
     * the sex and, when not blank, the marital status, and leaves id, token, gold and the other
     * cached fields as they were. It returns null on empty input or any failure.
     */
    public UserEntity parseUserInfoUpdate(String result) {
        UserEntity user = null;
        if (StringUtils.isEmpty(result)) {
            return user;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONObject json = object.optJSONObject("data").optJSONObject("allInfo");
            AppDataCache.getInstance().setAppUserJson(json.toString());
            // The head URL is read from the cache's own user object rather than from the converted
            // user, and this happens before the Gson call. A conversion failure therefore still
            // leaves both the JSON and the head URL updated.
            AppDataCache.getInstance().setHeadUrl(AppDataCache.getInstance().getAppUser().getPortrait());
            user = new Gson().fromJson(json.toString(), UserEntity.class);
            AppDataCache.getInstance().setUserSex(user.getSex());
            // A blank marital status keeps the previously cached value. The sex is written even
            // when blank.
            if (!StringUtils.isBlank(user.getMaritalStatus())) {
                AppDataCache.getInstance().setMarryStatus(user.getMaritalStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * optString returns "" for a missing key and turns non-string values into text: {"code":200}
     * gives "200", and {"msg":"x"} gives "". Unparseable text also gives "" silently, so a caller
     * cannot tell a bad parse from a missing code.
     */
    public String parseResultCode(String result) {
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        String resultCode = "";
        try {
            JSONObject jsonObj = new JSONObject(result);
            resultCode = jsonObj.optString("code");
        } catch (Exception e) {
        }
        return resultCode;
    }

    /**
     * Walks the top-level "data" array and converts each element, in the same way as most list
     * parsers below. If the array is missing, array.length() throws and the list stays empty. A
     * non-object element makes optJSONObject return null, and the NullPointerException ends the
     * loop with the items converted so far: [{..},{..},5,{..}] yields two items.
     */
    public List<TypeGroup.TypeItem> parseOptionList(String result) {
        List<TypeGroup.TypeItem> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), TypeGroup.TypeItem.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Same "data" array walk as parseOptionList, but each element becomes a whole TypeGroup rather
     * than one TypeItem.
     */
    public List<TypeGroup> parseTypeGroups(String result) {
        List<TypeGroup> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), TypeGroup.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Same "data" array walk, producing ListBean items. A partial list is returned on the first
     * bad element.
     */
    public List<ListBean> parseAnnouncementList(String result) {
        List<ListBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ListBean.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * 解析家庭成员集合
     */
    public List<UserInfo> parseUserInfos(String result) {
        // The input must itself be a JSON array, not an object wrapping "data". Text starting with
        // "{" fails the JSONArray constructor and gives an empty list.
        List<UserInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(result);
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), UserInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * 添加新的成员数据
     *
     * @param oldJsonArray 原有的 JSON 数组文本
     * @param user         新增的成员数据
     * @return 格式jsonarray
     */
    public String parseAppendedJson(String oldJsonArray, UserInfo user) {
        // Returns the text of the old array with the user appended as a JSON object at the end.
        // Empty or null input (TextUtils.isEmpty) starts a fresh array, so the result is
        // "[{...}]". Text that is not a JSON array returns "" rather than the old text.
        JSONArray array;
        if (TextUtils.isEmpty(oldJsonArray)) {
            array = new JSONArray();
        } else {
            try {
                array = new JSONArray(oldJsonArray);
            } catch (JSONException e) {
                return "";
            }
        }
        String result = "";
        try {
            // The user is serialized by Gson and reparsed into a JSONObject, so the array holds a
            // nested object and not a quoted string. A null user serializes to "null", which the
            // JSONObject constructor rejects, so the result is "".
            String json = new Gson().toJson(user);
            array.put(new JSONObject(json));
            result = array.toString();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 移除数据
     *
     * @param oldJsonArray 总的字符串
     * @param userName     需要移除的单条匹配字段
     */
    @SuppressLint("NewApi")
    public String removeUserFromJsonArray(String oldJsonArray, String userName) {
        // Removes the first element whose "userName" equals the given name and returns the
        // re-serialized array. When nothing matches, the array comes back unchanged but
        // re-serialized. Empty input gives "".
        if (StringUtils.isEmpty(oldJsonArray)) {
            return "";
        }
        String result = "";
        try {
            JSONArray array = new JSONArray(oldJsonArray);
            int index = -1;
            for (int i = 0; i < array.length(); i += 1) {
                // The cast throws ClassCastException if any element checked before a match is not
                // an object. The catch then makes the whole call return "".
                JSONObject obj = (JSONObject) array.get(i);
                // optString gives "" for a missing key, so a userName of "" matches the first
                // element without that key. A null userName never matches, because "".equals(null)
                // is false.
                if (obj.optString("userName").equals(userName)) {
                    index = i;
                    break;
                }
            }
            // Only the first match is removed, because the loop breaks on it.
            // [{"userName":"a"},{"userName":"b"},{"userName":"a"}] with "a" gives
            // [{"userName":"b"},{"userName":"a"}].
            if (index != -1) {
                // JSONArray.remove(int) exists only from Android API level 19, which is why the
                // method carries the NewApi lint suppression.
                array.remove(index);
            }
            result = array.toString();
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 解析评论列表
     */
    public List<DiscussionComment> parseDiscussionComments(String jsonStr) {
        // Reads the "datas" key, not "data". A response that uses "data" yields an empty list
        // here.
        List<DiscussionComment> list = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), DiscussionComment.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * 解析单条数据
     */
    public List<DiscussionComment> parseEntryBatch(List<String> list) {
        // Each string in the list is a JSON array, and only its element 0 is converted, which
        // matches the one-element arrays built by serializeEntry. A null list gives an empty
        // result. A failing string stops the loop, keeping the items converted before it.
        List<DiscussionComment> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        try {
            Gson converter = new Gson();
            for (int i = 0; i < list.size(); i++) {
                String jsonStr = list.get(i);
                JSONArray array = new JSONArray(jsonStr);
                // An empty "[]" makes optJSONObject(0) return null, so the NullPointerException
                // ends the batch. Elements after index 0 are never read.
                result.add(converter.fromJson(array.optJSONObject(0).toString(), DiscussionComment.class));
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 序列化为指定格式的json字符串
     */
    public String serializeEntry(DiscussionComment entry) {
        // Wraps the serialized entry in a one-element array, "[{...}]", the shape parseEntryBatch
        // reads back. A null entry returns "" before any work.
        if (entry == null) {
            return "";
        }
        String result = "";
        try {
            JSONArray array = new JSONArray();
            String json = new Gson().toJson(entry);
            array.put(new JSONObject(json));
            result = array.toString();
        } catch (Exception ex) {
        }
        return result;
    }


    /**
     * 将新节点追加到 JSON 数组
     */
    public String appendEntryToJsonArray(String jsonStr, DiscussionComment entry) {
        // Unlike parseAppendedJson, empty input returns "" instead of starting a fresh array, so
        // the first entry of a list has to come from serializeEntry. A null entry also gives "",
        // because Gson's "null" cannot become a JSONObject.
        if (StringUtils.isEmpty(jsonStr)) {
            return "";
        }
        String result = "";
        try {
            JSONArray array = new JSONArray(jsonStr);
            String json = new Gson().toJson(entry);
            array.put(new JSONObject(json));
            result = array.toString();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据index移除数据
     */
    @SuppressLint("NewApi")
    public String removeJsonArrayItemAt(String jsonStr, int index) {
        // Removes the element at index and returns the re-serialized array: ["a","b","c"] with
        // index 1 gives ["a","c"]. Android's JSONArray.remove returns null for an out-of-range
        // index without changing the array, so such a call returns the input re-serialized.
        if (StringUtils.isEmpty(jsonStr)) {
            return "";
        }
        String result = "";
        try {
            JSONArray array = new JSONArray(jsonStr);
            array.remove(index);
            result = array.toString();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 解析返回的家庭组id
     */
    public String parseIdFromResponse(String jsonStr) {
        // There is no empty check, so empty text reaches the JSONObject constructor, fails, and is
        // printed, leaving "". The top-level "familyId" is read with optString: a missing key
        // gives "", and {"familyId":12} gives "12".
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            result = json.optString("familyId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析成员信息
     */
    public FamilyInfo parseFamilyMember(JSONObject json) {
        // Converts an already parsed object rather than text. A null argument and a conversion
        // failure both return null.
        FamilyInfo data = null;
        if (json != null) {
            try {
                Gson converter = new Gson();
                data = converter.fromJson(json.toString(), FamilyInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * 解析图片
     */
    public String parseAndStoreHeadUrl(String jsonStr) {
        // Reads the top-level "data" as text and stores it as the head URL. Because optString
        // returns "" instead of throwing, a response without "data" still stores "". Only
        // unparseable text skips the store.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            result = json.optString("data");
            AppDataCache.getInstance().setHeadUrl(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 解析Id
     */
    public String parseIdValue(String jsonStr) {
        // Reads the top-level "id" with optString: "" when missing, numbers as text. There is no
        // empty check, and parse failures are printed.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            result = json.optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

   /**
    * 解析Id
    */
    public String parseIdValueAlt(String jsonStr) {
        // Same key, fallback and failure handling as parseIdValue.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            result = json.optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析贫困申请详细信息
     */
    public PovertyApplication parsePovertyApplication(String jsonStr) {
        // Starts from a blank instance and returns it on empty input, when "data" is missing (the
        // null object throws on toString), or when conversion fails. The caller therefore gets
        // either the converted object or a blank one, not null.
        PovertyApplication data = new PovertyApplication();
        if (StringUtils.isEmpty(jsonStr)) {
            return data;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            data = converter.fromJson(json.toString(), PovertyApplication.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    public UnionApplyDetail parseUnionApplyDetail(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication, but the object is read from "datas".
        UnionApplyDetail data = new UnionApplyDetail();
        if (StringUtils.isEmpty(jsonStr)) {
            return data;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("datas");
            Gson converter = new Gson();
            data = converter.fromJson(json.toString(), UnionApplyDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Same "data" array walk as parseOptionList, producing ApplyRecord items. Failures are silent.
     */
    public List<ApplyRecord> parseApplyRecords(String jsonStr) {
        List<ApplyRecord> records = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return records;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                records.add(converter.fromJson(array.optJSONObject(i).toString(), ApplyRecord.class));
            }
        } catch (Exception e) {
        }
        return records;
    }

    public ApplyRecord parseApplyRecord(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication.
        ApplyRecord detail = new ApplyRecord();
        if (StringUtils.isEmpty(jsonStr)) {
            return detail;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            detail = converter.fromJson(json.toString(), ApplyRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 解析选项信息
     */
    public List<TypeGroup.TypeItem> parseOptionRecords(String jsonStr) {
        // Identical walk and element type to parseOptionList. The only difference is that a
        // failure's stack trace is printed.
        List<TypeGroup.TypeItem> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), TypeGroup.TypeItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 审核结果展示
     */
    public List<ApplyStatusInfo> parseApplyStatuses(String json) {
        // Same "data" array walk, producing ApplyStatusInfo items. A partial list is kept on the
        // first bad element.
        List<ApplyStatusInfo> childList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return childList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                childList.add(converter.fromJson(array.optJSONObject(i).toString(), ApplyStatusInfo.class));
            }
        } catch (Exception e) {
        }

        return childList;
    }

    /**
     * Same "data" array walk into ActivityFunctionItem. Failures are printed.
     */
    public List<ActivityFunctionItem> parseAdBanners(String json) {
        List<ActivityFunctionItem> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityFunctionItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads data.record. The explicit null-or-empty check means a missing "record" gives an empty
     * list without an exception, while a missing "data" still throws on the chained call and is
     * printed.
     */
    public List<ResourceLink> parseResourceLinks(String json) {
        List<ResourceLink> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            jsonObj = jsonObj.optJSONObject("data");
            JSONArray array = jsonObj.optJSONArray("record");
            if (array != null && array.length() > 0) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), ResourceLink.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public VersionBean parseVersion(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication.
        VersionBean versionBean = new VersionBean();
        if (StringUtils.isEmpty(jsonStr)) {
            return versionBean;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            versionBean = converter.fromJson(json.toString(), VersionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionBean;

    }


    /**
     * Like parseUserInfos, the input must be a bare JSON array. Failures are printed and keep the
     * items converted so far.
     */
    public List<ActivityPlace> parseActivityPlaces(String json) {
        List<ActivityPlace> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityPlace.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Converts the "data" object into a MessageItem. It returns null on empty input, unparseable
     * text or a conversion failure.
     */
    public MessageItem parseMessageItem(String json) {
        MessageItem message = null;
        if (StringUtils.isEmpty(json)) {
            return message;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            jsonObj = jsonObj.optJSONObject("data");
            Gson converter = new Gson();
            // The inner try also covers a missing "data": jsonObj is then null and its toString
            // throws here, which is printed. The outer catch handles only unparseable top-level
            // text, silently.
            try {
                message = converter.fromJson(jsonObj.toString(), MessageItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        return message;
    }

    public BlogReply parseBlogReply(String json) {
        BlogReply message = null;
        if (StringUtils.isEmpty(json)) {
            return message;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            jsonObj = jsonObj.optJSONObject("data");
            Gson converter = new Gson();
            // As in parseMessageItem, conversion failures are printed and other failures are
            // silent; both give null.
            try {
                message = converter.fromJson(jsonObj.toString(), BlogReply.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        return message;
    }

    /**
     * 解析新闻信息
     */
    public List<NewsArticle> parseNewsArticles(String jsonStr) {
        // Walks "data" with an explicit null check, so a missing array gives an empty list without
        // a printed trace. A non-object element still ends the loop with the items converted so
        // far.
        List<NewsArticle> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    items.add(converter.fromJson(array.optJSONObject(i).toString(), NewsArticle.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 解析新闻信息
     */
    public NewsArticle parseLastNewsArticle(String jsonStr) {
        // Converts every element of "data" but keeps only the last one. If an element fails, the
        // loop stops and the method returns the last one converted before it: with three elements
        // and a non-object third, the second is returned. An empty or missing array gives null.
        NewsArticle item = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                item = converter.fromJson(array.optJSONObject(i).toString(), NewsArticle.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Same "data" array walk into NewsComment. Failures are silent.
     */
    public List<NewsComment> parseNewsComments(String json) {
        List<NewsComment> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), NewsComment.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }


    /**
     * Same "data" array walk into AixinFastcarBean. Failures are silent.
     */
    public List<AixinFastcarBean> parseAixinFastcars(String json) {
        List<AixinFastcarBean> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), AixinFastcarBean.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }


    /**
     * Same "data" array walk into AixinDetailBean. Failures are silent.
     */
    public List<AixinDetailBean> parseAixinReplies(String json) {
        List<AixinDetailBean> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), AixinDetailBean.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * 解析标签新闻
     */
    public List<NewsInfo> parseTagNews(String jsonStr) {
        // Same "data" array walk into NewsInfo. parseChannelNews performs the identical
        // conversion.
        List<NewsInfo> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), NewsInfo.class));
            }
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Converts every element of "data" and returns the first. Empty input, a missing array or a
     * failure on element 0 give null.
     */
    public MainChannelMsg parseFirstChannelMsg(String jsonStr) {
        MainChannelMsg msg = null;
        List<MainChannelMsg> items = new ArrayList<MainChannelMsg>();
        if (StringUtils.isEmpty(jsonStr)) {
            return msg;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                msg = converter.fromJson(array.optJSONObject(i).toString(), MainChannelMsg.class);
                items.add(msg);
            }
        } catch (Exception e) {
        }
        // The answer comes from the list rather than from msg, which holds the last converted
        // element. If element 2 of 4 fails, items holds elements 0 and 1, and element 0 is
        // returned.
        if (items.size() > 0) {
            msg = items.get(0);
        } else {
            msg = null;
        }
        return msg;
    }

    /**
     * 解析二级频道
     */
    public List<ChannelInfo> parseChildChannels(String json) {
        // Reads the top-level "childrenChannels" key rather than "data". Failures are silent.
        List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("childrenChannels");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ChannelInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 解析频道内容
     */
    public List<NewsInfo> parseChannelNews(String json) {
        // Same "data" array walk into NewsInfo as parseTagNews.
        List<NewsInfo> list = new ArrayList<NewsInfo>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), NewsInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 解析详细内容
     */
    public NewsInfo parseLastNewsInfo(String jsonStr) {
        NewsInfo record = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return record;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // Same last-element rule as parseLastNewsArticle: the final converted element is
                // returned, and an empty or missing array gives null.
                record = converter.fromJson(array.optJSONObject(i).toString(), NewsInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * 解析频道列表
     */
    public List<ChannelInfo> parseChannels(String json) {
        // Same "data" array walk into ChannelInfo. parseChildChannels uses the same type under a
        // different key.
        List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ChannelInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Same "data" array walk into EnterpriseBean. Failures are silent.
     */
    public List<EnterpriseBean> parseEnterprises(String json) {
        List<EnterpriseBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            JSONArray jsonArray = jobj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), EnterpriseBean.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Same "data" array walk into UnionInfo. Failures are silent.
     */
    public List<UnionInfo> parseUnionInfos(String result) {
        List<UnionInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONArray array = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), UnionInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 解析数据
     */
    public List<OrganizationBean> parseUnionList(String json) {
        // Reads data.baseUnion. A missing level at either step throws and leaves the list empty,
        // silently.
        List<OrganizationBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("baseUnion");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), OrganizationBean.class));
            }
        } catch (Exception e) {

        }

        return list;
    }

    /**
     * 解析数据
     */
    public List<Station> parseStations(String json) {
        // Same "data" array walk into Station. Failures are silent.
        List<Station> list = new ArrayList<Station>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsobj = new JSONObject(json);
            JSONArray array = jsobj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), Station.class));
            }
        } catch (Exception e) {
        }
        return list;

    }

    /**
     * Same "data" array walk into TicketInfo. Failures are silent.
     */
    public List<TicketInfo> parseTicketInfos(String json) {
        List<TicketInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            JSONArray array = jobj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), TicketInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Converts the "data" object. It returns null on empty input, a missing "data" (null toString)
     * or a conversion failure, and prints the failure.
     */
    public OrganizationInfo parseOrganizationInfo(String json) {
        OrganizationInfo info = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            JSONObject jsonObject = jobj.optJSONObject("data");
            Gson converter = new Gson();
            info = converter.fromJson(jsonObject.toString(), OrganizationInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads "datas" rather than "data" and converts each element to ReportRecord.
     * parseReportRecord reads a single record from "data".
     */
    public List<ReportRecord> parseReportRecords(String json) {
        List<ReportRecord> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), ReportRecord.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }


    /**
     * Single ReportRecord from the "data" object. It returns null on any failure, unlike parsers
     * that start from a blank instance.
     */
    public ReportRecord parseReportRecord(String json) {
        ReportRecord report = null;
        if (StringUtils.isEmpty(json)) {
            return report;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            jobj = jobj.optJSONObject("data");
            Gson converter = new Gson();
            report = converter.fromJson(jobj.toString(), ReportRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * 解析消息内容
     */
    public List<MessageBean> parseMessageList(String json) {
        // Reads the "datas" array into MessageBean. Failures are silent and keep the items
        // converted so far.
        List<MessageBean> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), MessageBean.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * 解析 问卷信息
     */
    public List<Question> parseQuestions(String json) {
        // Reads the "datas" array into Question. Failures are silent and keep the items converted
        // so far.
        List<Question> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), Question.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }


    /**
     * Reads the "datas" array into Ticket. parseNotice reads the same key, but as a single object.
     */
    public List<Ticket> parseNotices(String json) {
        List<Ticket> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), Ticket.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Here "datas" must be an object: if it is an array or missing, optJSONObject gives null and
     * the result is null, printed.
     */
    public Ticket parseNotice(String jsonStr) {
        Ticket item = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("datas");
            Gson converter = new Gson();
            item = converter.fromJson(json.toString(), Ticket.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Walks "data" into ActiveReply behind an explicit null check, so a missing array gives an
     * empty list without a trace.
     */
    public List<ActiveReply> parseActiveReplies(String jsonStr) {
        List<ActiveReply> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    items.add(converter.fromJson(array.optJSONObject(i).toString(), ActiveReply.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Walks "data" into ActivityType behind an explicit null check. A non-object element still
     * stops the loop.
     */
    public List<ActivityType> parseActivityTypes(String jsonStr) {
        List<ActivityType> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("data");
            Gson converter = new Gson();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    items.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityType.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Walks "data" into ActivityInfo behind an explicit null check. Failures are printed.
     */
    public List<ActivityInfo> parseActivityInfos(String json) {
        List<ActivityInfo> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), ActivityInfo.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }


    /**
     * getJSONArray throws when "data" is missing or not an array, and getJSONObject(0) throws on
     * an empty array. Either case returns null after printing. Only element 0 is converted, and
     * the rest of the array is ignored.
     */
    public ActivityInfo parseFirstActivityInfo(String json) {
        ActivityInfo info = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            Gson converter = new Gson();
            if (jsonArray != null) {
                JSONObject jobj = jsonArray.getJSONObject(0);
                info = converter.fromJson(jobj.toString(), ActivityInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same "data" array walk into ScenicSpot. Failures are silent.
     */
    public List<ScenicSpot> parseScenicSpots(String json) {
        List<ScenicSpot> mList = new ArrayList<ScenicSpot>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject javascript = new JSONObject(json);
            JSONArray array = javascript.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                mList.add(converter.fromJson(array.optJSONObject(i).toString(), ScenicSpot.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Converts only element 0 of "data", guarded by the null and length check, so an empty or
     * missing array returns null without an exception.
     */
    public ScenicSpot parseFirstScenicSpot(String json) {
        ScenicSpot mList = null;
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject javascript = new JSONObject(json);
            JSONArray array = javascript.optJSONArray("data");
            if (array != null && array.length() > 0) {
                Gson converter = new Gson();
                mList = converter.fromJson(array.optJSONObject(0).toString(), ScenicSpot.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 解析回复内容
     */
    public List<ReviewComment> parseReviewComments(String json) {
        // Same "data" array walk into ReviewComment. Failures are silent.
        List<ReviewComment> mList = new ArrayList<ReviewComment>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                mList.add(converter.fromJson(array.optJSONObject(i).toString(), ReviewComment.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }


    /**
     * 解析路径列表
     */
    public ArrayList<String> parsePaths(String json) {
        // Collects the "path" value of each element of "data". getString throws when an element
        // lacks "path", ending the list there, and turns a non-string value into text, so
        // {"path":5} contributes "5".
        ArrayList<String> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                mList.add(array.optJSONObject(i).getString("path"));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Reads the "datas" array into Topic. Failures are silent.
     */
    public List<Topic> parseTopics(String jsonStr) {
        List<Topic> list = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), Topic.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads the "datas" array into DiscussionBean. Failures are silent.
     */
    public List<DiscussionBean> parseDiscussions(String json) {
        List<DiscussionBean> myList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return myList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                myList.add(converter.fromJson(array.optJSONObject(i).toString(), DiscussionBean.class));
            }
        } catch (Exception e) {
        }
        return myList;
    }

    /**
     * Reads the "datas" array into TopicInfo. Failures are silent.
     */
    public List<TopicInfo> parseTopicInfos(String jsonStr) {
        List<TopicInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), TopicInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads the "datas" array into PostInfo. Failures are silent.
     */
    public List<PostInfo> parsePostInfos(String jsonStr) {
        List<PostInfo> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), PostInfo.class));
            }
        } catch (Exception e) {
        }
        return items;
    }


    /**
     * The input is a bare JSON array of attachment objects, as in parseUserInfos. Failures are
     * silent.
     */
    public List<AttachmentInfo> parseAttachments(String json) {
        List<AttachmentInfo> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONArray array = new JSONArray(json);
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                mList.add(converter.fromJson(array.optJSONObject(i).toString(), AttachmentInfo.class));
            }
        } catch (Exception e) {
        }
        return mList;
    }

    /**
     * Reads "datas" into CurrentSelection. A failure is both printed and sent to AppLogger.error
     * under this method's name, with the partial list kept.
     */
    public List<CurrentSelection> parseClassList(String json) {
        List<CurrentSelection> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), CurrentSelection.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseClassList", e.getMessage());
        }

        return list;
    }

    /**
     * 解析商家列表
     */
    public List<ShopInfo> parseMerchantList(String json) {
        // Reads "datas" into ShopInfo, printing failures and logging them to AppLogger.error.
        List<ShopInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ShopInfo.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseMerchantList", e.getMessage());
        }

        return list;
    }

    /**
     * 解析商家详情
     */
    public ShopInfo parseMerchantDetail(String jsonStr) {
        // Converts element 0 of the "datas" array. A missing key or an empty array throws, which
        // is logged and gives null.
        ShopInfo item = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONArray arr = new JSONObject(jsonStr).getJSONArray("datas");
            if (arr != null) {
                JSONObject json = arr.getJSONObject(0);
                Gson converter = new Gson();
                item = converter.fromJson(json.toString(), ShopInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseMerchantDetail", e.getMessage());
        }
        return item;
    }

    /**
     * 解析订单列表
     */
    public List<OrderInfo> parseOrderRecords(String json) {
        // Walks "data" into OrderInfo. Failures are logged to AppLogger under the tag
        // "parseOrderList", not under this method's name.
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), OrderInfo.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseOrderList", e.getMessage());
        }
        return list;
    }

    /**
     * 解析预付款信息
     */
    public WxPayRequest parsePrepayResult(String json) {
        // Empty input returns null, while any failure after that returns the instance with
        // whichever setters already ran, so the caller has to check both cases.
        WxPayRequest result = new WxPayRequest();
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // "data" is read as text and parsed again, so it works whether the server sends an
            // object or a string holding object JSON: getString turns an object value into its
            // JSON text.
            String data = obj.getString("data");
            obj = new JSONObject(data);
            // Each getString throws on a missing field, so the fields are filled in this order
            // until the first gap. If "sign" is missing, appid through prepayid are set, and sign,
            // timestamp and trade_no keep their defaults.
            result.setAppid(obj.getString("appid"));
            result.setNoncestr(obj.getString("noncestr"));
            result.setPackageValue(obj.getString("package"));
            result.setPartnerid(obj.getString("partnerid"));
            result.setPrepayid(obj.getString("prepayid"));
            result.setSign(obj.getString("sign"));
            result.setTimestamp(obj.getString("timestamp"));
            result.setTrade_no(obj.getString("trade_no"));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parsePrepayResult", e.getMessage());
        }
        return result;
    }

    /**
     * 解析orderString
     */
    public String parseOrderString(String json) {
        // Uses the same two-step read as parsePrepayResult, parsing "data" as text and then taking
        // "orderstr". It returns null on empty input or any failure, logged under the tag
        // "parseOrderInfo".
        String result = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String data = obj.getString("data");
            obj = new JSONObject(data);
            result = obj.getString("orderstr");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseOrderInfo", e.getMessage());
        }
        return result;
    }

    /**
     * 解析配置信息
     */
    public List<LifeRegionConfig> parseLifeConfigPids(String json) {
        // Reads data.life_config_pids into LifeRegionConfig. A missing level throws, and the empty
        // list is returned silently.
        List<LifeRegionConfig> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.optJSONObject("data");
            JSONArray array = obj.optJSONArray("life_config_pids");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), LifeRegionConfig.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 解析生活配置
     */
    public List<LifeConfig> parseLifeConfigs(String json) {
        // Reads data.lifeConfigs into LifeConfig. A missing level gives an empty list silently.
        List<LifeConfig> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.optJSONObject("data");
            JSONArray array = obj.optJSONArray("lifeConfigs");

            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(),
                        LifeConfig.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Reads data.citys into CityBean. A missing level gives an empty list silently.
     */
    public List<CityBean> parseCityList(String json) {
        List<CityBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.optJSONObject("data");
            JSONArray array = obj.optJSONArray("citys");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), CityBean.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Converts the "data" object into UnionMember2, but an empty object is treated as no member
     * and gives null. A missing "data" throws on toString and also gives null.
     */
    public UnionMember2 parseUnionMember(String json) {
        UnionMember2 member = null;
        if (StringUtils.isEmpty(json)) {
            return member;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.optJSONObject("data");
            // JSONObject.toString of an object with no keys is exactly "{}", so this compares the
            // text instead of counting keys.
            if (!"{}".equals(obj.toString())) {
                Gson converter = new Gson();
                member = converter.fromJson(obj.toString(), UnionMember2.class);
            }
        } catch (Exception e) {
        }
        return member;
    }

    /**
     * Reads data.modules into ModuleInfo. Failures are silent.
     */
    public List<ModuleInfo> parseModuleList(String json) {
        List<ModuleInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(json);
            object = object.optJSONObject("data");
            JSONArray array = object.optJSONArray("modules");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ModuleInfo.class));
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Takes an already parsed object, like parseFamilyMember; null input and conversion failures
     * both give null.
     */
    public FamilyInfo parseFamilyInfo(JSONObject json) {
        FamilyInfo data = null;
        if (json != null) {
            try {
                Gson converter = new Gson();
                data = converter.fromJson(json.toString(), FamilyInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    public ApplyDetail parseApplyDetail(String json) {
        // Same blank-instance fallback as parsePovertyApplication.
        ApplyDetail item = new ApplyDetail();
        if (StringUtils.isEmpty(json)) {
            return item;
        }
        try {
            JSONObject object = new JSONObject(json);
            object = object.optJSONObject("data");
            Gson converter = new Gson();
            item = converter.fromJson(object.toString(), ApplyDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * 解析帮服列表
     */
    public List<WorkflowTask> parseBangfuList(String json) {
        // Walks "data" into WorkflowTask. Failures are printed and logged under the tag
        // "parseMyBangfuList".
        List<WorkflowTask> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                mList.add(converter.fromJson(array.optJSONObject(i).toString(), WorkflowTask.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseMyBangfuList", e.getMessage());
        }
        return mList;
    }


    /**
     * 解析微圈列表
     */
    public List<ProcessRecord> parseWeiquanList(String json) {
        // Reads "datas" rather than "data" into ProcessRecord. Failures are printed and logged.
        List<ProcessRecord> mList = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return mList;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("datas");
            Gson converter = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(converter.fromJson(jsonArray.optJSONObject(i).toString(), ProcessRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseWeiquanList", e.getMessage());
        }
        return mList;
    }


    /**
     * 解析Json文本
     *
     * @param json Json字符串
     */
    public List<GoldChangeItem> parseGoldRules(String json) {
        // Walks "data" into GoldChangeItem. Failures are printed and logged under "parseGoldRule".
        List<GoldChangeItem> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), GoldChangeItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseGoldRule", e.getMessage());
        }

        return list;
    }


    /**
     * Reads data.deatailList; the key is spelled exactly as the server field is matched here.
     * Failures are logged under "parseGold".
     */
    public List<GoldCoinsRecord> parseGoldDetails(String json) {
        List<GoldCoinsRecord> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("deatailList");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), GoldCoinsRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseGold", e.getMessage());
        }

        return list;
    }


    /**
     * 解析详细信息
     */
    public MemberProfile parseMemberProfile(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication.
        MemberProfile item = new MemberProfile();
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            item = converter.fromJson(json.toString(), MemberProfile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * 解析Json文本
     *
     * @param json Json字符串
     */
    public List<PraiseItem> parsePraiseItems(String json) {
        // Walks "data" into PraiseItem. Failures are printed but not sent to AppLogger.
        List<PraiseItem> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), PraiseItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 解析点赞列表
     */
    public List<PariseItem> parsePraiseList(String json) {

        // Walks "data" into PariseItem. Failures are printed and logged under "parsePariseList".
        List<PariseItem> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), PariseItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parsePariseList", e.getMessage());
        }

        return list;
    }

    /**
     * There is no empty check. getString("data") throws when the key is missing, giving null, and
     * turns a number into text: {"data":5} gives "5".
     */
    public String parsePraiseGoldCount(String json) {
        String result = null;
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parsePariseGoldCount", e.getMessage());
        }
        return result;
    }


    /**
     * 解析评论列表
     */
    public List<CommentInfo> parseMarriageComments(String json) {
        // Walks "data" into CommentInfo behind a null check. Failures are printed and logged.
        List<CommentInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), CommentInfo.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("parseMarriageComments", e.getMessage());
        }

        return list;
    }


    /**
     * 解析图片信息
     */
    public MarryPhotoInfo parseMarriageDetail(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication.
        MarryPhotoInfo item = new MarryPhotoInfo();
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            item = converter.fromJson(json.toString(), MarryPhotoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * 解析图片点赞
     */
    public List<PictureThumb> parseThumbUps(String json) {
        // Reads data.marryThumpUpModels into PictureThumb. Failures are logged under
        // "ParseMarryThumpUp".
        List<PictureThumb> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("marryThumpUpModels");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), PictureThumb.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("ParseMarryThumpUp", e.getMessage());
        }
        return list;
    }

    /**
     * 解析爱情
     */
    public List<LoveMeUserBean> parseMarryLoves(String json) {
        // Reads data.marryLoves into LoveMeUserBean. A missing level gives an empty list, which is
        // logged.
        List<LoveMeUserBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("marryLoves");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), LoveMeUserBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("ParsemarryLoves", e.getMessage());
        }
        return list;
    }

    /**
     * 解析评论列表
     */
    public List<PictureComment> parseCommentReplies(String json) {
        // Reads data.marryCommentReplys into PictureComment. Failures are printed and logged.
        List<PictureComment> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("marryCommentReplys");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), PictureComment.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("ParsemarryCommentReplys", e.getMessage());
        }
        return list;
    }


    /**
     * 解析浏览记录
     */
    public List<MarryLookRecord> parseMarryLooks(String json) {
        // Reads data.marryLooks into MarryLookRecord. Failures are printed and logged.
        List<MarryLookRecord> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("marryLooks");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), MarryLookRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("ParsemarryLooks", e.getMessage());
        }
        return list;
    }


    /**
     * Same "data" array walk into FundRecordBean. Failures are silent.
     */
    public List<FundRecordBean> parseFundRecords(String json) {
        List<FundRecordBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), FundRecordBean.class));
            }
        } catch (Exception e) {
        }

        return list;
    }


    /**
     * Same "data" array walk into EplanBean. parseEplan reads a single EplanBean from the "data"
     * object.
     */
    public List<EplanBean> parseEplans(String json) {
        List<EplanBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), EplanBean.class));
            }
        } catch (Exception e) {
        }

        return list;
    }


    /**
     * 解析评论列表
     */
    public List<CommentBean> parseEplanComments(String json) {
        // Walks "data" into CommentBean behind a null check. Failures are silent.
        List<CommentBean> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), CommentBean.class));
                }
            }
        } catch (Exception e) {
        }

        return list;
    }


    /**
     * 解析详细信息
     */
    public AccountAsset parseAccountAsset(String jsonStr) {
        // Same blank-instance fallback as parsePovertyApplication.
        AccountAsset item = new AccountAsset();
        if (StringUtils.isEmpty(jsonStr)) {
            return item;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            item = converter.fromJson(json.toString(), AccountAsset.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 解析现金记录
     */
    public List<CashOrder> parseCashOrders(String json) {
        // Walks "data" into CashOrder behind a null check. Failures are silent.
        List<CashOrder> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), CashOrder.class));
                }
            }
        } catch (Exception e) {
        }

        return list;
    }


    /**
     * 解析签到记录
     */
    public SignInRecord parseSignInRecord(String jsonStr) {

        // The explicit check on "data" makes a missing object return null without an exception.
        // Conversion failures are printed and also give null.
        SignInRecord record = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            if (json != null) {
                Gson converter = new Gson();
                record = converter.fromJson(json.toString(), SignInRecord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }


    /**
     * 解析详细内容
     */
    public EplanBean parseEplan(String jsonStr) {

        // Converts the "data" object into EplanBean. It returns null on empty input, a missing
        // "data" or a conversion failure.
        EplanBean record = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return record;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            record = converter.fromJson(json.toString(), EplanBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }


    /**
     * 解析数据
     */
    public List<ActivityDetail2> parseHomeActives(String json) {
        // Walks "data" into ActivityDetail2 behind a null check. Failures go only to
        // AppLogger.debug, without a stack trace.
        List<ActivityDetail2> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityDetail2.class));
                }
            }
        } catch (Exception e) {
            AppLogger.debug("parseHomeActives", e.getMessage());
        }

        return list;
    }


    /**
     * 解析活动
     */
    public List<ActiveJoinRecord> parseInterestedPeople(String json) {
        // Walks "data" into ActiveJoinRecord behind a null check. Failures go only to
        // AppLogger.debug.
        List<ActiveJoinRecord> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), ActiveJoinRecord.class));
                }
            }
        } catch (Exception e) {
            AppLogger.debug("parseInterestedPeople", e.getMessage());
        }
        return list;
    }

    /**
     * Same "data" array walk into Welfare. Failures are silent.
     */
    public List<Welfare> parseWelfares(String json) {
        List<Welfare> list = new ArrayList<Welfare>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), Welfare.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 解析详细内容
     */
    public Welfare parseWelfare(String jsonStr) {

        // Converts the "data" object into Welfare, or returns null on empty input or any failure.
        Welfare record = null;
        if (StringUtils.isEmpty(jsonStr)) {
            return record;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            Gson converter = new Gson();
            record = converter.fromJson(json.toString(), Welfare.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Same "data" array walk into WelfareSignRecord. Failures are printed.
     */
    public List<WelfareSignRecord> parseWelfareSignRecords(String json) {
        List<WelfareSignRecord> list = new ArrayList<WelfareSignRecord>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), WelfareSignRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 解析活动详细信息
     */
    public ActivityDetail parseActivityDetailBean(String json) {
        // Converts the "data" object into ActivityDetail. It returns null on empty input, a
        // missing "data" or a conversion failure.
        ActivityDetail info = null;
        if (StringUtils.isEmpty(json)) {
            return info;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject jObj = obj.optJSONObject("data");
            Gson converter = new Gson();
            info = converter.fromJson(jObj.toString(),
                    ActivityDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 解析活动下的讨论信息
     */
    public List<ActivityComment> parseActivityComments(String jsonStr) {
        // Reads data.dataList into ActivityComment. A missing level throws, is printed, and leaves
        // the list empty.
        List<ActivityComment> items = new ArrayList<>();
        if (StringUtils.isEmpty(jsonStr)) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            json = json.optJSONObject("data");
            JSONArray array = json.optJSONArray("dataList");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityComment.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 解析活动签到信息
     */
    public ActivitySignInfo parseActivitySignInfo(String json) {
        // Converts the "data" object into ActivitySignInfo, or returns null on empty input or any
        // failure.
        ActivitySignInfo info = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject jObj = obj.optJSONObject("data");
            Gson converter = new Gson();
            info = converter.fromJson(jObj.toString(),
                    ActivitySignInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 解析活动详细信息
     */
    public ActivityDetail2 parseActivityDetail2(String json) {
        // Converts the "data" object into ActivityDetail2. The list parsers parseHomeActives and
        // parseActivityDetail2List produce the same type.
        ActivityDetail2 detail = null;
        if (StringUtils.isEmpty(json)) {
            return detail;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject jObj = obj.optJSONObject("data");
            Gson converter = new Gson();
            detail = converter.fromJson(jObj.toString(),
                    ActivityDetail2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Same "data" array walk into ActivityPublishBean. Failures are printed.
     */
    public List<ActivityPublishBean> parseActivityPublishList(String json) {
        List<ActivityPublishBean> list = new ArrayList<ActivityPublishBean>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityPublishBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析活动福利列表
     */
    public List<ActiveWelfareItem> parseActiveWelfareItems(String json) {
        // Same "data" array walk into ActiveWelfareItem. Failures are printed.
        List<ActiveWelfareItem> items = new ArrayList<ActiveWelfareItem>();
        if (StringUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), ActiveWelfareItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same "data" array walk into ActivityReview. Failures are printed.
     */
    public List<ActivityReview> parseActivityReviews(String json) {
        List<ActivityReview> items = new ArrayList<ActivityReview>();
        if (StringUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityReview.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads data.applyList into ActivityApplyRecord. Failures are printed, and the items converted
     * so far are kept.
     */
    public List<ActivityApplyRecord> parseApplyList(String json) {
        List<ActivityApplyRecord> list = new ArrayList<ActivityApplyRecord>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("applyList");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityApplyRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Converts the "data" object into WelfareBanner, or returns null on empty input or any
     * failure.
     */
    public WelfareBanner parseWelfareBanner(String json) {
        WelfareBanner activity = null;
        if (StringUtils.isEmpty(json)) {
            return activity;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            Gson converter = new Gson();
            activity = converter.fromJson(obj.toString(), WelfareBanner.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * Same "data" array walk into ActivityBanner. Failures are printed.
     */
    public List<ActivityBanner> parseActivityBanners(String json) {
        List<ActivityBanner> list = new ArrayList<ActivityBanner>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityBanner.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads data.dataList, whereas parseHomeActives reads a top-level "data" array into the same
     * ActivityDetail2 type.
     */
    public List<ActivityDetail2> parseActivityDetail2List(String json) {
        List<ActivityDetail2> list = new ArrayList<ActivityDetail2>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("dataList");
            Gson converter = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(converter.fromJson(array.optJSONObject(i).toString(), ActivityDetail2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * There is no empty check. data.activeCount is read with getString, so a missing key or level
     * gives null, and a number comes back as text: 3 gives "3".
     */
    public String parseActiveCount(String json) {
        String count = null;
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            count = obj.getString("activeCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same shape as parseActiveCount but for data.goldCoins. It returns null on any failure and
     * returns numbers as text.
     */
    public String parseGoldCoins(String json) {
        String count = null;
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            count = obj.getString("goldCoins");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    // 解析类别
    public List<CategoryInfo> parseCategoryInfos(String json) {
        // Walks "data" into CategoryInfo behind a null check. Failures are silent.
        List<CategoryInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), CategoryInfo.class));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads data.projectlist behind a null check on the array. A missing "data" still throws on
     * the chained call, silently leaving the list empty.
     */
    public List<ProjectInfo> parseProjectList(String json) {
        List<ProjectInfo> list = new ArrayList<ProjectInfo>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.optJSONObject("data");
            JSONArray array = obj.optJSONArray("projectlist");
            if (array != null) {
                Gson converter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(converter.fromJson(array.optJSONObject(i).toString(), ProjectInfo.class));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
