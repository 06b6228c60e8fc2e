/*
 * Read model of one help application. It holds the applicant's identity and contact data,
 * household and income figures, work, housing and bank details, union id, code and name, family
 * members, approval steps and picture references. Nearly every field has only a getter; flowId and
 * taskId alone have setters, so a caller can move an instance to another step while the rest stays
 * unchanged. Being Serializable, a whole instance can be written and read back with Java
 * serialization.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

public class ApplyDetail implements Serializable {

    /**
     * Read-only, unlike flowId and taskId just below it.
     */
    private String applyId;
    /**
     * flowId and taskId are the only fields a caller can replace once the object exists, through
     * setFlowId and setTaskId.
     */
    private String flowId;
    private String taskId;
    private String name;
    private String sex;
    private String birthday;
    private String cardType;
    private String idCard;
    private String phone;
    private String company;
    private String address;
    /**
     * Counts and amounts are all stored as strings: familyNum, incomeTotal and incomeAvg here, and
     * later housingArea, workYear and the income fields. Any arithmetic needs parsing first, and
     * the caller must handle empty or non-numeric text.
     */
    private String familyNum;
    private String incomeTotal;
    private String incomeAvg;
    private String applyReason;
    private String helpType;
    private String difficultType;
    private String political;
    private String nation;
    private String health;
    private String disabilityType;
    private String workStatus;
    /**
     * The is-prefixed fields are strings, not booleans, so an unset one reads as null rather than
     * false.
     */
    private String isSingleParent;
    private String isHasSelfSave;
    private String isZeroJob;
    private String modelType;
    private String housingType;
    private String housingArea;
    private String postcode;
    private String workYear;
    private String industry;
    private String maritalStatus;
    private String unitProperties;
    private String companyStatus;
    private String medicalInsurance;
    private String monthlyIncome;
    private String avgMonthlyIncome;
    private String familySalaryIncome;
    private String seatRegistered;
    private String povertyCauses;
    private String openBank;
    private String branchBank;
    private String cardNum;
    /**
     * Union id, code and name sit side by side, and this class never checks them against each
     * other.
     */
    private String unionId;
    private String unionCode;
    private String unionName;
    /**
     * Both list getters return the stored list itself, not a copy, so a caller who edits it
     * changes this instance; either list is null when never assigned.
     */
    private List<FamilyInfo> familyList;
    /**
     * These fields are not transient, so serializing the object succeeds only if both lists and
     * their FamilyInfo and HelpApprovalTask elements are Serializable at run time.
     */
    private List<HelpApprovalTask> steps;
    /**
     * Each picture group (identity card, proof, family) comes as an id string and a URL string;
     * any split into several entries is left to the caller.
     */
    private String idcardPicIds;
    private String idcardPicUrls;
    private String proofPicIds;
    private String proofPicUrls;
    private String familyPicIds;
    private String familyPicUrls;
    /**
     * These three picture strings have no matching id field, unlike the three groups above.
     */
    private String zmPics;
    private String ycPics;
    private String fkPics;

    public String getApplyId() {
        return applyId;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * Replaces the flow id in place; getFlowId returns the new value from then on.
     */
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getFamilyNum() {
        return familyNum;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public String getIncomeAvg() {
        return incomeAvg;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getHelpType() {
        return helpType;
    }

    public String getDifficultType() {
        return difficultType;
    }

    public String getPolitical() {
        return political;
    }

    public String getNation() {
        return nation;
    }

    public String getHealth() {
        return health;
    }

    public String getDisabilityType() {
        return disabilityType;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getIsSingleParent() {
        return isSingleParent;
    }

    public String getIsHasSelfSave() {
        return isHasSelfSave;
    }

    public String getIsZeroJob() {
        return isZeroJob;
    }

    public String getModelType() {
        return modelType;
    }

    public String getHousingType() {
        return housingType;
    }

    public String getHousingArea() {
        return housingArea;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getWorkYear() {
        return workYear;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getUnitProperties() {
        return unitProperties;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public String getAvgMonthlyIncome() {
        return avgMonthlyIncome;
    }

    public String getFamilySalaryIncome() {
        return familySalaryIncome;
    }

    public String getSeatRegistered() {
        return seatRegistered;
    }

    public String getPovertyCauses() {
        return povertyCauses;
    }

    public String getOpenBank() {
        return openBank;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public String getUnionName() {
        return unionName;
    }

    public List<FamilyInfo> getFamilyList() {
        return familyList;
    }

    public List<HelpApprovalTask> getSteps() {
        return steps;
    }

    public String getIdcardPicIds() {
        return idcardPicIds;
    }

    public String getIdcardPicUrls() {
        return idcardPicUrls;
    }

    public String getProofPicIds() {
        return proofPicIds;
    }

    public String getProofPicUrls() {
        return proofPicUrls;
    }

    public String getFamilyPicIds() {
        return familyPicIds;
    }

    public String getFamilyPicUrls() {
        return familyPicUrls;
    }

    public String getZmPics() {
        return zmPics;
    }

    public String getYcPics() {
        return ycPics;
    }

    public String getFkPics() {
        return fkPics;
    }
}
