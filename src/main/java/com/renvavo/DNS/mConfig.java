/*
 * Holds the base URL that request paths are appended to.
 */
package com.renvavo.DNS;

public class mConfig {
    public static String mAPI = "https://launcher.example/api/";
}
