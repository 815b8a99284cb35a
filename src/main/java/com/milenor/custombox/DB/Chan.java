/*
 * A channel's category id and archive flag, held as plain public fields.
 */
package com.milenor.custombox.DB;

public class Chan {
    public long catId;
    public int tv_archive;
}
