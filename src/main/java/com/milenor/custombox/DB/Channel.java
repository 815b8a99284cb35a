/*
 * The name of one channels row, as DBManager.loadRegularChannels reads it.
 */
package com.milenor.custombox.DB;

public class Channel {
    public String name;
}
