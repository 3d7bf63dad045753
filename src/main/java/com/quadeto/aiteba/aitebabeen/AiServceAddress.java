/*
 * Holds one address row. Being Serializable, it can be passed between screens.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * A service address of the user (querySeraddlist.php).
 */
public class AiServceAddress implements Serializable {
    /**
     * The only long key among these beans: it reads 0 until set, where the String fields read
     * null.
     */
    private long pk1;
    private String uname;
    private String address;
    private String contact;

    public long getPk1() {
        return pk1;
    }

    public void setPk1(long pk1) {
        this.pk1 = pk1;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
