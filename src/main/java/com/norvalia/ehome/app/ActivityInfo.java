/*
 * Holds one activity record as mutable string fields whose names use underscores, exposed through
 * camelCase getters and setters that store and return values unchanged. Every field has exactly
 * one getter and one setter, including the few declared between the methods rather than at the
 * top. Flags, counts, scores and times are all text, so callers parse them. The class is
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * shape, and adding or removing a member can stop earlier serialized instances from loading.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * @desc ：协会，俱乐部活动等
 */
public class ActivityInfo implements Serializable {

    /**
     * Field names and accessor names differ, for example active_id sits behind getActiveId. A
     * mapper that reads fields by reflection uses the underscore form as the key, while one that
     * goes through getters and setters uses the camelCase form, so renaming either side can change
     * which key fills the field.
     */
    private String active_id;    //activeId
    private String active_name;  //activeName
    private String content;   // 活动内容
    private String guest_info; // 活动介绍
    private String activepic;//活动Banner图
    private String vcode_path; //二维码
    private String publish_time;//发布日期
    private String end_time;//结束日期
    private String create_time;//创建日期
    /**
     * readTimes is the only field name here with an uppercase letter, so under field-based mapping
     * its key is readTimes while its neighbours use underscores.
     */
    private String readTimes;//阅读数
    private String address;// 活动地址
    private String stage;//进度
    /**
     * score, all_score, all_score_person and average_score are stored separately, and nothing
     * computes one from the others; setting all_score to "90" and all_score_person to "3" leaves
     * average_score as it was rather than "30".
     */
    private String score;
    private String hold_time;//活动时间
    private String all_score;
    private String all_score_person;
    private String average_score;//平均评分
    private String create_user_id;
    private String start_sign_time;
    private String end_sign_time;
    private String alert_hour;//提前预约时间
    /**
     * sign_num, ticket_num and apply_num are counts held as text, so a caller comparing them must
     * parse each one and handle null or non-numeric values.
     */
    private String sign_num;
    private String active_status;//活动状态
    private String ticket_num;//票据总数
    private String topic_id;//论坛id
    private String topic_readtimes;//活动论坛帖子阅读数
    private String active_type_id;//活动类别
    /**
     * The is_ fields are free-text flags with no default; nothing here restricts them to fixed
     * values, and an unset flag reads as null.
     */
    private String is_new_active;//是否新活动
    private String active_apply_id;//活动报名编号
    private String is_sign;//是否已经签到
    private String is_apply;//是否已经报名
    private String is_do_score;//是否已经评分
    private String is_belong_active;
    private String is_can_apply;//是否可以申请
    private String is_can_cancel_apply;//是否可以取消申请报名
    private String is_can_sign;//是否可以签到
    private String end_apply_time;//报名结束时间
    private String guest_name;//嘉宾名称
    private String remark; //特别说明

    /**
     * Each accessor name is the field name with the underscores removed and each word capitalised,
     * so all_score_person is reached through getAllScorePerson and setAllScorePerson.
     */
    public String getAllScorePerson() {
        return all_score_person;
    }

    public void setAllScorePerson(String all_score_person) {
        this.all_score_person = all_score_person;
    }

    public String getAllScore() {
        return all_score;
    }

