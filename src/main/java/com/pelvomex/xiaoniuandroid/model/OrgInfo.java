/*
 * Read-only department id and name.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 部门
 */
public class OrgInfo {

    private String orgID;
    private String orgName;

    public String getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }
}
