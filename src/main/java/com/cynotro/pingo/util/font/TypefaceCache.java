/*
 * Lazily created singleton that loads typefaces from the app's assets and keeps each one under its
 * asset path. Repeated requests for the same font reuse a single Typeface.
 */
package com.cynotro.pingo.util.font;

import android.content.Context;
import android.graphics.Typeface;

import com.cynotro.common.app.AppContext;

import java.util.HashMap;

public class TypefaceCache {

    public static final String TAG = TypefaceCache.class.getSimpleName();

    public static final String FONT_PATH = "fonts/bottle_share_font.ttf";

    private static TypefaceCache instance = null;

    private Context context;
    private HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private TypefaceCache() {
        context = AppContext.getContext();
    }

    /**
     * The null check is repeated inside the lock, so two callers racing here create only one
     * instance.
     */
    public final static TypefaceCache getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new TypefaceCache();
                }
            }
        }

        return instance;
    }

    /**
     * Loads and caches a font on the first request for its path. createFromAsset throws for a
     * missing asset, so nothing is cached in that case.
     */
    public Typeface getTypeface(String fontPath) {
        Typeface typeface = typefaces.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            if (typeface != null) {
                typefaces.put(fontPath, typeface);
            }
        }

        return typeface;
    }
}
