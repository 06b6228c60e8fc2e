/*
 * Serializable record of one family member: name, relation, gender, phone, political status,
 * identity, ID card number, health, income, medical insurance and work unit, all kept as strings.
 * Setters exist for most fields so an edit screen can fill a copy. id has only a getter, politics
 * only a setter, and phone only a getter. No value is checked or formatted here, so the ID card
 * and phone strings are stored exactly as given.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class FamilyInfo implements Serializable {

    /**
     * Getter only; nothing here assigns it.
     */
    private String id;
    private String name;
    private String relation;
    private String gender;
    private String phone;
    private String politics;
    private String identity;
    private String idCard;
    private String health;
    private String income;
    private String medicalInsurance;
    private String workUnit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public void setMedicalInsurance(String medicalInsurance) {
        this.medicalInsurance = medicalInsurance;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
