package model;

import com.GalriNor.Pro.Channel;

import java.util.ArrayList;

/**
 * One group of rows: a live, movie or series category, or a season episode.
 */
public class Category {
    public int id;
    public String name;
    public int type;
    /**
     * Never null on a new object. The VOD screen adds all of these to its movie rows.
     */
    public ArrayList<Channel> channels = new ArrayList<>();
    public int episode;
}
