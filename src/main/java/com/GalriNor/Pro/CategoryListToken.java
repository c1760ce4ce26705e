package com.GalriNor.Pro;

import java.util.ArrayList;

import com.GalriNor.Pro.FavoriteItem;

class CategoryListToken extends t2.a_2<ArrayList<FavoriteItem>> {
}
