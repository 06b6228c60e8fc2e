/*
 * Holds one approval task of a help application as plain string properties. Each getter returns
 * its field and each setter stores its argument unchanged. Being Serializable, its fields can be
 * written and restored with Java serialization.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * 帮扶审批任务 Model类
 */
public class HelpApprovalTask implements Serializable {

    /**
     * 审批状态
     */
    private String approvalStatus;


    /**
     * 审批时间
     */
    private String approveTime;

    /**
     * 方向
     */
    private String direction;

    /**
     * 帮助申请ID
     */
    private String helpApplyId;

    /**
     * 帮扶类型
     */
    private String helpType;

    /**
     * 流程定义ID
     */
    private String processDefinitionId;

    /**
     * 审批任务ID
     */
    private String taskId;

    /**
     * 任务名称
     */
    private String taskName;
    /**
     * 用户ID
     */
    private String userId;

    /**
     * 是否已结束
     */
    private String isEnd;

    /**
     * 获取是否已结束
     */
    public String getIsEnd() {
        // isEnd is text, not a boolean, so callers compare whatever string the source sent; an
        // unset field is null.
        return isEnd;
    }

    /**
     * 设置是否已结束
     */
    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * 获取审批状态
     */
    public String getApprovalStatus() {
        // approvalStatus is likewise kept as raw text, with no mapping to fixed values.
        return approvalStatus;
    }

    /**
     * 设置审批状态
     */
    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * 获取审批时间
     */
    public String getApproveTime() {
        // approveTime is returned as stored; no date parsing or format check happens here.
        return approveTime;
    }

    /**
     * 设置审批时间
     */
    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    /**
     * 获取方向
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 设置方向
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * 获取帮助申请ID
     */
    public String getHelpApplyId() {
        // helpApplyId and taskId are strings, so comparisons need equals rather than ==.
        return helpApplyId;
    }

    /**
     * 设置帮助申请ID
     */
    public void setHelpApplyId(String helpApplyId) {
        this.helpApplyId = helpApplyId;
    }

    /**
     * 获取帮扶类型
     */
    public String getHelpType() {
        return helpType;
    }

    /**
     * 设置帮扶类型
     */
    public void setHelpType(String helpType) {
        this.helpType = helpType;
    }

    /**
     * 获取流程定义ID
     */
    public String getProcessDefinitionId() {
        // processDefinitionId and taskId are independent fields; this class does not relate one to
        // the other.
        return processDefinitionId;
    }

    /**
     * 设置流程定义ID
     */
    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    /**
     * 获取任务ID
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * 设置任务ID
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 获取任务名称
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * 设置任务名称
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        // Null is accepted here, as in every setter of this class.
        this.userId = userId;
    }
}
