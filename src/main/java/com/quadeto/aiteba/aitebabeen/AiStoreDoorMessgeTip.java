/*
 * Serializable holder for one store message with seven string fields and plain accessors. The
 * class comment describes five of them; mstype and mesdate have no description there. Setters
 * store the given value as is, so null passes through and getters return it unchanged.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

/**
 * private String cause;   商家拒绝原因
 * private String audit;   商家审核状态
 * private String pk1;     店面维护服务ID
 * private String sername; 服务名字
 * private String rpk;     店铺ID
 *
 */
public class AiStoreDoorMessgeTip implements Serializable {
    private String cause;
    private String audit;
    private String pk1;
    private String sername;
    private String rpk;
    /**
     * Like mesdate, kept as a raw string with no parsing or validation in this class.
     */
    private String mstype;
    private String mesdate;

    public String getPk1() {
        return pk1;
    }

    public void setPk1(String pk1) {
        this.pk1 = pk1;
    }

    public String getSername() {
        return sername;
    }

    public void setSername(String sername) {
        this.sername = sername;
    }

    public String getRpk() {
        return rpk;
    }

    public void setRpk(String rpk) {
        this.rpk = rpk;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getMstype() {
        return mstype;
    }

    public void setMstype(String mstype) {
        this.mstype = mstype;
    }

    public String getMesdate() {
        return mesdate;
    }

    public void setMesdate(String mesdate) {
        this.mesdate = mesdate;
    }
}
