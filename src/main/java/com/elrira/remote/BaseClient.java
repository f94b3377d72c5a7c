package com.elrira.remote;

import android.graphics.Bitmap;
import android.util.Log;

import com.elrira.model.Parameters;
import com.elrira.utils.GcmHelper;
import com.google.gson.Gson;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What every REST client of the app shares: a RestTemplate that writes and reads JSON with the
 * app's Gson (dates as epoch milliseconds, GcmHelper.createGson()) and sends multipart forms for
 * images. The server is the system property elrira.server, read on every call (default
 * http://127.0.0.1:8080). Calls are blocking; callers run them off the main thread.
 */
public abstract class BaseClient {

    public static final String SERVER_PROPERTY = "elrira.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    static final String TAG = "Elrira";

    protected final Gson gson = GcmHelper.createGson();

    protected final RestTemplate restTemplate;

    protected BaseClient() {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // 10 s to connect and 30 s to read. A slower server shows up to callers as a
        // RestClientException.
        requestFactory.setConnectTimeout(10000);
        requestFactory.setReadTimeout(30000);
        // false leaves out the default converters, so only the two added below are ever used.
        restTemplate = new RestTemplate(false, requestFactory);
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        // The form converter writes putForm's multipart bodies. Gson reads and writes every JSON
        // body, so dates always follow the app's Gson.
        converters.add(new FormHttpMessageConverter());
        converters.add(new GsonHttpMessageConverter(gson));
        restTemplate.setMessageConverters(converters);
    }

    protected static String url(String path) {
        // Read on every call, so changing the property redirects later requests without rebuilding
        // any client.
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Paths start with "/", so one trailing slash is dropped to avoid a doubled "//" between
        // server and path.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }

    protected final <T> T get(String path, Class<T> type, Object... variables) {
        // The variables fill the {placeholders} of path in order, and RestTemplate URL-encodes
        // them.
        return restTemplate.getForObject(url(path), type, variables);
    }

    /**
     * A lookup whose callers check for null: a 404 (none), or any other failure, gives null.
     */
    protected final <T> T find(String path, Class<T> type, Object... variables) {
        try {
            return get(path, type, variables);
        } catch (HttpClientErrorException e) {
            // A 404 is the expected "none" answer, so only other client errors are logged. Server
            // errors are caught below as RestClientException.
            if (e.getStatusCode() != HttpStatus.NOT_FOUND) {
                Log.w(TAG, "GET " + path + ": " + e.getStatusCode());
            }
            return null;
        } catch (RestClientException e) {
            Log.w(TAG, "GET " + path + " failed", e);
            return null;
        }
    }

    protected final <T> T post(String path, Object body, Class<T> type, Object... variables) {
        return restTemplate.postForObject(url(path), body, type, variables);
    }

    protected final <T> T put(String path, Object body, Class<T> type, Object... variables) {
        return restTemplate.exchange(url(path), HttpMethod.PUT, new HttpEntity<Object>(body), type, variables).getBody();
    }

    protected final <T> T putForm(String path, MultiValueMap<String, Object> form, Class<T> type, Object... variables) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return restTemplate.exchange(url(path), HttpMethod.PUT, new HttpEntity<Object>(form, headers), type, variables).getBody();
    }

    /**
     * For calls whose answer nobody reads: a failure is logged, not thrown, since the calling
     * task has nothing to catch it with.
     */
    protected final void call(HttpMethod method, String path, Object body, Object... variables) {
        try {
            // A null body sends the request with no entity. The answer is discarded as Void.
            restTemplate.exchange(url(path), method, body == null ? null : new HttpEntity<Object>(body), Void.class, variables);
        } catch (RestClientException e) {
            Log.w(TAG, method + " " + path + " failed", e);
        }
    }

    protected static <T> List<T> list(T[] array) {
        // A null array becomes an empty list. The result is a mutable copy, not the fixed-size
        // Arrays.asList view.
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    /** Adds each bitmap as a JPEG part called name, and its height/width as a part nameRatio. */
    protected static void addImages(MultiValueMap<String, Object> form, String name, List<Bitmap> bitmaps) {
        // A null list adds nothing. Null entries are skipped without taking an index, so filenames
        // stay consecutive: image0.jpg, image1.jpg.
        if (bitmaps == null) {
            return;
        }
        int index = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, Parameters.JPG_QUALITY, out);
            final String filename = name + (index++) + ".jpg";
            // ByteArrayResource has no filename of its own. Giving it one makes the form converter
            // send this part as a file.
            form.add(name, new ByteArrayResource(out.toByteArray()) {
                @Override
                public String getFilename() {
                    return filename;
                }
            });
            // Height over width: a bitmap 600 wide and 800 high gives "1.3333333333333333". A zero
            // width gives 1.0 rather than Infinity or NaN.
            form.add(name + "Ratio", String.valueOf(bitmap.getWidth() == 0 ? 1.0 : (double) bitmap.getHeight() / bitmap.getWidth()));
        }
    }

}
