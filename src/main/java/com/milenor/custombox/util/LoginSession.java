/*
 * Reads the login type and code from preferences through PreferenceHelper on every call, so a
 * fresh login shows at once, and getLoginEntry packs both into a LoginTypeEntry.
 */
package com.milenor.custombox.util;

import com.milenor.custombox.DB.LoginTypeEntry;

/**
 * The current login, as the login screen (outside this code) stores it in preferences. Unset
 * values read as empty strings.
 */
public class LoginSession {

    /** The login code type, such as "003". */
    public static String getLoginType() {
        return PreferenceHelper.getString("login_type", "");
    }

    public static String getLoginCode() {
        return PreferenceHelper.getString("login_code", "");
    }

    public static LoginTypeEntry getLoginEntry() {
        return new LoginTypeEntry(getLoginType(), getLoginCode());
    }
}
