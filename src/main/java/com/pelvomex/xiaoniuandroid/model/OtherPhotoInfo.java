/*
 * Serializable photo of another certificate: the file id, sequence number and business type are
 * write-only, and the photo URL is read-only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 其他证件照片
 */
public class OtherPhotoInfo implements Serializable {

    private String fileID;
    /**
     * Both int fields default to 0 until they are set.
     */
    private int fileSeqNo;
    private int bizType;
    private String otherPhotoUrl;

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFileSeqNo(int fileSeqNo) {
        this.fileSeqNo = fileSeqNo;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getOtherPhotoUrl() {
        return otherPhotoUrl;
    }
}
