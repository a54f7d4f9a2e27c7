/*
 * Lists the permission nodes the plugin checks; perm returns the node string a sender must hold.
 */
package dev.selrizo.betterclans.utils;

public enum Permissions {

    MANAGE_CLANS("betterclans.manage");

    private final String perm;

    Permissions(String perm) {
        this.perm = perm;
    }

    public String perm() {
        return perm;
    }

}
