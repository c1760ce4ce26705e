/*
 * Gson type token that keeps the generic type ArrayList of FavoriteEntry.
 */
package com.GalriNor.Pro;

import java.util.ArrayList;

import model.FavoriteEntry;

class ItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<FavoriteEntry>> {
    public ItemListTypeToken() { }
}
