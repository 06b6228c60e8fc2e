/*
 * Builds the key/value tables that the app sends as request parameters, one builder method per
 * kind of request (login, registration, profile edits, aid applications, image uploads, paging
 * queries). Each method creates a new Hashtable, puts its arguments under the keys the request
 * expects, and returns it; nothing is kept between calls. Some values pass first through
 * CodecUtils.encode or TokenCrypto.encryptToken, some are mapped through DictLists, and several
 * methods read the current user id from AppDataCache, so that cache must hold a user before they
 * are called. The help-application table is returned through CommonUtil.addSignParams rather than
 * directly.
 */
package com.norvalia.ehome.app;

import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.utils.TokenCrypto;
import com.norvalia.ehome.app.utils.StringUtils;

import com.google.gson.Gson;

import java.util.Hashtable;
import java.util.List;

public class RequestParams {
    /**
     * Lazily created shared instance; the class has no other fields, so the instance carries no
     * per-request state.
     */
    private static RequestParams instance;

    /**
     * Synchronized so two threads calling at once both see the same instance instead of each
     * creating one.
     */
    public static synchronized RequestParams getInstance() {
        if (instance == null) {
            instance = new RequestParams();
        }
        return instance;
    }

    /**
     * 空参数
     */
    public Hashtable<String, Object> createEmptyParams(String ts) {
        // Returns a new, empty table on every call, so callers can add keys without affecting
        // other requests.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        return params;
    }

    /**
     * 根据类型获取信息
     *
     * @param type 信息类型
     * @return 请求参数
     */
    public Hashtable<String, Object> buildTypeParams(String type) {
        // The constructor argument only sets the initial table size; the Hashtable grows as more
        // keys are put, here and in the other builders that pass a small number.
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("type", type);
        return params;
    }

