/*
 * One chan_sub row, as DBManager.loadCacheUpDataSUB fills it: name, category and archive flag.
 */
package com.milenor.custombox.DB;

public class ChanSUB {
    public String name;
    public long catId;
    public int tv_archive;
}
