package com.GalriNor.Pro;

/**
 * One live favourite, saved in the "fav_list" preference.
 */
public class FavoriteItem {
    public int categoryId;
    /**
     * Copied into Channel.id when the favourites category is built, so it must be a live channel
     * id.
     */
    public int channelId;
    public String channelName;
}