    public Hashtable<String, Object> buildLoginParams(String userAccount, String userPassword, String imei) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(4);
        params.put("userAccount", userAccount);
        // The password is sent only after CodecUtils.encode. Registration and password change encode
        // through the same call.
        params.put("userPassword", CodecUtils.encode(userPassword));
        params.put("imei", imei);
        // Stored as an Integer, not a String, so the value keeps its numeric type in the table;
        // the referral-code registration puts the same 3.
        params.put("source_device", 3);
        return params;
    }

    /**
     * type is put as an int and so stored as an Integer, unlike buildTypeParams, which stores a
     * String.
     */
    public Hashtable<String, Object> buildUserTypeParams(String userId, int type) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("userId", userId);
        params.put("type", type);
        return params;
    }

    /**
     * 用户注册
     */
    public Hashtable<String, Object> buildRegisterParams(String userAccount, String password, String codeKey,
                                                         String code, String imei) {
        // Keys here are snake_case (user_account, user_password), unlike the camelCase keys of
        // buildLoginParams; a Hashtable rejects null values, so a null argument makes the matching
        // put throw NullPointerException.
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("user_account", userAccount);
        params.put("user_password", CodecUtils.encode(password));
        params.put("codeKey", codeKey);
        params.put("code", code);
        params.put("imei", imei);
        return params;
    }

    /**
     * 通过推荐码注册
     */
    public Hashtable<String, Object> buildRegisterWithRegCodeParams(String userAccount, String password, String codeKey,
                                                                    String code, String imei, String shareCode) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("user_account", userAccount);
        params.put("user_password", CodecUtils.encode(password));
        params.put("codeKey", codeKey);
        params.put("code", code);
        params.put("imei", imei);
        // Same five keys as buildRegisterParams, plus the share code under reg_code and the fixed
        // source_device value that the plain registration does not send.
        params.put("reg_code", shareCode);
        params.put("source_device", 3);
        return params;
    }

    /**
     * 分页获取信息
     *
     * @param type 信息类型
     * @return 请求参数
     */
    public Hashtable<String, Object> buildPageParams(int type, String pageNumber) {
        // type goes in as an Integer and pageNum as the given String; buildTypePageParams and
        // buildTypePageNumParams use the opposite types.
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("type", type);
        params.put("pageNum", pageNumber);
        return params;
    }

    /**
     * 获取分享码
     */
    public Hashtable<String, Object> buildShareParams(String userId, String shareType, String source, String keyType, String userType) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("userID", userId);
        params.put("shareType", shareType);
        // shareType is put a second time under sortType, so both keys always hold the same value.
        params.put("sortType", shareType);
        params.put("source", source);
        params.put("keyType", keyType);
        params.put("userType", userType);
        return params;
    }

    /**
     * 常规string参数
     */
    public Hashtable<String, Object> buildContentParams(String key, String value) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // The key argument is sent under "ID" and the value under "content".
        params.put("ID", key);
        params.put("content", value);
        return params;
    }

    /**
     * 修改密码参数
     */
    public Hashtable<String, Object> buildChangePasswordParams(String oldPasswrd, String newPassword, String account) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Old and new passwords are both encoded with the same CodecUtils.encode call, so the
        // server receives both in that encoded form.
        params.put("old_user_password", CodecUtils.encode(oldPasswrd));
        params.put("user_password", CodecUtils.encode(newPassword));
        params.put("user_account", account);
        return params;
    }

    /**
     * 修改个人信息
     */
    public Hashtable<String, Object> buildUserInfoParams(String account, String sex, String nickName, String icon, String workPlace,
                                                         String height, String borth, String incomeLevel, List<SelectableItem> filterLikes,
                                                         String hometown, String status, String weixin, String introduction, String star,
                                                         String marry) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // The profile id comes from AppDataCache, not from an argument, so a user must be cached
        // before this is called.
        params.put("id", AppDataCache.getInstance().getUserId());
        params.put("user_account", account);
        params.put("sex", sex);
        params.put("nick_name", nickName);
        params.put("portrait", icon);
        params.put("work_place", workPlace);
        params.put("height", height);
        params.put("birthday", borth);
        // The income level passed in is a display choice; DictLists.getDictValue looks it up in
        // the info_income list and the looked-up value is what is sent.
        params.put("annual_income", DictLists.getDictValue(DictLists.info_income, incomeLevel));
        // Builds a comma-separated list of the dictionary values of the selected items only; if
        // the selected items map to 2 and 5, likeStr becomes "2,5," here.
        if (null != filterLikes && filterLikes.size() > 0) {
            String likeStr = "";
            for (SelectableItem item : filterLikes) {
                if (item.isSelected()) {
                    likeStr += DictLists.getDictValue(DictLists.info_interest, item.getName()) + ",";
                }
            }
            // The trailing comma is cut off, turning "2,5," into "2,5"; when nothing is selected
            // likeStr stays empty and the interests key is left out.
            if (!StringUtils.isEmpty(likeStr)) {
                likeStr = likeStr.substring(0, likeStr.length() - 1);
                params.put("interests", likeStr);
            }
        }
        // hometown, dating status, WeChat id, star sign and marital status are added only when
        // non-empty, so an empty field leaves that key out of the request.
        if (!StringUtils.isEmpty(hometown)) {
            params.put("hometown", hometown);
        }
        if (!StringUtils.isEmpty(status)) {
            params.put("dating_statu", DictLists.getDictValue(DictLists.dating_statu, status));
        }
        if (!StringUtils.isEmpty(weixin)) {
            params.put("weixing", weixin);
        }
        // Unlike the other optional fields, self_introduction is always sent, as an empty string
        // when no text is given.
        if (!StringUtils.isEmpty(introduction)) {
            params.put("self_introduction", introduction);
        } else {
            params.put("self_introduction", "");
        }
        if (!StringUtils.isEmpty(star)) {
            params.put("star", DictLists.getDictValue(DictLists.info_star, star));
        }
        if (!StringUtils.isEmpty(marry)) {
            // Marital status is mapped through DictLists.marriageArray before sending, like star
            // sign and dating status.
            params.put("marital_status", DictLists.getDictValue(DictLists.marriageArray, marry));
        }
        return params;
    }

    /**
     * 提交申请资料
     */

    public Hashtable<String, Object> buildApplyParams(String name, String sex, String borth, String idcard,
                                                      String address, String census, String tel, String company,
                                                      String company_address, String company_post, String education,
                                                      String isSue, String troubleSue, String illness, String vocation,
                                                      String parentID, String nation, String cityName, String newAccountName,
                                                      String labourCity, String applyId, String idCardImgId, String povertyImgId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Every value except the two image ids and applyID goes through encryptToken. Any
        // exception in this block is rethrown to the caller, so no partly filled table is returned.
        // That includes the NullPointerException a Hashtable throws for a null value.
        try {
            params.put("name", TokenCrypto.encryptToken(name));
            params.put("sex", TokenCrypto.encryptToken(sex));
            params.put("brithday", TokenCrypto.encryptToken(borth));
            params.put("IDcard", TokenCrypto.encryptToken(idcard));
            // Argument names and keys do not match one to one: address goes under homeTel, census
            // under registered, tel under workPhone, company_address under address, parentID under
            // userID, cityName under cityId and newAccountName under project.
            params.put("homeTel", TokenCrypto.encryptToken(address));
            params.put("registered", TokenCrypto.encryptToken(census));
            params.put("workPhone", TokenCrypto.encryptToken(tel));
            params.put("company", TokenCrypto.encryptToken(company));
            params.put("address", TokenCrypto.encryptToken(company_address));
            params.put("postcode", TokenCrypto.encryptToken(company_post));
            params.put("education", TokenCrypto.encryptToken(education));
            params.put("legalProceedings", TokenCrypto.encryptToken(isSue));
            params.put("reasons", TokenCrypto.encryptToken(troubleSue));
            params.put("health", TokenCrypto.encryptToken(illness));
            params.put("industry", TokenCrypto.encryptToken(vocation));
            params.put("userID", TokenCrypto.encryptToken(parentID));
            params.put("nation", TokenCrypto.encryptToken(nation));
            params.put("cityId", TokenCrypto.encryptToken(cityName));
            params.put("project", TokenCrypto.encryptToken(newAccountName));
            // The two image ids are put as given, without encryptToken.
            params.put("IDcardImgID", idCardImgId);
            params.put("povertyImgID", povertyImgId);
            params.put("labourCity",  TokenCrypto.encryptToken(labourCity)); //项目就业城市
            // applyID is added only for a non-empty applyId; applyId must not be null, since
            // equals is called on it, and a null would throw here and be wrapped by the catch
            // below.
            if (!applyId.equals("")) {
                params.put("applyID", applyId);
            }
        } catch (Exception e) {
            // The original exception is kept as the cause of the RuntimeException, so the caller
            // can still see which step failed.
            throw new RuntimeException(e);
        }
        return params;
    }

    /**
     * 提交申请贫困基本信息
     */
    public Hashtable<String, Object> buildPovertyFormParams(String fp_name, String fp_sex, String fp_nation, String fp_birthday,
                                                            String fp_IDcard, String fp_registered, String fp_company, String fp_address,
                                                            String fp_homeTel, String fp_workPhone, String fp_legalProceedings,
                                                            String fp_health, String fp_industry, String fp_rightApplyType,
                                                            String fp_postcode, String fp_reasons, String fp_unionId, String fp_parentUnionId,
                                                            String fp_userId, String fp_idCardPics, String fp_proofPics, String fp_education) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Only name, ID card number, home phone and work phone pass through CodecUtils.encode, and
        // the other fields are sent as given. A null value stops filling at that key, and the
        // partly filled table is returned.
        try {
            params.put("fp_name",CodecUtils.encode(fp_name));
            // Here the keys keep the fp_ prefix of the argument names, so each argument maps to
            // the key of the same name.
            params.put("fp_sex", fp_sex);
            params.put("fp_nation",  fp_nation);
            params.put("fp_birthday", fp_birthday);
            params.put("fp_IDcard", CodecUtils.encode(fp_IDcard));
            params.put("fp_registered",  fp_registered);
            params.put("fp_company", fp_company);
            params.put("fp_address", fp_address);
            params.put("fp_homeTel", CodecUtils.encode(fp_homeTel));
            params.put("fp_workPhone", CodecUtils.encode(fp_workPhone));
            params.put("fp_legalProceedings", fp_legalProceedings);
            params.put("fp_health", fp_health);
            params.put("fp_industry",  fp_industry);
            params.put("fp_rightApplyType", fp_rightApplyType);
            params.put("fp_postcode",  fp_postcode);
            params.put("fp_reasons",  fp_reasons);
            params.put("fp_unionId",  fp_unionId);
            params.put("fp_parentUnionId", fp_parentUnionId);
            params.put("fp_userId",  fp_userId);
            params.put("fp_idCardPics", fp_idCardPics);
            params.put("fp_proofPics",  fp_proofPics);
            params.put("fp_education", fp_education);
        } catch (Exception e) {
            // The exception is only printed; the method still returns normally, so callers must
            // check that keys are present. For example, if fp_sex is null, the table holds only
            // fp_name.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 根据类型获取信息
     *
     * @param type 信息类型
     * @return 请求参数
     */
    public Hashtable<String, Object> buildTypePageParams(String type, String number) {
        // Same keys as buildPageParams, but both values are stored as Strings.
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("type", type);
        params.put("pageNum", number);
        return params;
    }

    /**
     * 添加家庭成员信息
     *
     * @param name             姓名
     * @param relation         联系人和本人关系
     * @param sex              性别
     * @param political        政治面貌
     * @param idcard           身份证号
     * @param health           健康状况
     * @param income           收入
     * @param identity         身份
     * @param medicalInsurance 医疗保险
     * @param unitOrSchool     所属单位或学校
     */
    public Hashtable<String, Object> buildFamilyMemberParams(String name, String relation, int sex,
                                                             String political, String idcard, String health,
                                                             String income, String identity, String medicalInsurance,
                                                             String unitOrSchool) {
        Hashtable<String, Object> params = new Hashtable<>(2);
        // Every value, including the cached user id, goes through TokenCrypto.encryptToken before
        // it is put, and there is no try block, so any failure goes straight to the caller.
        params.put("userID", TokenCrypto.encryptToken(AppDataCache.getInstance().getUserId()));
        params.put("name", TokenCrypto.encryptToken(name));
        params.put("relationship", TokenCrypto.encryptToken(relation));
        // The int sex is turned into its decimal String first, since encryptToken is given a
        // String; 1 becomes "1" before encryption.
        params.put("sex", TokenCrypto.encryptToken(String.valueOf(sex)));
        params.put("political", TokenCrypto.encryptToken(political));
        params.put("cardNumber", TokenCrypto.encryptToken(idcard));
        params.put("health", TokenCrypto.encryptToken(health));
        params.put("income", TokenCrypto.encryptToken(income));
        params.put("identity", TokenCrypto.encryptToken(identity));
        params.put("medicalInsurance", TokenCrypto.encryptToken(medicalInsurance));
        params.put("unitOrSchool", TokenCrypto.encryptToken(unitOrSchool));
        return params;
    }

    /**
     * 上传图片
     */
    public Hashtable<String, Object> buildImageParams(String proofType, int sort, String base64Image) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("type", proofType);
        // sort is stored as an Integer, and the image string is put unchanged, unlike
        // buildImageTypeParams.
        params.put("sort", sort);
        params.put("base64Image", base64Image);
        return params;
    }

    /**
     * 上传图片
     */
    public Hashtable<String, Object> buildImageTypeParams(int proofType, String base64Image) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Both the type (as its decimal String) and the whole base64 image string are passed
        // through encryptToken.
        params.put("type",  TokenCrypto.encryptToken(String.valueOf(proofType)));
        params.put("base64Image",  TokenCrypto.encryptToken(base64Image));
        return params;
    }

    /**
     * 提交帮扶申请信息
     */
    public Hashtable<String, Object> buildHelpApplyParams(String name, String category, String subType,
                                                          String birth, String cardType, String idcard,
                                                          String phone, String unitOrSchool, String residence,
                                                          String familyPeople, String totalIncommt, String perFamilyincom,
                                                          String perPerson, String reasons, String political, String nation,
                                                          String health, String disabilityType, String workStatus,
                                                          String modelType, String housingType, String housingArea,
                                                          String postcode, String workYear, String industry,
                                                          String maritalStatus, String unitProperties, String companyStatus,
                                                          String isSingleParent, String monthlyIncome, String medicalInsurance,
                                                          String avgMonthlyIncome, String seatRegistered, String povertyCauses,
                                                          String idCardImg, String familyIdCardImg, String povertyImg,
                                                          String salaryAccount, String promise, String difficultType,
                                                          String openBank, String branchBank, String cardNum,
                                                          String isZeroJob, String isHasSelfSave, String unionId,
                                                          String familySalaryIncome, List<FamilyInfo> familyList,
                                                          String familyIds, String id, String flowId, String taskId) {
        Hashtable<String, Object> params = new Hashtable<>(2);
        // Keys do not always follow the argument names: category goes under sex, subType under
        // helpType, unitOrSchool under company, residence under address, familyPeople under
        // familyNum and perFamilyincom under incomeAvg. These puts are not guarded, so a null
        // argument throws NullPointerException from the Hashtable.
        params.put("idCard", idcard);
        params.put("name", name);
        params.put("sex", category);
        params.put("brithday", birth);
        params.put("cardType", cardType);
        params.put("phone", phone);
        params.put("company", unitOrSchool);
        params.put("address", residence);
        params.put("familyNum", familyPeople);
        params.put("incomeTotal", totalIncommt);
        params.put("incomeAvg", perFamilyincom);
        params.put("difficultType", difficultType);
        params.put("nation", nation);
        params.put("political", political);
        params.put("health", health);
        params.put("disabilityType", disabilityType);
        params.put("workStatus", workStatus);
        params.put("modelType", modelType);
        params.put("housingType", housingType);
        params.put("housingArea", housingArea);
        params.put("postcode", postcode);
        params.put("workYear", workYear);
        params.put("industry", industry);
        params.put("maritalStatus", maritalStatus);
        params.put("unitProperties", unitProperties);
        params.put("companyStatus", companyStatus);
        params.put("isSingleParent", isSingleParent);
        params.put("medicalInsurance", medicalInsurance);
        params.put("seatRegistered", seatRegistered);
        params.put("familySalaryIncome", familySalaryIncome);
        params.put("avgMonthlyIncome", avgMonthlyIncome);
        params.put("monthlyIncome", monthlyIncome);
        params.put("openBank", openBank);
        params.put("branchBank", branchBank);
        params.put("cardNum", cardNum);
        params.put("isHasSelfSave", isHasSelfSave);
        params.put("isZeroJob", isZeroJob);
        params.put("povertyCauses", povertyCauses);
        params.put("reasons", reasons);
        params.put("helpType", subType);
        params.put("idCardImgId", idCardImg);
        // The family ID-card image id is optional and left out when empty, while the other two
        // image ids are always put.
        if (!StringUtils.isEmpty(familyIdCardImg)) {
            params.put("famIdCardImgId", familyIdCardImg);
        }
        params.put("povertyImgId", povertyImg);
        params.put("memberId", familyIds); //关联成员id
        params.put("basicUnionId", unionId); //基层工会
        if (familyList != null && familyList.size() > 0) {
            // The family list is serialized with Gson into one JSON string and sent under a single
            // key; with a null or empty list the key is omitted.
            params.put("helpApplyFamilyList", new Gson().toJson(familyList).toString());
        }
        // "".equals(id) is false for any non-empty id and also for null, so id, flowId and taskId
        // are sent together whenever id is not the empty string; an empty id leaves all three out.
        if (!"".equals(id)) {
            params.put("id", id);
            params.put("flowId", flowId);
            params.put("taskId", taskId);
        }
        // The filled table is handed to CommonUtil.addSignParams, and whatever that call returns
        // is what the caller receives.
        return CommonUtil.addSignParams(params);
    }

    public Hashtable<String, Object> buildApplyIdParams(String applyId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(1);
        // The key is applyId, with a lowercase d, unlike the applyID key in buildApplyParams.
        params.put("applyId", applyId);
        return params;
    }

    /**
     * 用户id参数
     */
    public Hashtable<String, Object> buildIdParams() {
        Hashtable<String, Object> params = new Hashtable<String, Object>(1);
        // Takes no argument; the id is always the user id currently held by AppDataCache.
        params.put("id", AppDataCache.getInstance().getUserId());
        return params;
    }

    /**
     * 上传图片
     */
    public Hashtable<String, Object> buildImageUploadParams(String base64Image) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(1);
        // Pairs the cached user id, under "ID", with the image string, which is put unchanged.
        params.put("ID", AppDataCache.getInstance().getUserId());
        params.put("base64Image", base64Image);
        return params;
    }

    public Hashtable<String, Object> buildFlowParams(String flowId, String applyId, String applyType) {
        // All three arguments are put as given; a null one throws NullPointerException from the
        // Hashtable.
        Hashtable<String, Object> params = new Hashtable<String, Object>(1);
        params.put("flowId", flowId);
        params.put("applyId", applyId);
        params.put("applyType", applyType);
        return params;
    }

    /**
     * 根据类型分页查询参数
     */
    public Hashtable<String, Object> buildTypePageNumParams(String type, int pageNum) {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("type", type);
        // pageNum is an int here and stored as an Integer, while type stays a String.
        params.put("pageNum", pageNum);
        return params;
    }


    public Hashtable<String,Object> buildDeviceParams(String deviceId){
        Hashtable<String,Object> param=new Hashtable<>(1);
        // The device id is sent under the single key "device".
        param.put("device",deviceId);
        return param;
    }
}
