/*
 * Picasso transformation that replaces each bitmap with the result of AppUtils.blur(source, 15),
 * recycles the source, and caches results under the key "blur".
 */
package com.elrira.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class BlurTransformation implements Transformation {

    @Override
    public final String key() {
        return "blur";
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        Bitmap.createBitmap(source);
        Bitmap blurred = AppUtils.blur(source, 15);
        source.recycle();
        return blurred;
    }
}
