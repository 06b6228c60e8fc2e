/*
 * Serializable holder for one project's id, name, organisation details, labels and apply way;
 * setters store values unchecked.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectInfo implements Serializable {
	private String id;
	private String projectName;
	private String orgName;
	private String orgLogoUrl;
	private ArrayList<String> labels;
	private String applyWay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * Stores its argument as the project name, whatever the parameter is called.
	 */
	public void setProjectName(String briefIntro) {
		this.projectName = briefIntro;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgLogoUrl() {
		return orgLogoUrl;
	}

	public void setOrgLogoUrl(String orgLogoUrl) {
		this.orgLogoUrl = orgLogoUrl;
	}

	public ArrayList<String> getLabels() {
		return labels;
	}

	/**
	 * Keeps the given list itself, and getLabels returns that same list, so changes made through
	 * either reference show in both.
	 */
	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}

	public String getApplyWay() {
		return applyWay;
	}

	public void setApplyWay(String applyWay) {
		this.applyWay = applyWay;
	}

}
