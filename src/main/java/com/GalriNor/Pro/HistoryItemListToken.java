/*
 * Captures the ArrayList<HistoryItem> type so Gson can deserialize a typed list.
 */
package com.GalriNor.Pro;

import java.util.ArrayList;

import model.HistoryItem;

class HistoryItemListToken extends com.google.gson.reflect.TypeToken<ArrayList<HistoryItem>> {
}
