package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * School record. bcount and mem_count are Strings kept as received and never parsed, so they may
 * be null or non-numeric. getMemCount and setMemCount expose mem_count as the property memCount.
 * No serialVersionUID is declared, so field changes break older serialized copies.
 */
public class OrganizationInfo implements Serializable {
	private String sid;	//学校ID
	private String name;	// 学校名称
	private String telphone;	// 学校电话
	private String bname;	// 负责人名称
	private String address;	// 地址
	private String bcount;	//班级数
	private String mem_count;	//学生数
	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}
	/**
	 * @param sid the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the telphone
	 */
	public String getTelphone() {
		return telphone;
	}
	/**
	 * @param telphone the telphone to set
	 */
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	/**
	 * @return the bname
	 */
	public String getBname() {
		return bname;
	}
	/**
	 * @param bname the bname to set
	 */
	public void setBname(String bname) {
		this.bname = bname;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the bcount
	 */
	public String getBcount() {
		return bcount;
	}
	/**
	 * @param bcount the bcount to set
	 */
	public void setBcount(String bcount) {
		this.bcount = bcount;
	}
	/**
	 * @return the mem_count
	 */
	public String getMemCount() {
		return mem_count;
	}
	/**
	 * @param mem_count the mem_count to set
	 */
	public void setMemCount(String mem_count) {
		this.mem_count = mem_count;
	}
	// Chairman and company profile fields, as the chairman response carries them.
	private String company;
	private String number;
	private String vipNumber;
	public String getCompany() {
		return company;
	}
	public String getNumber() {
		return number;
	}
	public String getVipNumber() {
		return vipNumber;
	}
}
