/*
 * Holds information about a cancelled operation; getDesc always returns the fixed message "您已取消操作"
 * (you have cancelled the operation).
 */
package com.qualerel.netframe.entity;

/**
 * 取消操作信息
 *
 */
public class CancelInfo {

    private boolean userOp;

    private String desc;

    public String getDesc() {
        return "您已取消操作";
    }

}
