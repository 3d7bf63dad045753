package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

public class AiMeUiJiShiFWList implements Serializable {
    private String pk1;   //项目Id
    private String sname;  //项目名
    /**
     * In rows built by the store project screen, this holds the reply's Path prefix joined
     * directly to the image name.
     */
    private String simg;   //服务项目图
    /**
     * The store project screen writes the reply's sdiscounprice here, and the reply's sprice into
     * sdiscounprice below, so these two fields hold the crossed reply values in its rows.
     */
    private String sprice;
    private String sdiscounprice;
    private String sscore;
    /**
     * Kept as text; nothing here converts it to a number, so an empty or non-numeric reply value
     * passes through unchanged.
     */
    private String count;
    private String collection;
    private String shodate;
    private String sfjrxb;
    private String name;
    private String add;
    private String url;
    private String checkstyle;
    private String incount;
    private String shopscontact;

    public String getShopscontact() {
        return shopscontact;
    }

    public void setShopscontact(String shopscontact) {
        this.shopscontact = shopscontact;
    }

    public String getIncount() {
        return incount;
    }

    public void setIncount(String incount) {
        this.incount = incount;
    }

    public String getCheckstyle() {
        return checkstyle;
    }

    public void setCheckstyle(String checkstyle) {
        this.checkstyle = checkstyle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShodate() {
        return shodate;
    }

    public void setShodate(String shodate) {
        this.shodate = shodate;
    }

    public String getSfjrxb() {
        return sfjrxb;
    }

    public void setSfjrxb(String sfjrxb) {
        this.sfjrxb = sfjrxb;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPk1() {
        return pk1;
    }

    public void setPk1(String pk1) {
        this.pk1 = pk1;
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

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getSdiscounprice() {
        return sdiscounprice;
    }

    public void setSdiscounprice(String sdiscounprice) {
        this.sdiscounprice = sdiscounprice;
    }

    public String getSscore() {
        return sscore;
    }

    public void setSscore(String sscore) {
        this.sscore = sscore;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
