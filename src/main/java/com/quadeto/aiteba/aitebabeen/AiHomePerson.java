/*
 * Serializable holder with a long pk, an image string, a type string and a boxed Double dis, each
 * read and written through plain accessors.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

public class AiHomePerson implements Serializable{
    private long pk;
    private String userimg;
    private String usertype;
    /**
     * Boxed Double, so it stays null until set; unboxing an unset value into a double throws
     * NullPointerException.
     */
    private Double dis;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public Double getDis() {
        return dis;
    }

    public void setDis(Double dis) {
        this.dis = dis;
    }
}
