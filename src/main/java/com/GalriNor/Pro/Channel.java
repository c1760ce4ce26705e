package com.GalriNor.Pro;

/**
 * One row of a category (live channel, movie, series or season) with its now/next guide data;
 * times are epoch seconds.
 */
public class Channel {
    /**
     * Sent as the id of the live link when this row is played; for favourites it is copied from
     * FavoriteItem.channelId.
     */
    public int id;
    public String name;
    public int favorite;
    public String currentTitle;
    public long currentStart;
    public long currentEnd;
    public String currentDesc;
    public String nextTitle;
    public long nextStart;
    public String nextDesc;
    public long lastFetch;
}
