/*
 * Holds one row of cached profile data as plain fields: whoever reads the cache fills it through
 * the setters, and screens read it back through the getters. Every value, numbers included, is
 * kept as a String, so callers parse and check it themselves.
 */
package com.quadeto.aiteba.aitebabeen.activitysqlsavebeen;

/**
 * A profile row read back from the offline cache.
 */
public class MeUiDataSQLCursor {
    /**
     * The class has no constructor of its own, so each field starts as null and stays null until
     * its setter runs. A getter on an unfilled row returns null rather than an empty string.
     */
    private String pk;
    private String username;
    private String usersex;
    /**
     * Age is stored as text, and nothing here checks that it holds a number.
     */
    private String userage;
    private String usertype;
    private String userconstellation;
    private String declaration;
    private String useraddress;
    private String usersignature;
    private String userimg;
    private String rubbername;
    private String rubberimg;
    private String rubberplace;
    /**
     * The date is kept as the text it was stored with; no format is parsed or checked.
     */
    private String servicedate;
    /**
     * Score is text too, so comparing or averaging it needs a parse first, which can fail on an
     * empty or non-numeric value.
     */
    private String score;
    private String consecmon;
    /**
     * The row has five fixed image slots, img1 to img5. A sixth picture has no place, and slots
     * stay null when fewer were cached.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;

    public String getPk() {
        return pk;
    }

    /**
     * Setters store the value as given, with no trimming or validation, so an empty string and
     * null stay distinct.
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUserconstellation() {
        return userconstellation;
    }

    public void setUserconstellation(String userconstellation) {
        this.userconstellation = userconstellation;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public String getUsersignature() {
        return usersignature;
    }

    public void setUsersignature(String usersignature) {
        this.usersignature = usersignature;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getRubbername() {
        return rubbername;
    }

    public void setRubbername(String rubbername) {
        this.rubbername = rubbername;
    }

    public String getRubberimg() {
        return rubberimg;
    }

    public void setRubberimg(String rubberimg) {
        this.rubberimg = rubberimg;
    }

    public String getRubberplace() {
        return rubberplace;
    }

    public void setRubberplace(String rubberplace) {
        this.rubberplace = rubberplace;
    }

    public String getServicedate() {
        return servicedate;
    }

    public void setServicedate(String servicedate) {
        this.servicedate = servicedate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getConsecmon() {
        return consecmon;
    }

    public void setConsecmon(String consecmon) {
        this.consecmon = consecmon;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }
}
