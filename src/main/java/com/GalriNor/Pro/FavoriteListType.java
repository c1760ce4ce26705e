package com.GalriNor.Pro;

import java.util.ArrayList;

import model.FavoriteEntry;
import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to deserialize the saved favorites
class FavoriteListType extends TypeToken<ArrayList<FavoriteEntry>> {
	public FavoriteListType() {
	}
}
