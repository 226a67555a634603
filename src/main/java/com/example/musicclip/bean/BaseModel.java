/*
 * Holds a numeric result code and a message, with a toString that prints both.
 */
package com.example.musicclip.bean;

public class BaseModel {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
