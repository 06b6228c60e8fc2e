/*
 * Collects one poverty-relief application in a single Serializable object: the applicant's
 * personal, work, income, housing, insurance and bank details as strings, plus lists of family
 * members and pictures. Every accessor is a plain get or set of one field with no checks, so
 * nothing here converts text to numbers or keeps related fields consistent. The fixed
 * serialVersionUID lets Java serialization read objects written before compatible field changes,
 * instead of computing a new identifier from the class shape.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

public class PovertyApplication implements Serializable {
	/**
	 * Declared explicitly so adding a field does not by itself change the stream identifier;
	 * changing this number makes previously serialized applications fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5976980385992588507L;

	/**
	 * Every scalar field is a String, including numbers like age, familyNum and housingArea and
	 * yes/no flags like isReg, so callers must parse them and handle null for anything not filled
	 * in.
	 */
	private String applyId;	//申请申请ID
	private String applicationTime;	// 申请时间
	private String name;	// 贫困户姓名
	private String sex;	// 性别
	private String nation;	// 民族
	private String political;	// 政治面貌
	private String brithday;	// 出生年月
	/**
	 * Stored independently of brithday; nothing recomputes age from the birth date, so the two can
	 * disagree if only one is updated.
	 */
	private String age;	// 年龄
	private String health;	// 身体健康状况
	private String union_name;	// 工会名称
	private String workYear;	// 工作年限
	private String postcode;	// 邮编
	private String identity;	// 贫困户身份
	private String address;	// 家庭住址
	private String phone;	// 本人手机号码
	private String cardType;	//证件类型
	/**
	 * The accessors for this field are getIDcard and setIDcard, matching its capitalisation.
	 */
	private String IDcard;	// 身份证号
	private String company;	// 单位名称
	private String industry;	// 单位所属行业
	private String unitProperties;	// 单位性质
	private String companyStatus;	// 单位状态
	private String registered;
	private String familyNum;	// 贫困户家庭人数
	/**
	 * monthlyIncome, avgMonthlyIncome, incomeTotal, incomeAvg and familySalaryIncome are separate
	 * fields; no method derives one from another, so any totals must be computed and kept in step
	 * by the caller.
	 */
	private String monthlyIncome;	// 人均月收入
	private String avgMonthlyIncome;	// 户均月收入
	private String incomeTotal;	// 收入合计
	private String modelType;	//减贫模式
	private String povertyCauses;	// 贫困原因
	private String mainPovertyCauses;	// 主要贫困原因
	private String reasons;	//其它原因说明
	private String cityId;	// 所属城市
	private String project;	// 职工服务机构
	private String userID;	// 服务工管员ID
	private String helpType;	// 帮扶方式
	private String maritalStatus;	// 婚姻状况
	/**
	 * Like the other category fields, this is free text here; no set of allowed values is checked.
	 */
	private String disabilityType;	// 残疾类型(是否介助)
	private String housingType;	// 住房类型
	private String housingArea;	// 住房面积(平米)
	/**
	 * The bank card number and the identity number above are plain strings; with no toString
	 * override, printing the object shows only the class name and hash code, not these values.
	 */
	private String cardNum;	// 银行卡号
	private String openBank;	// 开户行
	private String branchBank;	// 开户支行
	private String labourCity;	// 是否发放劳模证
	private String familySalaryIncome;	// 家庭全年工资收入合计(元)
	private String underinsurance;	// 未参加保险状况
	private String incomeAvg;	// 年人均纯收入
	private String isHasSelfSave;	// 是否有储蓄
	private String isReg;	// 是否是在册困难人员
	private String isSingleParent;	// 是否是单亲
	private String isZeroJob;	// 是否是零工
	private String medicalInsurance; //是否参加生育和医疗保险
	/**
	 * These lists are stored and returned by reference, so a caller that adds to the list obtained
	 * from getFamily or getProofPic changes this application's data directly.
	 */
	private List<FamilyInfo> family;	// 贫困户家庭成员信息s
	private List<PicInfo> proofPic;	// 证明图片
	private List<PicInfo> idcardPic;	// 本人身份证正反面
	/**
	 * Java serialization writes these lists together with their elements, so any non-null list and
	 * each element in it must be serializable, or writing the application throws
	 * NotSerializableException.
	 */
	private List<PicInfo> famIDcardPic;	// 家里身份证

	/**
	 * These accessors appear before the hardType field they use; field position in the class body
	 * has no effect in Java, so the order is only textual.
	 */
	public String getHardType() {
		return hardType;
	}

	public void setHardType(String hardType) {
		this.hardType = hardType;
	}

	/**
	 * Text flag that stays null until setHardType is called.
	 */
	private String hardType;	// 是否是进城务工贫困户

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getUnitProperties() {
		return unitProperties;
	}

	public void setUnitProperties(String unitProperties) {
		this.unitProperties = unitProperties;
	}

	public String getHousingArea() {
		return housingArea;
	}

	public void setHousingArea(String housingArea) {
		this.housingArea = housingArea;
	}

	public String getPovertyCauses() {
		return povertyCauses;
	}

	public void setPovertyCauses(String povertyCauses) {
		this.povertyCauses = povertyCauses;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getMonthlyIncome() {
		return monthlyIncome;
	}

	public void setMonthlyIncome(String monthlyIncome) {
		this.monthlyIncome = monthlyIncome;
	}

	public String getHelpType() {
		return helpType;
	}

	public void setHelpType(String helpType) {
		this.helpType = helpType;
	}

	public String getMainPovertyCauses() {
		return mainPovertyCauses;
	}

	public void setMainPovertyCauses(String mainPovertyCauses) {
		this.mainPovertyCauses = mainPovertyCauses;
	}

	public String getUnderinsurance() {
		return underinsurance;
	}

	public void setUnderinsurance(String underinsurance) {
		this.underinsurance = underinsurance;
	}

	public String getIncomeTotal() {
		return incomeTotal;
	}

	public void setIncomeTotal(String incomeTotal) {
		this.incomeTotal = incomeTotal;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getApplicationTime() {
		return applicationTime;
	}

	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getAvgMonthlyIncome() {
		return avgMonthlyIncome;
	}

	public void setAvgMonthlyIncome(String avgMonthlyIncome) {
		this.avgMonthlyIncome = avgMonthlyIncome;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getIncomeAvg() {
		return incomeAvg;
	}

	public void setIncomeAvg(String incomeAvg) {
		this.incomeAvg = incomeAvg;
	}

	public String getPolitical() {
		return political;
	}

	public void setPolitical(String political) {
		this.political = political;
	}

	public String getIsReg() {
		return isReg;
	}

	public void setIsReg(String isReg) {
		this.isReg = isReg;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getCompanyStatus() {
		return companyStatus;
	}

	public void setCompanyStatus(String companyStatus) {
		this.companyStatus = companyStatus;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getFamilyNum() {
		return familyNum;
	}

	public void setFamilyNum(String familyNum) {
		this.familyNum = familyNum;
	}

	public String getDisabilityType() {
		return disabilityType;
	}

	public void setDisabilityType(String disabilityType) {
		this.disabilityType = disabilityType;
	}

	public String getHousingType() {
		return housingType;
	}

	public void setHousingType(String housingType) {
		this.housingType = housingType;
	}

	public String getIDcard() {
		return IDcard;
	}

	public void setIDcard(String IDcard) {
		this.IDcard = IDcard;
	}

	public String getIsSingleParent() {
		return isSingleParent;
	}

	public void setIsSingleParent(String isSingleParent) {
		this.isSingleParent = isSingleParent;
	}

	/**
	 * Returns the stored list itself; a null result means none was set, not an empty list.
	 */
	public List<PicInfo> getProofPic() {
		return proofPic;
	}

	public void setProofPic(List<PicInfo> proofPic) {
		this.proofPic = proofPic;
	}

	public List<PicInfo> getIdcardPic() {
		return idcardPic;
	}

	public void setIdcardPic(List<PicInfo> idcardPic) {
		this.idcardPic = idcardPic;
	}

	/**
	 * Returns the same list object held in the field, or null if setFamily was never called.
	 */
	public List<FamilyInfo> getFamily() {
		return family;
	}

	public void setFamily(List<FamilyInfo> family) {
		this.family = family;
	}

	public List<PicInfo> getFamIDcardPic() {
		return famIDcardPic;
	}

	public void setFamIDcardPic(List<PicInfo> famIDcardPic) {
		this.famIDcardPic = famIDcardPic;
	}

	public String getLabourCity() {
		return labourCity;
	}

	public void setLabourCity(String labourCity) {
		this.labourCity = labourCity;
	}

	public String getFamilySalaryIncome() {
		return familySalaryIncome;
	}

	public void setFamilySalaryIncome(String familySalaryIncome) {
		this.familySalaryIncome = familySalaryIncome;
	}

	public String getOpenBank() {
		return openBank;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public String getBranchBank() {
		return branchBank;
	}

	public void setBranchBank(String branchBank) {
		this.branchBank = branchBank;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getIsZeroJob() {
		return isZeroJob;
	}

	public void setIsZeroJob(String isZeroJob) {
		this.isZeroJob = isZeroJob;
	}

	public String getIsHasSelfSave() {
		return isHasSelfSave;
	}

	public void setIsHasSelfSave(String isHasSelfSave) {
		this.isHasSelfSave = isHasSelfSave;
	}

	public String getMedicalInsurance() {
		return medicalInsurance;
	}

	public void setMedicalInsurance(String medicalInsurance) {
		this.medicalInsurance = medicalInsurance;
	}

	/**
	 * union_name keeps its underscore in the field but is reached as getUnionName and
	 * setUnionName.
	 */
	public String getUnionName() {
		return union_name;
	}

	public void setUnionName(String union_name) {
		this.union_name = union_name;
	}
}
