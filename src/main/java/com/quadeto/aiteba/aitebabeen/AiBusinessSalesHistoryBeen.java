/*
 * Serializable holder for one sales-history record of a business: pk1, number and exdate, all kept
 * as strings behind plain getters and setters with no checks.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * 商家销售历史实体类
 */
public class AiBusinessSalesHistoryBeen implements Serializable{
    private String pk1;
    private String number;
    private String exdate;

    public String getPk1() {
        return pk1;
    }

    public void setPk1(String pk1) {
        this.pk1 = pk1;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExdate() {
        return exdate;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }
}
