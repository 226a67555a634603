package com.example.musicclip.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the old home screen's work library: a parent (view type 0) holds child rows (view
 * type 1) that the list shows while it is expanded.
 */
public class WorkLibrayItemBean {
    private final String name;
    private final String time;
    private final int viewType;
    private List<WorkLibrayItemBean> childList = new ArrayList<>();
    private boolean expand;

    public WorkLibrayItemBean(String name, String time, int viewType) {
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

    public List<WorkLibrayItemBean> getChildList() {
        return childList;
    }

    public void setChildList(List<WorkLibrayItemBean> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
