/*
 * Value that pairs a settings row title with a Class; both are fixed by the constructor and only
 * read afterwards.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

/**
 * A settings row: its title and the screen it opens.
 */
public class SettingItem {
    private String title;
    private Class<?> clz;

    public SettingItem(String title, Class<?> clz) {
        this.title = title;
        this.clz = clz;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }
}
