/*
 * Carries one order's values through plain getters and setters. Being Serializable, it can be put
 * into an Intent extra.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * A door-service order waiting for payment (Paymentdetails.php).
 */
public class AiFWDoorBeen implements Serializable {
    /**
     * Every field is a String, prices included, so any sum or comparison needs parsing first. A
     * field never set stays null.
     */
    private String pk;
    private String rname;
    private String idNumber;
    private String rimg;
    private String lname;
    private String ladd;
    private String lcontact;
    /**
     * A single picture value, unlike the img array of AiFindJIDIList.
     */
    private String simg;
    private String sname;
    /**
     * Kept as text exactly as set; nothing here checks it is a number.
     */
    private String sprice;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getRimg() {
        return rimg;
    }

    public void setRimg(String rimg) {
        this.rimg = rimg;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLadd() {
        return ladd;
    }

    public void setLadd(String ladd) {
        this.ladd = ladd;
    }

    public String getLcontact() {
        return lcontact;
    }

    public void setLcontact(String lcontact) {
        this.lcontact = lcontact;
    }

    public String getSimg() {
        return simg;
    }

    public void setSimg(String simg) {
        this.simg = simg;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }
}
