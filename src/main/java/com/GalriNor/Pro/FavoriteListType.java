package com.GalriNor.Pro;

import java.util.ArrayList;

import model.FavoriteEntry;
import typeinfo.TypeHolder;

// Captures the generic list type used to deserialize the saved favorites
class FavoriteListType extends TypeHolder<ArrayList<FavoriteEntry>> {
	public FavoriteListType() {
	}
}
