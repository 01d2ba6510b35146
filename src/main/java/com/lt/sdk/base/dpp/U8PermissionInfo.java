/*
 * Immutable pair of a permission group key and its display name, both fixed at construction.
 */
package com.lt.sdk.base.dpp;

/**
 * 权限组：group为组名(如storage)，cname为显示的中文名
 */
public class U8PermissionInfo {

    private final String group;
    private final String cname;

    public U8PermissionInfo(String group, String cname) {
        this.group = group;
        this.cname = cname;
    }

    public String getGroup() {
        return group;
    }

    public String getCname() {
        return cname;
    }
}
