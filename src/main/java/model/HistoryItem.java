package model;

/**
 * One replay entry with the movie's resume position in milliseconds, saved in "replay_vod".
 */
public class HistoryItem {
    /**
     * Matched against the current movie's id when an entry is removed.
     */
    public int id;
    public String name;
    public long position;
}
