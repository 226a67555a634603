package com.example.musicclip.bean;

/**
 * One row of the old home screen's drafts list: a name, a time and the row's view type.
 */
public class DraftsItemBean {
    private final String name;
    private final String time;
    private final int viewType;

    public DraftsItemBean(String name, String time, int viewType) {
        this.name = name;
        this.time = time;
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getViewType() {
        return viewType;
    }
}
