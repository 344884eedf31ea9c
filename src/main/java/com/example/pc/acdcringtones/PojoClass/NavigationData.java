/*
 * Holds one drawer entry's label and icon resource, both set once in the constructor;
 * DrawerActivity passes a list of these to NavigationAdapter.
 */
package com.example.pc.acdcringtones.PojoClass;

/**
 * One entry of the navigation drawer: its name and its icon's drawable id.
 */
public class NavigationData {

    private String name;
    private int drawableId;

    public NavigationData(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
