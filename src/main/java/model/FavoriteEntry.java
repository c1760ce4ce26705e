package model;

/**
 * One series favourite, saved in the "series_fav_list" preference.
 */
public class FavoriteEntry {
    /**
     * Public fields and no constructor, so a new entry holds 0 and null until set.
     */
    public int id;
    public String name;
}
