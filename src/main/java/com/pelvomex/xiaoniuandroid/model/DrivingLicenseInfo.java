/*
 * Serializable driving licence record. The photo URLs are read-only, the three photo ID fields are
 * write-only, and the dates, masses and text fields each have both a getter and a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 行驶证信息，照片以文件ID提交，以URL返回
 */
public class DrivingLicenseInfo implements Serializable {

    /**
     * The three URL fields have getters only, so this class never changes them.
     */
    private String drivingLicensePhotoUrl;
    private String driveringLicenseFrontUrl;
    private String driveringLicenseBackUrl;
    /**
     * Write-only here: they are set with file ids after upload, and this class has no getter for
     * them.
     */
    private String driveringLicensePhotoID;
    private String driveringLicenseFrontID;
    private String driveringLicenseBackID;
    /**
     * The dates are plain strings, stored exactly as given, with no format check.
     */
    private String expiryDate;
    private String registerDate;
    private String issueDate;
    /**
     * The masses are strings too, so neither digits nor units are validated.
     */
    private String grossMass;
    /**
     * Stored as given, with no length or character check.
     */
    private String vin;
    private String useCharacter;
    private String owner;
    private String unladenMass;
    private String driveringLicenseAuthority;

    public String getDrivingLicensePhotoUrl() {
        return drivingLicensePhotoUrl;
    }

    public String getDriveringLicenseFrontUrl() {
        return driveringLicenseFrontUrl;
    }

    public String getDriveringLicenseBackUrl() {
        return driveringLicenseBackUrl;
    }

    public void setDriveringLicensePhotoID(String driveringLicensePhotoID) {
        this.driveringLicensePhotoID = driveringLicensePhotoID;
    }

    public void setDriveringLicenseFrontID(String driveringLicenseFrontID) {
        this.driveringLicenseFrontID = driveringLicenseFrontID;
    }

    public void setDriveringLicenseBackID(String driveringLicenseBackID) {
        this.driveringLicenseBackID = driveringLicenseBackID;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getGrossMass() {
        return grossMass;
    }

    public void setGrossMass(String grossMass) {
        this.grossMass = grossMass;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnladenMass() {
        return unladenMass;
    }

    public void setUnladenMass(String unladenMass) {
        this.unladenMass = unladenMass;
    }

    public String getDriveringLicenseAuthority() {
        return driveringLicenseAuthority;
    }

    public void setDriveringLicenseAuthority(String driveringLicenseAuthority) {
        this.driveringLicenseAuthority = driveringLicenseAuthority;
    }
}
