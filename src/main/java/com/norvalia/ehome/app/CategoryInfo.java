/*
 * Serializable holder for a category's name, id and list URL, with plain getters and setters that
 * store values unchecked.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
	private String categoryName;
	private String id;
	private String listUrl;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getListUrl() {
		return listUrl;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

}
