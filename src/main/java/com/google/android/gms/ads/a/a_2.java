package com.google.android.gms.ads.a;

import com.elrira.model.Category;
import com.elrira.remote.BaseClient;

import java.util.List;

/**
 * The app's category client, under the name the decompiler gave it (ElriraApplication.adsManager);
 * nothing to do with ads.
 */
public class a_2 extends BaseClient {

    public List<Category> getCategories() {
        return list(get("/categories", Category[].class));
    }

}
