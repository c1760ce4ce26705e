package com.GalriNor.Pro;

import java.util.ArrayList;

import model.FavoriteEntry;

/**
 * Type token that keeps the ArrayList<FavoriteEntry> element type for deserializing.
 */
class ItemListTypeToken extends typeinfo.TypeHolder<ArrayList<FavoriteEntry>> {
    public ItemListTypeToken() { }
}
