/*
 * Read-only detail of one membership application. It holds the applicant's personal, contact, work
 * and background fields, the application time and status, the approval entries and three lists of
 * picture links. No code here assigns any field, so each stays null unless filled from outside.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

public class UnionApplyDetail implements Serializable {

    private String applyType;
    private String name;
    private String sex;
    /**
     * Dates such as birthday and applicationTime are kept as unparsed Strings, and nothing here
     * checks their format.
     */
    private String birthday;
    private String nation;
    private String IDcard;
    private String homeTel;
    private String registered;
    private String workPhone;
    private String company;
    private String address;
    private String postcode;
    private String education;
    private String legalProceedings;
    private String reasons;
    private String health;
    private String industry;
    private String applicationTime;
    /**
     * status is free text; this class gives it no fixed set of values.
     */
    private String status;
    /**
     * Java serialization of an instance needs RightApplicationBean to be serializable, and also
     * the list class that holds the entries.
     */
    private List<RightApplicationBean> approveElements;
    /**
     * All three picture lists share the element type ResourceLink, which must likewise be
     * serializable for an instance to serialize.
     */
    private List<ResourceLink> idCardPics;
    private List<ResourceLink> proofPics;
    private List<ResourceLink> noticeItemsPics;

    public String getApplyType() {
        return applyType;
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

    public String getNation() {
        return nation;
    }

    public String getIDcard() {
        return IDcard;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public String getRegistered() {
        return registered;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getEducation() {
        return education;
    }

    public String getLegalProceedings() {
        return legalProceedings;
    }

    public String getReasons() {
        return reasons;
    }

    public String getHealth() {
        return health;
    }

    public String getIndustry() {
        return industry;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getStatus() {
        return status;
    }

    public List<RightApplicationBean> getApproveElements() {
        return approveElements;
    }

    public List<ResourceLink> getIdCardPics() {
        return idCardPics;
    }

    public List<ResourceLink> getProofPics() {
        return proofPics;
    }

    public List<ResourceLink> getNoticeItemsPics() {
        return noticeItemsPics;
    }
}
