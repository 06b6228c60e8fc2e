/*
 * Holds one workflow task for display or transfer: its flow id, two task ids, title, status,
 * creation time and a back flag, all as strings with plain accessors.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class WorkflowTask implements Serializable {
	private String flowId;	//流程ID
	private String id;	//任务ID
	private String title;	//任务标题
	private String status;	//状态
	private String createtime;	//创建时间
	/**
	 * Kept alongside id as a separate value; nothing here ties the two together, so set each one
	 * explicitly.
	 */
	private String taskId;
	/**
	 * Held as text, not a boolean, so compare it as a string.
	 */
	private String isBack;



	public String getIsBack() {
		return isBack;
	}

	public void setIsBack(String isBack) {
		this.isBack = isBack;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
