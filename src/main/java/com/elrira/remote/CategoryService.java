/*
 * Fetches the item categories from the server's /categories path as a list, through the inherited
 * get and list helpers.
 */
package com.elrira.remote;

import com.elrira.model.Category;

import java.util.List;

/**
 * The item categories. (ElriraApplication.categoryService)
 */
public class CategoryService extends BaseClient {

    public List<Category> getCategories() {
        return list(get("/categories", Category[].class));
    }

}