    public void setAllScore(String all_score) {
        this.all_score = all_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSignNum() {
        return sign_num;
    }

    public void setSignNum(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getHoldTime() {
        return hold_time;
    }

    public void setHoldTime(String hold_time) {
        this.hold_time = hold_time;
    }

    public String getIsCanApply() {
        return is_can_apply;
    }

    public void setIsCanApply(String is_can_apply) {
        this.is_can_apply = is_can_apply;
    }

    public String getIsCanCancelApply() {
        return is_can_cancel_apply;
    }

    public void setIsCanCancelApply(String is_can_cancel_apply) {
        this.is_can_cancel_apply = is_can_cancel_apply;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGuestName() {
        return guest_name;
    }

    public void setGuestName(String guest_name) {
        this.guest_name = guest_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * introduce is declared after methods that use it; Java resolves fields by name anywhere in
     * the class body, so this position has no effect on behaviour.
     */
    private String introduce;//活动（主办方介绍）

    public String getEndSignTime() {
        return end_sign_time;
    }

    public void setEndSignTime(String end_sign_time) {
        this.end_sign_time = end_sign_time;
    }

    public String getCreateUserId() {
        return create_user_id;
    }

    public void setCreateUserId(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStartApplyTime() {
        return start_apply_time;
    }

    public void setStartApplyTime(String start_apply_time) {
        this.start_apply_time = start_apply_time;
    }

    /**
     * Like introduce, start_apply_time is declared mid-class. It is independent of end_apply_time,
     * and nothing here checks that the two are in order.
     */
    private String start_apply_time;//报名开始时间


    public String getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }


    public String getActiveStatus() {
        return active_status;
    }

    public void setActiveStatus(String active_status) {
        this.active_status = active_status;
    }

    public String getGuestInfo() {
        return guest_info;
    }

    public void setGuestInfo(String guest_info) {
        this.guest_info = guest_info;
    }

    public String getEndApplyTime() {
        return end_apply_time;
    }

    public void setEndApplyTime(String end_apply_time) {
        this.end_apply_time = end_apply_time;
    }

    public String getAlertHour() {
        return alert_hour;
    }

    public void setAlertHour(String alert_hour) {
        this.alert_hour = alert_hour;
    }


    public String getIsCanSign() {
        return is_can_sign;
    }

    public void setIsCanSign(String is_can_sign) {
        this.is_can_sign = is_can_sign;
    }


    public String getTopicId() {
        return topic_id;
    }

    public void setTopicId(String topic_id) {
        this.topic_id = topic_id;
    }


    public String getActiveId() {
        return active_id;
    }

    public void setActiveId(String active_id) {
        this.active_id = active_id;
    }

    public String getStartSignTime() {
        return start_sign_time;
    }

    public void setStartSignTime(String start_sign_time) {
        this.start_sign_time = start_sign_time;
    }

    public String getActivepic() {
        return activepic;
    }

    public void setActivepic(String activepic) {
        this.activepic = activepic;
    }

    public String getTicketNum() {
        return ticket_num;
    }

    public void setTicketNum(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getTopicReadtimes() {
        return topic_readtimes;
    }

    public void setTopicReadtimes(String topic_readtimes) {
        this.topic_readtimes = topic_readtimes;
    }


    public String getAverageScore() {
        return average_score;
    }

    public void setAverageScore(String average_score) {
        this.average_score = average_score;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getActiveName() {
        return active_name;
    }

    public void setActiveName(String active_name) {
        this.active_name = active_name;
    }


    public String getApplyNum() {
        return apply_num;
    }

    public void setApplyNum(String apply_num) {
        this.apply_num = apply_num;
    }

    /**
     * Default Java serialization matches fields by name, not by their place in the source, so
     * moving this declaration does not affect stored forms; renaming it does.
     */
    private String apply_num;  //报名人数


    public String getPublishTime() {
        return publish_time;
    }

    public void setPublishTime(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public String getVcodePath() {
        return vcode_path;
    }

    public void setVcodePath(String vcode_path) {
        this.vcode_path = vcode_path;
    }

    public String getActiveTypeId() {
        return active_type_id;
    }

    public void setActiveTypeId(String active_type_id) {
        this.active_type_id = active_type_id;
    }

    public String getIsNewActive() {
        return is_new_active;
    }

    public void setIsNewActive(String is_new_active) {
        this.is_new_active = is_new_active;
    }

    public String getActiveApplyId() {
        return active_apply_id;
    }

    public void setActiveApplyId(String active_apply_id) {
        this.active_apply_id = active_apply_id;
    }

    public String getIsSign() {
        return is_sign;
    }

    public void setIsSign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getIsApply() {
        return is_apply;
    }

    public void setIsApply(String is_apply) {
        this.is_apply = is_apply;
    }

    public String getIsDoScore() {
        return is_do_score;
    }

    public void setIsDoScore(String is_do_score) {
        this.is_do_score = is_do_score;
    }

    public String getIsBelongActive() {
        return is_belong_active;
    }

    public void setIsBelongActive(String is_belong_active) {
        this.is_belong_active = is_belong_active;
    }
}
