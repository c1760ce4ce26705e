/*
 * Captures the ArrayList<FavoriteItem> type so Gson can deserialize a typed list.
 */
package com.GalriNor.Pro;

import java.util.ArrayList;

import com.GalriNor.Pro.FavoriteItem;

class FavoriteItemListToken extends com.google.gson.reflect.TypeToken<ArrayList<FavoriteItem>> {
}
