/*
 * Serializable value object describing one user a camera is shared with: a mobile number, a
 * nickname and an integer view privilege. Each field has a plain getter and setter, and toString
 * prints all three.
 */
package com.dalvolix.intelligent.bean.vo;

import java.io.Serializable;

public class CameraShareUserVo implements Serializable {

    private String mobile;
    /**
     * Starts at 1 for every new instance and keeps that value until setPrivView is called.
     */
    private int privView =1;
    private String nickname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPrivView() {
        return privView;
    }

    public void setPrivView(int privView) {
        this.privView = privView;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "CameraShareUserVo{" +
                "mobile='" + mobile + '\'' +
                ", privView=" + privView +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
