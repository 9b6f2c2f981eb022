/*
 * Serializable vehicle detail made of flags, photo URLs, road transport certificate and permit
 * strings, and nested CarInfo, DrivingLicenseInfo, VehicleArchivesInfo and OtherPhotoInfo objects.
 * Every member is read-only. The nested objects and the list start null, so callers must check
 * them before use.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆详情（服务 404 的 vehicleInfo），carInfo 与提交时同名
 */
public class VehicleInfo2 implements Serializable {

    private String vehicleID;
    /**
     * Both booleans default to false when not set.
     */
    private boolean isMyVehicle;
    private boolean isCertification;
    private String frontPhotoUrl;
    private CarInfo carInfo;
    private DrivingLicenseInfo drivingLicenseInfo;
    private String roadTransportBusinessLicensePhotoUrl;
    private String roadTranCertCode;
    /**
     * Certificate and permit dates are kept as plain strings with no format check.
     */
    private String roadTranCertAvailableDate;
    private String roadTransportCertificateCheckDate;
    private VehicleArchivesInfo vehicleArchivesInfo;
    private String ownerRoadTransportOperationPermitCode;
    private String ownerRoadTransportOperationPermitStartDate;
    private String ownerRoadTransportOperationPermitExpiryDate;
    private ArrayList<OtherPhotoInfo> arrOtherPhotoInfo;

    public String getVehicleID() {
        return vehicleID;
    }

    public boolean isMyVehicle() {
        return isMyVehicle;
    }

    /**
     * This boolean getter is named getIsCertification rather than isCertification.
     */
    public boolean getIsCertification() {
        return isCertification;
    }

    public String getFrontPhotoUrl() {
        return frontPhotoUrl;
    }

    /**
     * The getter getCarInfo2 returns the carInfo field; the getter name and the field name differ.
     */
    public CarInfo getCarInfo2() {
        return carInfo;
    }

    public DrivingLicenseInfo getDrivingLicenseInfo() {
        return drivingLicenseInfo;
    }

    public String getRoadTransportBusinessLicensePhotoUrl() {
        return roadTransportBusinessLicensePhotoUrl;
    }

    public String getRoadTranCertCode() {
        return roadTranCertCode;
    }

    public String getRoadTranCertAvailableDate() {
        return roadTranCertAvailableDate;
    }

    public String getRoadTransportCertificateCheckDate() {
        return roadTransportCertificateCheckDate;
    }

    public VehicleArchivesInfo getVehicleArchivesInfo() {
        return vehicleArchivesInfo;
    }

    public String getOwnerRoadTransportOperationPermitCode() {
        return ownerRoadTransportOperationPermitCode;
    }

    public String getOwnerRoadTransportOperationPermitStartDate() {
        return ownerRoadTransportOperationPermitStartDate;
    }

    public String getOwnerRoadTransportOperationPermitExpiryDate() {
        return ownerRoadTransportOperationPermitExpiryDate;
    }

    /**
     * Returns the live list, not a copy, or null when none was set.
     */
    public ArrayList<OtherPhotoInfo> getArrOtherPhotoInfo() {
        return arrOtherPhotoInfo;
    }
}
