/*
 * EpgApi fills both fields from the codename and codepass keys of the server's JSON answer.
 */
package com.milenor.custombox.DB;

/**
 * The EPG account of a login code.
 */
public class PwdInfo {
    public String codename;
    public String codepass;

    public String getCodename() {
        return codename;
    }

    public String getCodepass() {
        return codepass;
    }
}
