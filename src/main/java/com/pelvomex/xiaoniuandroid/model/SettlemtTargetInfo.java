/*
 * Serializable, read-only type and name of a settlement target, so the whole object can be put
 * into an Intent as one extra.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 结算对象，整体作为 dict_id 回传
 */
public class SettlemtTargetInfo implements Serializable {

    private String settlementTargetType;
    private String settlementTargetName;

    public String getSettlementTargetType() {
        return settlementTargetType;
    }

    public String getSettlementTargetName() {
        return settlementTargetName;
    }
}
