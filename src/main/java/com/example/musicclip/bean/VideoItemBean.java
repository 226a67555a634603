package com.example.musicclip.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One picked video of the old material screen.
 */
public class VideoItemBean {
    public int id;
    public String path;
    public long size;
    public String name;
    public List<VideoItemBean> datalist = new ArrayList<>();

    public List<VideoItemBean> getDatalist() {
        return datalist;
    }
}
