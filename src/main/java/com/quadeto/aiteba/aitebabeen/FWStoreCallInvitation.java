/*
 * Holds one open invitation as Strings behind getters and setters. Being Serializable, it can
 * travel in an Intent extra.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * An open group-buy invitation: spots left, end time, who opened it.
 */
public class FWStoreCallInvitation implements Serializable {
    private String pk;
    /**
     * count and date stay text, so comparing spots or times means parsing them first; each is null
     * until set.
     */
    private String count;
    private String date;
    private String uname;
    private String img;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
