/*
 * Static helpers that share no state apart from the "Preferences" SharedPreferences file, where
 * saveCriteria stores an ItemCriteria as JSON under "itemCriteria" and loadCriteria reads it back.
 * Bitmap work runs decodeSampledBitmap, which sizes a power-of-two sample factor through
 * calculateInSampleSize, and then rotateByExif or blur on the decoded result. The Parcel helpers
 * read and write fields that each start with an int header: the id sits in the low 16 bits and the
 * byte size in the high 16 bits, or the high bits are all set and the size follows in a second
 * int. Variable-length writers reserve that size with y and patch it with z once the content is
 * written, and each reader jumps to the field start plus its size when done. The rest are
 * independent checks, logging, Base64, string and StringBuilder formatting helpers, plus ViewPager
 * callbacks that do nothing.
 */
package com.elrira.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;

import com.elrira.commons.enums.OrderByEnum;
import com.elrira.commons.utils.ItemCriteria;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved search criteria (kept in the "Preferences" file), bitmap helpers (sampled decoding,
 * EXIF rotation, blur) and assorted parcel, logging, string and check helpers.
 */
public class AppUtils implements ViewPager.OnPageChangeListener {

    public AppUtils() {
    }

    /**
     * Decodes the tri-state byte written by a(Boolean): 0 is false, 1 is true, and any other
     * value, including the -1 used for null, gives null.
     */
    public static Boolean a(byte value) {
        switch (value) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return Boolean.TRUE;
            default:
                return null;
        }
    }

    /**
     * Inverse of a(byte): true becomes 1, false 0 and null -1, so a(a(x)) returns x for each of
     * the three inputs.
     */
    public static byte a(Boolean bool) {
        return bool != null ? bool.booleanValue() ? (byte) 1 : (byte) 0 : (byte) -1;
    }

    /**
     * Reads only the image bounds first, scales the longer side down to maxSize keeping the aspect
     * ratio, then decodes with a power-of-two sample factor. Example: a 4000x3000 file with
     * maxSize 1000 gives a 1000x750 target, calculateInSampleSize returns 2, and the decoded
     * bitmap is about 2000x1500, so the result is at least the target size rather than exactly it.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap, so the first pass allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth;
        int reqHeight;
        // Landscape images fix the width at maxSize; square and portrait ones fix the height, and
        // integer division truncates the other side.
        if (options.outWidth > options.outHeight) {
            reqHeight = options.outHeight * maxSize / options.outWidth;
            reqWidth = maxSize;
        } else {
            reqWidth = options.outWidth * maxSize / options.outHeight;
            reqHeight = maxSize;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, or decodeFile would again return only the
        // bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the requested ones.
     * Example: height 3000 and width 4000 against 750 and 1000 are halved to 1500 and 2000; 1500 >
     * 750 and 2000 > 1000, so the factor doubles to 2; 1500 / 2 is not above 750, so 2 is
     * returned. Images already within the request get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            width /= 2;
            for (height /= 2; height / inSampleSize > reqHeight && width / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a new bitmap turned by degrees, with width and height swapped for 90 and 270; the
     * filter flag smooths the resampled pixels and the input bitmap is not modified.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Stack blur: a horizontal pass into the channel arrays, then a vertical pass back into the pixels.
    public static Bitmap blur(Bitmap bitmap, int radius) {
        // Works on a mutable copy in the source's config, so the caller's bitmap keeps its pixels.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        // A radius of zero or less returns null rather than the copy.
        if (radius <= 0) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        // Pixels are packed ARGB ints stored row by row: pixel (x, y) sits at index y * width + x.
        int[] pixels = new int[width * height];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int pixelCount = width * height;
        int div = radius + radius + 1;
        // The horizontal pass writes each blurred channel here; the vertical pass reads them back
        // and writes the final colours into pixels.
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Holds the clamped position of the pixel that enters the window, per column in the first
        // pass and per row in the second; it is filled on the first row or column and reused
        // afterwards, so it needs room for the longer side.
        int[] offsets = new int[Math.max(width, height)];
        int half = (div + 1) >> 1;
        // The triangle weights radius + 1 - |k| add up to (radius + 1) squared, which divSum
        // equals since half is radius + 1. Example: radius 2 gives weights 1, 2, 3, 2, 1 and
        // divSum 9, and the table holds 9 * 256 entries, so any weighted sum up to 255 * 9 maps to
        // its average by lookup instead of division.
        int divSum = half * half;
        int[] divTable = new int[divSum * 256];
        for (int k = 0; k < divSum * 256; k++) {
            divTable[k] = k / divSum;
        }
        // Circular buffer of the div RGB samples currently in the window; stackPointer marks the
        // centre entry.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int rowOffset = 0;
        int index = 0;
        for (int y = 0; y < height; y++) {
            int inBlue = 0;
            int inRed = 0;
            int outBlue = 0;
            int outGreen = 0;
            int outRed = 0;
            int sumBlue = 0;
            int sumGreen = 0;
            int sumRed = 0;
            int inGreen = 0;
            // Seeds the window for one row: samples left of the first pixel repeat it through the
            // clamp at 0, and samples past the end repeat the last one. The out sums take the
            // centre and the left half (k <= 0), the in sums the right half.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[Math.min(widthMax, Math.max(k, 0)) + index];
                int[] entry = stack[k + radius];
                entry[0] = (pixel >> 16) & 0xff;
                entry[1] = (pixel >> 8) & 0xff;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                sumRed += entry[0] * weight;
                sumGreen += entry[1] * weight;
                sumBlue += weight * entry[2];
                if (k > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
            }
            int stackPointer = radius;
            // Sliding step: subtracting the out sum drops one weight from every left-side sample,
            // the oldest entry leaves the out sum and is replaced by the incoming pixel, and
            // adding the in sum raises every right-side weight, so the weighted sum moves one
            // pixel in constant time whatever the radius.
            for (int x = 0; x < width; x++) {
                reds[index] = divTable[sumRed];
                greens[index] = divTable[sumGreen];
                blues[index] = divTable[sumBlue];
                int newSumRed = sumRed - outRed;
                int newSumGreen = sumGreen - outGreen;
                int newSumBlue = sumBlue - outBlue;
                // The slot radius steps behind the centre holds the oldest sample; adding div
                // before the modulo keeps the index non-negative.
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newOutRed = outRed - entry[0];
                int newOutGreen = outGreen - entry[1];
                int newOutBlue = outBlue - entry[2];
                if (y == 0) {
                    // The entering column is x + radius + 1, clamped to the last column; it is the
                    // same for each row, so it is computed only while y is 0.
                    offsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[offsets[x] + rowOffset];
                entry[0] = (pixel >> 16) & 0xff;
                entry[1] = (pixel >> 8) & 0xff;
                entry[2] = pixel & 0xff;
                int newInRed = inRed + entry[0];
                int newInGreen = inGreen + entry[1];
                int newInBlue = inBlue + entry[2];
                sumRed = newSumRed + newInRed;
                sumGreen = newSumGreen + newInGreen;
                sumBlue = newSumBlue + newInBlue;
                stackPointer++;
                stackPointer %= div;
                // Once the pointer advances, the new centre sample moves from the in sums to the
                // out sums, keeping the split between the two halves.
                int[] next = stack[stackPointer % div];
                outRed = newOutRed + next[0];
                outGreen = newOutGreen + next[1];
                outBlue = newOutBlue + next[2];
                inRed = newInRed - next[0];
                inGreen = newInGreen - next[1];
                inBlue = newInBlue - next[2];
                index++;
            }
            rowOffset += width;
        }
        // The vertical pass runs the same window over the channel arrays column by column, so the
        // result is the horizontal blur blurred again vertically.
        for (int x = 0; x < width; x++) {
            int inBlue = 0;
            int inRed = 0;
            int outBlue = 0;
            int outGreen = 0;
            int outRed = 0;
            int sumBlue = 0;
            int sumGreen = 0;
            int sumRed = 0;
            // Starts radius rows above the top; Math.max clamps those rows to row 0 so the top
            // edge repeats.
            int yOffset = -radius * width;
            int inGreen = 0;
            for (int k = -radius; k <= radius; k++) {
                int sample = Math.max(0, yOffset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[sample];
                entry[1] = greens[sample];
                entry[2] = blues[sample];
                int weight = radiusPlusOne - Math.abs(k);
                sumRed = reds[sample] * weight + sumRed;
                sumGreen = greens[sample] * weight + sumGreen;
                sumBlue = blues[sample] * weight + sumBlue;
                if (k > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
                if (k < heightMax) {
                    yOffset += width;
                }
            }
            int stackPointer = radius;
            int position = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte, since pixels still hold the unblurred values
                // here, and replaces the three colour bytes with the weighted averages.
                pixels[position] = (pixels[position] & 0xff000000) | (divTable[sumRed] << 16) | (divTable[sumGreen] << 8) | divTable[sumBlue];
                int newSumRed = sumRed - outRed;
                int newSumGreen = sumGreen - outGreen;
                int newSumBlue = sumBlue - outBlue;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newOutRed = outRed - entry[0];
                int newOutGreen = outGreen - entry[1];
                int newOutBlue = outBlue - entry[2];
                if (x == 0) {
                    // The entering row, clamped to the last row, is stored already multiplied by
                    // width, so it is the start index of that row.
                    offsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int newInRed = inRed + entry[0];
                int newInGreen = inGreen + entry[1];
                int newInBlue = inBlue + entry[2];
                sumRed = newSumRed + newInRed;
                sumGreen = newSumGreen + newInGreen;
                sumBlue = newSumBlue + newInBlue;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer];
                outRed = newOutRed + next[0];
                outGreen = newOutGreen + next[1];
                outBlue = newOutBlue + next[2];
                inRed = newInRed - next[0];
                inGreen = newInGreen - next[1];
                inBlue = newInBlue - next[2];
                position += width;
            }
        }
        // Writes the blurred pixels into the copy, which is what the caller receives.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * The path is read only for its EXIF orientation tag; the pixels come from bitmap, which is
     * returned either rotated or as given.
     */
    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        try {
            // When the EXIF orientation tag is missing it is read as normal. The three rotations
            // turn the bitmap by 270, 180 and 90 degrees. Any other value leaves it as it is.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmap = rotate(bitmap, 270.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmap = rotate(bitmap, 180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmap = rotate(bitmap, 90.0f);
            }
        } catch (IOException e) {
            // unreadable EXIF data: the bitmap is returned unrotated
        }
        return bitmap;
    }

    /**
     * Reads a field holding one Parcelable: size 0 means null and nothing more is read. After
     * createFromParcel the position jumps to the field start plus its size, so bytes the creator
     * does not consume are skipped and the next header is read from the right place.
     */
    public static <T extends Parcelable> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        T t = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            t = creator.createFromParcel(parcel);
            parcel.setDataPosition(size + dataPosition);
        }
        return t;
    }

    /**
     * Reads the JSON stored by saveCriteria; when nothing was saved the string is null and Gson
     * returns null, so callers get null rather than default criteria.
     */
    public static ItemCriteria loadCriteria(Context context) {
        return new Gson().fromJson(context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("itemCriteria", null), ItemCriteria.class);
    }

    /**
     * Builds fresh criteria for the first page with default ordering and a page size taken from
     * the app parameters. When location is null, fixed coordinates and a city name are used;
     * otherwise only the coordinates are set and the city is left as a new ItemCriteria has it.
     */
    public static ItemCriteria newCriteria(Context context, Location location) {
        ItemCriteria itemCriteria = new ItemCriteria();
        // Index 0 holds the latitude and index 1 the longitude.
        Double[] coordinates = new Double[2];
        if (location == null) {
            coordinates[0] = 43.32d;
            coordinates[1] = -1.98d;
            itemCriteria.setCity("Donostia");
        } else {
            coordinates[0] = location.getLatitude();
            coordinates[1] = location.getLongitude();
        }
        itemCriteria.setLocation(coordinates);
        itemCriteria.setOrderBy(OrderByEnum.DEFAULT);
        itemCriteria.setPage(0);
        itemCriteria.setSize(AppGlobals.getInstance(context).getParameters().getNumberOfItems());
        return itemCriteria;
    }

    /**
     * Null-safe equality: two nulls are equal, one null never equals a non-null, and otherwise
     * first.equals(second) decides.
     */
    public static <T> boolean a(T first, T second) {
        return (first == null && second == null) || (first != null && second != null && first.equals(second));
    }

    /**
     * All three ViewPager callbacks are empty, so registering this class as a listener changes
     * nothing in the pager.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * True when str starts with at least one prefix. A null str or an empty prefix list gives
     * false, and an empty prefix matches any non-null str.
     */
    public static boolean a(String str, String... prefixes) {
        if (str == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (str.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns camel case into lower snake case: the first character is only lowered, and each later
     * capital becomes '_' plus its lower case. Example: "OrderBy" gives "order_by", and an empty
     * string gives "".
     */
    private static String i(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (i == 0) {
                stringBuffer.append(Character.toLowerCase(charAt));
            } else if (Character.isUpperCase(charAt)) {
                stringBuffer.append('_').append(Character.toLowerCase(charAt));
            } else {
                stringBuffer.append(charAt);
            }
        }
        return stringBuffer.toString();
    }

    private static String j(String str) {
        int length = str.length();
        StringBuilder stringBuilder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt < ' ' || charAt > '~' || charAt == '\"' || charAt == '\'') {
                stringBuilder.append(String.format("\\u%04x", (int) charAt));
            } else {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Appends the bytes as a double-quoted string: a backslash or double quote gets a backslash
     * before it, bytes below space (all negative bytes too, since Java bytes are signed) and 127
     * go as a backslash plus octal digits, and null appends an empty pair of quotes. Example:
     * bytes 'a' and 10 give "a\012".
     */
    private static void a(byte[] bytes, StringBuffer stringBuffer) {
        if (bytes == null) {
            stringBuffer.append("\"\"");
            return;
        }
        stringBuffer.append('\"');
        for (byte b : bytes) {
            if (b == '\\' || b == '"') {
                stringBuffer.append('\\').append((char) b);
            } else if (b < ' ' || b >= Byte.MAX_VALUE) {
                stringBuffer.append(String.format("\\%03o", (int) b));
            } else {
                stringBuffer.append((char) b);
            }
        }
        stringBuffer.append('\"');
    }

    /**
     * Fails with IllegalStateException when expression is false; b(boolean) is the
     * IllegalArgumentException counterpart for checking arguments.
     */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * String.valueOf runs only when the check fails and turns a null message into the text "null".
     */
    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * True on Honeycomb (API 11) and later; b() is the same test for Honeycomb MR2.
     */
    public static boolean a() {
        return f(Build.VERSION_CODES.HONEYCOMB);
    }

    private static boolean f(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static String b(byte[] bytes) {
        // A single line that is safe in URLs. a(byte[]) uses the default flags, which include line
        // breaks.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String a(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Returns bits 8 to 15 of value as 0 to 255 on every API level. Example: 0x1234 gives 0x12,
     * which is 18.
     */
    public static int e(int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (value >> 8) & 255;
        }
        return (value >> 8) & 255;
    }

    /**
     * True only when every character is a digit; null gives false, but an empty string gives true
     * because the loop never runs. Character.isDigit also accepts digits from non-Latin scripts.
     */
    public static boolean f(String str) {
        if (str == null) {
            return false;
        }
        for (char character : str.toCharArray()) {
            if (!Character.isDigit(character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps null, empty and whitespace-only strings to null and returns any other string unchanged,
     * without trimming it.
     */
    public static String g(String str) {
        return h(str) ? null : str;
    }

    /**
     * Blank test: null, "" and strings such as "  " count as blank, since trim removes every
     * character up to and including space.
     */
    public static boolean h(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String a(String namespace, String name, Context context, AttributeSet attributeSet, boolean allowResources, boolean required, String logTag) {
        String attributeValue = attributeSet == null ? null : attributeSet.getAttributeValue(namespace, name);
        if (attributeValue != null && attributeValue.startsWith("@string/")) {
            String substring = attributeValue.substring("@string/".length());
            String packageName = context.getPackageName();
            TypedValue typedValue = new TypedValue();
            try {
                // On NotFoundException the TypedValue stays empty, so the check below also logs a
                // warning and the raw value is kept.
                context.getResources().getValue(packageName + ":string/" + substring, typedValue, true);
            } catch (Resources.NotFoundException e) {
                Log.w(logTag, "Could not find resource for " + name + ": " + attributeValue);
            }
            if (typedValue.string != null) {
                attributeValue = typedValue.string.toString();
            } else {
                Log.w(logTag, "Resource " + name + " was not a string: " + typedValue);
            }
        }
        return attributeValue;
    }

    /**
     * Returns the array's elements as strings in an unmodifiable list in array order; a missing
     * key or a value that is not an array gives null, and a JSONException from getString
     * propagates.
     */
    public static List<String> a(JSONObject json, String key) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Configures a WebView: application cache in the app cache directory, Web SQL databases in a
     * fixed file under the app's database directory, DOM storage, and pinch zoom without the
     * on-screen zoom buttons.
     */
    public static void a(Context context, WebSettings webSettings) {
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheMaxSize(0L);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
    }

    /**
     * Serialises the criteria with Gson into the file and key loadCriteria reads. commit writes
     * synchronously before returning, and its success flag is ignored.
     */
    public static void saveCriteria(Context context, ItemCriteria itemCriteria) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        Gson serializer = new Gson();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // This uses the same preferences file and key that loadCriteria reads back.
        edit.putString("itemCriteria", serializer.toJson(itemCriteria));
        edit.commit();
    }

    /**
     * The seven logging helpers all write under the tag "Ads" and ask c(level) first; this one
     * logs a warning, b(String, Throwable) a warning with a stack trace.
     */
    public static void e(String message) {
        if (c(Log.WARN)) {
            Log.w("Ads", message);
        }
    }

    public static void b(String message, Throwable throwable) {
        if (c(Log.WARN)) {
            Log.w("Ads", message, throwable);
        }
    }

    public static void c(String message) {
        if (c(Log.INFO)) {
            Log.i("Ads", message);
        }
    }

    public static void a(String message) {
        if (c(Log.DEBUG)) {
            Log.d("Ads", message);
        }
    }

    public static void d(String message) {
        if (c(Log.VERBOSE)) {
            Log.v("Ads", message);
        }
    }

    public static void b(String message) {
        if (c(Log.ERROR)) {
            Log.e("Ads", message);
        }
    }

    public static void a(String message, Throwable throwable) {
        if (c(Log.ERROR)) {
            Log.e("Ads", message, throwable);
        }
    }

    public static boolean c(int level) {
        // Warnings and errors are always logged, and info or debug only when isLoggable allows it.
        // Verbose is never logged.
        return (level >= Log.WARN || Log.isLoggable("Ads", level)) && level != Log.VERBOSE;
    }

    /**
     * Null throws IllegalArgumentException with "null reference"; b(T) throws NullPointerException
     * instead and returns the reference, so it can be used inline in an expression.
     */
    public static void a(Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException("null reference");
        }
    }

    public static <T> T b(T reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException();
    }

    /**
     * Appends the simple class name, an opening brace and the identity hash in hex, such as
     * "Foo{1b6d3586", leaving the brace unclosed; null appends "null". Anonymous classes have an
     * empty simple name, so a class named a.b.Outer$1 is shown as "Outer$1".
     */
    public static void a(Object obj, StringBuilder stringBuilder) {
        if (obj == null) {
            stringBuilder.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        if (simpleName == null || simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            // When the simple name is empty, the part of the full class name after the last dot is
            // used.
            int lastIndexOf = simpleName.lastIndexOf('.');
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        stringBuilder.append(simpleName);
        stringBuilder.append('{');
        stringBuilder.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Joins the values with commas and no brackets or spaces, so {1.0, 2.5} gives "1.0,2.5" and an
     * empty array appends nothing; the float, long, generic and boolean versions use the same
     * layout.
     */
    public static void a(StringBuilder stringBuilder, double[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Double.toString(values[i]));
        }
    }

    public static void a(StringBuilder stringBuilder, float[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Float.toString(values[i]));
        }
    }

    public static void a(StringBuilder stringBuilder, long[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Long.toString(values[i]));
        }
    }

    /**
     * Calls each element's toString, so a null element throws NullPointerException.
     */
    public static <T> void a(StringBuilder stringBuilder, T[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(values[i].toString());
        }
    }

    /**
     * Appends the map as a JSON-style object such as {"a":"1","b":null}: keys and non-null values
     * are quoted without escaping, and null values are written bare. Entry order follows HashMap
     * iteration, which is unspecified.
     */
    public static void a(StringBuilder stringBuilder, HashMap<String, String> map) {
        stringBuilder.append("{");
        // Used as a flag: 1 until the first entry is written, so no comma comes before it.
        int first = 1;
        for (String key : map.keySet()) {
            if (first == 0) {
                stringBuilder.append(",");
            } else {
                first = 0;
            }
            String value = map.get(key);
            stringBuilder.append("\"").append(key).append("\":");
            if (value == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append("\"").append(value).append("\"");
            }
        }
        stringBuilder.append("}");
    }

    /**
     * Each value is quoted without escaping; a null element is written as the quoted text "null".
     */
    public static void a(StringBuilder stringBuilder, String[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("\"").append(values[i]).append("\"");
        }
    }

    public static void a(StringBuilder stringBuilder, boolean[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(Boolean.toString(values[i]));
        }
    }

    public static boolean b() {
        return f(Build.VERSION_CODES.HONEYCOMB_MR2);
    }

    /**
     * From Jelly Bean on, the runnable runs on the view's thread at the next animation frame;
     * older versions post it with a 16 ms delay, about one frame at 60 frames per second.
     */
    public static void a(final View view, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }

    /**
     * Opens an object with a fixed id in a long header and returns the content start; pass that
     * value to x once the fields are written so the size placeholder is filled in.
     */
    public static int b(Parcel parcel) {
        return y(parcel, 20293);
    }

    public static void x(Parcel parcel, int start) {
        z(parcel, start);
    }

    // The size sits in the upper 16 bits of the header, or in the following int when those bits are all set.
    public static int a(Parcel parcel, int header) {
        // Example: header 0x00040002 has upper bits 0x0004, so the size is 4; header 0xffff0002
        // takes the size from the next int, which this reads. Either way, the position right after
        // this call is the content start that the callers record.
        return (header & ~0xffff) != -65536 ? (header >> 16) & 0xffff : parcel.readInt();
    }

    /**
     * Skips a field the caller does not handle by moving the position forward by the field's size.
     */
    public static void b(Parcel parcel, int header) {
        parcel.setDataPosition(a(parcel, header) + parcel.dataPosition());
    }

    /**
     * The field holds a byte array that BigInteger reads as a big-endian two's-complement value;
     * size 0 gives null.
     */
    public static BigInteger j(Parcel parcel, int header) {
        BigInteger bigInteger = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            byte[] bytes = parcel.createByteArray();
            parcel.setDataPosition(size + dataPosition);
            bigInteger = new BigInteger(bytes);
        }
        return bigInteger;
    }

    /**
     * Reads the unscaled value as bytes, then the scale. Example: bytes 0x04 0xD2 (1234) with
     * scale 2 give 12.34.
     */
    public static BigDecimal m(Parcel parcel, int header) {
        BigDecimal bigDecimal = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            byte[] bytes = parcel.createByteArray();
            int scale = parcel.readInt();
            parcel.setDataPosition(size + dataPosition);
            bigDecimal = new BigDecimal(new BigInteger(bytes), scale);
        }
        return bigDecimal;
    }

    /**
     * The single-value readers from here on share one pattern: size 0 means the field was written
     * empty and null is returned; otherwise the value is read and the position is set to the field
     * start plus its size.
     */
    public static String n(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(size + dataPosition);
        return readString;
    }

    public static IBinder o(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(size + dataPosition);
        return readStrongBinder;
    }

    public static Bundle p(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(size + dataPosition);
        return readBundle;
    }

    public static byte[] q(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] createByteArray = parcel.createByteArray();
        parcel.setDataPosition(size + dataPosition);
        return createByteArray;
    }

    public static int[] r(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] createIntArray = parcel.createIntArray();
        parcel.setDataPosition(size + dataPosition);
        return createIntArray;
    }

    /**
     * An int count comes first, then each element as unscaled bytes followed by its scale, as in
     * m.
     */
    public static BigDecimal[] s(Parcel parcel, int header) {
        BigDecimal[] bigDecimals = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            int readInt = parcel.readInt();
            bigDecimals = new BigDecimal[readInt];
            for (int k = 0; k < readInt; k++) {
                byte[] bytes = parcel.createByteArray();
                int scale = parcel.readInt();
                bigDecimals[k] = new BigDecimal(new BigInteger(bytes), scale);
            }
            parcel.setDataPosition(dataPosition + size);
        }
        return bigDecimals;
    }

    public static String[] t(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] createStringArray = parcel.createStringArray();
        parcel.setDataPosition(size + dataPosition);
        return createStringArray;
    }

    public static ArrayList<String> u(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(size + dataPosition);
        return createStringArrayList;
    }

    /**
     * Copies the field's raw bytes into a new Parcel from Parcel.obtain without parsing them; the
     * copy belongs to the caller, who can recycle it.
     */
    public static Parcel v(Parcel parcel, int header) {
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcel obtain = Parcel.obtain();
        obtain.appendFrom(parcel, dataPosition, size);
        parcel.setDataPosition(size + dataPosition);
        return obtain;
    }

    /**
     * Reads a count, then for each element a length and that many raw bytes, where length 0 gives
     * a null element. This is the layout the Parcelable array and list writers produce through
     * their per-element length.
     */
    public static Parcel[] w(Parcel parcel, int header) {
        Parcel[] parcels = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            int readInt = parcel.readInt();
            parcels = new Parcel[readInt];
            for (int k = 0; k < readInt; k++) {
                int length = parcel.readInt();
                if (length != 0) {
                    int start = parcel.dataPosition();
                    Parcel obtain = Parcel.obtain();
                    obtain.appendFrom(parcel, start, length);
                    parcels[k] = obtain;
                    parcel.setDataPosition(length + start);
                } else {
                    parcels[k] = null;
                }
            }
            parcel.setDataPosition(dataPosition + size);
        }
        return parcels;
    }

    /**
     * Size 0 gives null rather than an empty array; c does the same for an ArrayList.
     */
    public static <T> T[] b(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        T[] array = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            array = parcel.createTypedArray(creator);
            parcel.setDataPosition(size + dataPosition);
        }
        return array;
    }

    public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        ArrayList<T> arrayList = null;
        int size = a(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size != 0) {
            arrayList = parcel.createTypedArrayList(creator);
            parcel.setDataPosition(size + dataPosition);
        }
        return arrayList;
    }

    // Writes a header with a size placeholder and returns the position where the content starts.
    private static int y(Parcel parcel, int id) {
        // Setting all upper 16 bits marks a long header, so a(parcel, header) takes the size from
        // the following int, written here as a 0 placeholder.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        // The returned position is just after the placeholder, which therefore sits at start - 4.
        return parcel.dataPosition();
    }

    // Fills in the size placeholder written by y.
    private static void z(Parcel parcel, int start) {
        // Example: start 8 with the position now at 20 writes 12 at position 4, then restores
        // position 20 so writing continues after the content.
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Writes a field header. Sizes below 65535 fit in the upper 16 bits beside the id; larger ones
     * use the marker form with the size in a second int. Example: id 2 with size 4 gives
     * 0x00040002, and size 70000 gives 0xffff0002 followed by 70000. A size of 65535 would look
     * like the marker, so it also takes the long form.
     */
    private static void d(Parcel parcel, int id, int size) {
        if (size >= 65535) {
            parcel.writeInt(0xffff0000 | id);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(id | (size << 16));
    }

    /**
     * Byte, short and boolean values are written as full 4-byte ints to match the size 4 in their
     * headers; double and long take 8.
     */
    public static void a(Parcel parcel, int id, byte value) {
        d(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, double value) {
        d(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void a(Parcel parcel, int id, float value) {
        d(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void a(Parcel parcel, int id, int value) {
        d(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, long value) {
        d(parcel, id, 8);
        parcel.writeLong(value);
    }

    /**
     * A null bundle writes nothing, so a reader meets no field with this id; the IBinder, Parcel,
     * Boolean, Integer, generic list and array writers below behave the same way for null.
     */
    public static void a(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle != null) {
            int start = y(parcel, id);
            parcel.writeBundle(bundle);
            z(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder != null) {
            int start = y(parcel, id);
            parcel.writeStrongBinder(binder);
            z(parcel, start);
        }
    }

    /**
     * The field content is all of source's bytes, from 0 to its data size.
     */
    public static void a(Parcel parcel, int id, Parcel source, boolean writeNull) {
        if (source != null) {
            int start = y(parcel, id);
            parcel.appendFrom(source, 0, source.dataSize());
            z(parcel, start);
        }
    }

    /**
     * With writeNull, a null parcelable writes a header of size 0, which the readers turn back
     * into null; without it the field is left out.
     */
    public static void a(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                d(parcel, id, 0);
            }
            return;
        }
        int start = y(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        z(parcel, start);
    }

    public static void a(Parcel parcel, int id, Boolean value, boolean writeNull) {
        if (value != null) {
            d(parcel, id, 4);
            parcel.writeInt(value.booleanValue() ? 1 : 0);
        }
    }

    public static void a(Parcel parcel, int id, Integer value, boolean writeNull) {
        if (value != null) {
            d(parcel, id, 4);
            parcel.writeInt(value.intValue());
        }
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                d(parcel, id, 0);
            }
            return;
        }
        int start = y(parcel, id);
        parcel.writeString(value);
        z(parcel, start);
    }

    public static void a(Parcel parcel, int id, List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                d(parcel, id, 0);
            }
            return;
        }
        int start = y(parcel, id);
        parcel.writeStringList(list);
        z(parcel, start);
    }

    public static void a(Parcel parcel, int id, short value) {
        d(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        d(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
        if (bytes != null) {
            int start = y(parcel, id);
            parcel.writeByteArray(bytes);
            z(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, int[] values, boolean writeNull) {
        if (values != null) {
            int start = y(parcel, id);
            parcel.writeIntArray(values);
            z(parcel, start);
        }
    }

    /**
     * Writes the count, then for each element either 0 for null or its length followed by its
     * content, the layout w(Parcel, int) reads back.
     */
    public static <T extends Parcelable> void a(Parcel parcel, int id, T[] parcelables, int flags, boolean writeNull) {
        if (parcelables != null) {
            int start = y(parcel, id);
            int length = parcelables.length;
            parcel.writeInt(length);
            for (int k = 0; k < length; k++) {
                T t = parcelables[k];
                if (t == null) {
                    parcel.writeInt(0);
                } else {
                    a(parcel, t, flags);
                }
            }
            z(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, String[] values, boolean writeNull) {
        if (values != null) {
            int start = y(parcel, id);
            parcel.writeStringArray(values);
            z(parcel, start);
        }
    }

    /**
     * writeList stores each element with Parcel's own type tags, so the list may mix supported
     * value types.
     */
    public static void c(Parcel parcel, int id, List list, boolean writeNull) {
        if (list != null) {
            int start = y(parcel, id);
            parcel.writeList(list);
            z(parcel, start);
        }
    }

    /**
     * Writes the count followed by each inner array through writeByteArray.
     */
    public static void a(Parcel parcel, int id, byte[][] arrays, boolean writeNull) {
        if (arrays != null) {
            int start = y(parcel, id);
            int length = arrays.length;
            parcel.writeInt(length);
            for (int k = 0; k < length; k++) {
                parcel.writeByteArray(arrays[k]);
            }
            z(parcel, start);
        }
    }

    // Writes a non-null marker, then the parcelable, then patches the marker with the written length.
    private static <T extends Parcelable> void a(Parcel parcel, T t, int flags) {
        int dataPosition = parcel.dataPosition();
        // The 1 only reserves the int; it is overwritten with the content length, so a reader sees
        // a length, never this marker. Example: marker at 40 and content from 44 to 60 leave 16 at
        // 40.
        parcel.writeInt(1);
        int contentStart = parcel.dataPosition();
        t.writeToParcel(parcel, flags);
        int contentEnd = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(contentEnd - contentStart);
        parcel.setDataPosition(contentEnd);
    }

    /**
     * Same layout as the Parcelable array writer, with flags fixed at 0; a null list with
     * writeNull writes a zero-size header.
     */
    public static <T extends Parcelable> void b(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                d(parcel, id, 0);
            }
            return;
        }
        int start = y(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int k = 0; k < size; k++) {
            Parcelable parcelable = list.get(k);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                a(parcel, parcelable, 0);
            }
        }
        z(parcel, start);
    }
}
