package com.luck.picture.lib.permissions;

/**
 * Stand-in for PictureSelector's Permission: one permission's name and whether it is granted.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
