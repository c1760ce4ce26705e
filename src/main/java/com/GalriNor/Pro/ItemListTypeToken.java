package com.GalriNor.Pro;

import java.util.ArrayList;

import AppState.FavoriteEntry;

/**
 * Type token that keeps the ArrayList<FavoriteEntry> element type for deserializing.
 */
class ItemListTypeToken extends t2.a_2<ArrayList<FavoriteEntry>> {
    public ItemListTypeToken() { }
}
