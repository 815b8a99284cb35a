/*
 * Holds the parsed epg_listings array, one Programme per item, which DBManager.syncSUBEpg writes
 * into the epg table; listings starts as an empty list.
 */
package com.milenor.custombox.DB;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes the server sends for an EPG request.
 */
public class EpgResult {
    public List<Programme> listings = new ArrayList<>();

    public static class Programme {
        public long channelId;
        public String title;
        public String start;
        public String end;
    }
}
