/*
 * Memoizes drawables per resource id in a static map shared by all callers, so each id is loaded
 * through ResourcesCompat once and the same Drawable instance is returned afterwards until clear()
 * empties the map.
 */
package br.com.velranor.framework.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Map;

public class DrawableCache {
    private static Map<Integer, Drawable> sCache = new HashMap<>();

    public static Drawable get(Resources resources, int resId) {
        Drawable drawable;
        if (sCache.containsKey(resId)) {
            drawable = sCache.get(resId);
        } else {
            drawable = ResourcesCompat.getDrawable(resources, resId, null);
            sCache.put(resId, drawable);
        }
        return drawable;
    }

    public static void clear() {
        sCache.clear();
    }
}
