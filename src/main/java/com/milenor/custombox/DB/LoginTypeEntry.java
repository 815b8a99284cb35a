/*
 * Pairs a login code type with a code; both fields are final and set once by the constructor, as
 * LoginSession.getLoginEntry builds it.
 */
package com.milenor.custombox.DB;

public class LoginTypeEntry {
    private final String codeType;
    private final String code;

    public LoginTypeEntry(String codeType, String code) {
        this.codeType = codeType;
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getCode() {
        return code;
    }
}
