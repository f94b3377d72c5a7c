package com.elrira.utils;

import com.elrira.model.Category;

import java.util.List;

/**
 * Carries List<Category> as a runtime type for JSON parsing.
 */
final class CategoryListToken extends com.google.gson.reflect.TypeToken<List<Category>> {
}
