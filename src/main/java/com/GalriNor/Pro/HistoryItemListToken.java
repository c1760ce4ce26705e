package com.GalriNor.Pro;

import java.util.ArrayList;

import model.HistoryItem;

/**
 * Type token carrying the generic list type of HistoryItem for deserialisation.
 */
class HistoryItemListToken extends typeinfo.TypeHolder<ArrayList<HistoryItem>> {
}
