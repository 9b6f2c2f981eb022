/*
 * Mutable state of one photo field. The constructor fixes its identity, and a photo URL, an
 * uploaded file id and a private field are filled in later.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 照片格子：sign 为字段标记，data 为照片 URL，filedId 为上传后的文件ID
 */
public class DeskItem {

    private String sign;
    private String name;
    private boolean isMust;
    private String data;
    private String filedId;
    // 仅由上传结果设置
    private String privateField = "";

    /**
     * data starts null, which PicListAdapter shows as the placeholder; filedId also starts null.
     */
    public DeskItem(String sign, String name, boolean isMust) {
        this.sign = sign;
        this.name = name;
        this.isMust = isMust;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public boolean isMust() {
        return isMust;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFiledId() {
        return filedId;
    }

    public void setFiledId(String filedId) {
        this.filedId = filedId;
    }

    public String getPrivateField() {
        return privateField;
    }

    public void setPrivateField(String privateField) {
        this.privateField = privateField;
    }
}
