/*
 * Serializable vehicle archive. The registration certificate URL is read-only, while the four
 * document ids for registration, inspection, purchase invoice and purchase tax are write-only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 车辆档案信息（登记证书、年检证、购置发票、购置税）
 */
public class VehicleArchivesInfo implements Serializable {

    /**
     * Only the registration certificate has a URL here; the other three documents are known only
     * by their id.
     */
    private String registraterCertificateUrl;
    private String registraterCertificateID;
    private String inspectionCertificateID;
    private String purchaseInvoiceID;
    private String purchaseTaxID;

    public String getRegistraterCertificateUrl() {
        return registraterCertificateUrl;
    }

    public void setRegistraterCertificateID(String registraterCertificateID) {
        this.registraterCertificateID = registraterCertificateID;
    }

    public void setInspectionCertificateID(String inspectionCertificateID) {
        this.inspectionCertificateID = inspectionCertificateID;
    }

    public void setPurchaseInvoiceID(String purchaseInvoiceID) {
        this.purchaseInvoiceID = purchaseInvoiceID;
    }

    public void setPurchaseTaxID(String purchaseTaxID) {
        this.purchaseTaxID = purchaseTaxID;
    }
}
