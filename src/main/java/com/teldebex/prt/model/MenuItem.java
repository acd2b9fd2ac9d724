/*
 * Immutable description of a menu entry as Android resource ids: a title string plus one icon for
 * the normal state and one for the selected state. It holds only the ids, which callers must
 * resolve.
 */
package com.teldebex.prt.model;

public class MenuItem {
    private int mTitleResId;
    private int mIconNormalResId;
    private int mIconSelectedResId;

    public MenuItem(int titleResId, int iconResId, int iconSelectedResId) {
        this.mTitleResId = titleResId;
        this.mIconNormalResId = iconResId;
        this.mIconSelectedResId = iconSelectedResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getIconNormalResId() {
        return mIconNormalResId;
    }

    public int getIconSelectedResId() {
        return mIconSelectedResId;
    }
}
