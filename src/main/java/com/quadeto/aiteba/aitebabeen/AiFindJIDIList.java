/*
 * Holds one post's values for lists. Being Serializable, it can pass between screens in an Intent
 * extra.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * One post of a user, with up to three picture urls.
 */
public class AiFindJIDIList implements Serializable {
    private String pk1;
    private String text;
    private String time;
    private String tite;
    private String userimg;
    private String username;
    private String sums;
    /**
     * Its length is not limited here. setImg stores the caller's array and getImg returns that
     * same array, so a change to it shows in both places. It is null until set.
     */
    private String[] img;

    public String getPk1() {
        return pk1;
    }

    public void setPk1(String pk1) {
        this.pk1 = pk1;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTite() {
        return tite;
    }

    public void setTite(String tite) {
        this.tite = tite;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * A String, so any counting needs parsing.
     */
    public String getSums() {
        return sums;
    }

    public void setSums(String sums) {
        this.sums = sums;
    }

    public String[] getImg() {
        return img;
    }

    public void setImg(String[] img) {
        this.img = img;
    }
}
