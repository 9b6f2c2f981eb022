/*
 * Read-only id, name and mobile number of one responsible user.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 用户（负责人）
 */
public class UserSimpleInfo {

    private String userID;
    private String userName;
    private String mobile;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
