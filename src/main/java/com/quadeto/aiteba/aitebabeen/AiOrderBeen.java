/*
 * Holds one order row as plain Strings behind getters and setters. Being Serializable, a row can
 * be handed to another screen in an Intent extra. Nothing is checked or converted, so every value
 * stays as it was set, and null if never set.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * One order row of the order lists (customer and provider side), as the server sends it.
 */
public class AiOrderBeen implements Serializable {
    /**
     * pk1 here, while AiFWDoorBeen names its key pk.
     */
    private String pk1;
    private String idNumber;
    private String rname;
    private String sadd;
    private String sdate;
    private String sname;
    private String simg;
    /**
     * bprice, sprice and totalprice are text. Nothing here ties totalprice to the others, so any
     * check between them must parse each one.
     */
    private String bprice;
    private String sprice;
    private String idtype;
    /**
     * Same key name as the rpk the item forms of AiMeUiJiShiAddFW send.
     */
    private String rpk;
    private String lcontact;
    private String userid;
    private String shopname;
    private String totalprice;
    private String indetime;
    /**
     * Text as well; it must be parsed before any arithmetic.
     */
    private String number;

    public String getPk1() {
        return pk1;
    }

    public void setPk1(String pk1) {
        this.pk1 = pk1;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getSadd() {
        return sadd;
    }

    public void setSadd(String sadd) {
        this.sadd = sadd;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSimg() {
        return simg;
    }

    public void setSimg(String simg) {
        this.simg = simg;
    }

    public String getBprice() {
        return bprice;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getRpk() {
        return rpk;
    }

    public void setRpk(String rpk) {
        this.rpk = rpk;
    }

    public String getLcontact() {
        return lcontact;
    }

    public void setLcontact(String lcontact) {
        this.lcontact = lcontact;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getIndetime() {
        return indetime;
    }

    public void setIndetime(String indetime) {
        this.indetime = indetime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
