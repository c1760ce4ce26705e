/*
 * Holds static fields that every screen reads and writes directly: the login reply, the device
 * identity, the settings preferences with their editor, and the loaded category lists. preferences
 * and editor stay null until they are first assigned, as LoginActivity.onCreate does.
 */
package model;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Global state shared by all screens: the login reply, the preferences, the loaded category lists
 * and a few UI flags.
 */
public final class AppState {
    public static String hash;
    public static int status;
    public static String message;
    public static String activeCode;
    public static String macAddress;
    public static String deviceModel;
    public static String expirationDate;
    public static int alertType;
    public static String alertTitle;
    public static String alertMessage;
    public static String alertUrl;
    /**
     * While true, LoginActivity logs in without asking, and nextActivity opens live TV and clears
     * the flag.
     */
    public static boolean rebooting;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static int channelCount;
    /**
     * The live categories as PlayerActivity indexes them: index 0 is the favourites slot, whose
     * rows come from the saved list.
     */
    public static ArrayList<Category> categories = new ArrayList<>();
    public static ArrayList<Category> movieGroups = new ArrayList<>();
    public static ArrayList<Category> seriesGroups = new ArrayList<>();
    public static int dialogMode;
    public static int seriesId;
    public static int lastCategoryIndex;
    public static boolean showCategories = true;
    public static boolean seriesOpened;
    public static int listType;
    public static boolean clicking;
    public static boolean replaySelected;
    public static boolean replayDeleteMode;
}
