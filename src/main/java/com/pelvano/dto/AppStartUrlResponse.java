/*
 * Carries a single string for the start-screen image through a plain getter and setter pair.
 */
package com.pelvano.dto;

public class AppStartUrlResponse {
    //启动界面 图片连接
    private String  startscreen;

    public String getStartscreen() {
        return startscreen;
    }

    public void setStartscreen(String startscreen) {
        this.startscreen = startscreen;
    }
}
