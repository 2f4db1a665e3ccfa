/*
 * Lists the filters offered and builds their GPUImage filters. The id constants 0 to 13 serve both
 * as each FilterItem's index and as the key that createFilter switches on. The static array lists
 * the filters in id order, so an item's array position equals its id. createFilter returns a new
 * filter on every call. NONE or any unknown id gives a plain GPUImageFilter, LOOKUP gives a lookup
 * filter fed a bundled bitmap, and every other id gives its named filter built with the app
 * context.
 */
package com.cynotro.pingo.topic.post.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.instagram.AmaroFilter;
import jp.co.cyberagent.android.gpuimage.instagram.BrannanFilter;
import jp.co.cyberagent.android.gpuimage.instagram.EarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.instagram.HefeFilter;
import jp.co.cyberagent.android.gpuimage.instagram.HudsonFilter;
import jp.co.cyberagent.android.gpuimage.instagram.InkwellFilter;
import jp.co.cyberagent.android.gpuimage.instagram.NashvilleFilter;
import jp.co.cyberagent.android.gpuimage.instagram.SierraFilter;
import jp.co.cyberagent.android.gpuimage.instagram.ToasterFilter;
import jp.co.cyberagent.android.gpuimage.instagram.ValenciaFilter;
import jp.co.cyberagent.android.gpuimage.instagram.WaldenFilter;
import jp.co.cyberagent.android.gpuimage.instagram.XPro2Filter;

public class FilterFactory {

    /**
     * A new filter needs three things to match: a constant here, an entry in filters, and a case
     * in createFilter.
     */
    public static final int NONE = 0;
    public static final int AMARO = 1;
    public static final int HUDSON = 2;
    public static final int VALENCIA = 3;
    public static final int X_PRO2 = 4;
    public static final int SIERRA = 5;
    public static final int EARLYBIRD = 6;
    public static final int BRANNAN = 7;
    public static final int INKWELL = 8;
    public static final int HEFE = 9;
    public static final int NASHVILLE = 10;
    public static final int TOASTER = 11;
    public static final int WALDEN = 12;
    public static final int LOOKUP = 13;

    /**
     * Returns the shared static array itself, not a copy, so every caller sees any change made to
     * its elements.
     */
    public static FilterItem[] getFilters() {
        return filters;
    }

    /**
     * Entries are listed in id order, so filters[i].index equals i; for example, filters[13] is
     * LOOKUP. FilterAdapter's position 0 is therefore NONE.
     */
    private final static FilterItem[] filters = new FilterItem[]{
            new FilterItem("原始", NONE, R.drawable.filter_effect_image_none),
            new FilterItem("西贡", AMARO, R.drawable.filter_effect_image_amaro),
            new FilterItem("拍立得", HUDSON, R.drawable.filter_effect_image_hudson),
            new FilterItem("维罗妮卡", VALENCIA, R.drawable.filter_effect_image_valencia),
            new FilterItem("喵星人", X_PRO2, R.drawable.filter_effect_image_x_pro2),
            new FilterItem("塞维利亚", SIERRA, R.drawable.filter_effect_image_sierra),
            new FilterItem("起源", EARLYBIRD, R.drawable.filter_effect_image_earlybird),
            new FilterItem("箴言", BRANNAN, R.drawable.filter_effect_image_brannan),
            new FilterItem("白沙", INKWELL, R.drawable.filter_effect_image_inkwell),
            new FilterItem("凤凰城", HEFE, R.drawable.filter_effect_image_hefe),
            new FilterItem("夏日清晨", NASHVILLE, R.drawable.filter_effect_image_nashville),
            new FilterItem("逆光飞翔", TOASTER, R.drawable.filter_effect_image_toaster),
            new FilterItem("垦丁", WALDEN, R.drawable.filter_effect_image_walden),
            new FilterItem("长岛冰茶", LOOKUP, R.drawable.filter_effect_image_lookup)
    };

    public static GPUImageFilter createFilter(int filterId) {
        GPUImageFilter filter;
        // Every filter that takes a context gets the application-wide context from AppContext.
        Context context = AppContext.getContext();

        switch (filterId) {
            case AMARO:
                filter = new AmaroFilter(context);
                break;
            case HUDSON:
                filter = new HudsonFilter(context);
                break;
            case VALENCIA:
                filter = new ValenciaFilter(context);
                break;
            case X_PRO2:
                filter = new XPro2Filter(context);
                break;
            case SIERRA:
                filter = new SierraFilter(context);
                break;
            case EARLYBIRD:
                filter = new EarlybirdFilter(context);
                break;
            case BRANNAN:
                filter = new BrannanFilter(context);
                break;
            case INKWELL:
                filter = new InkwellFilter(context);
                break;
            case HEFE:
                filter = new HefeFilter(context);
                break;
            case NASHVILLE:
                filter = new NashvilleFilter(context);
                break;
            case TOASTER:
                filter = new ToasterFilter(context);
                break;
            case WALDEN:
                filter = new WaldenFilter(context);
                break;
            case LOOKUP:
                // The lookup filter takes no context; its colour mapping comes only from the
                // bitmap decoded from R.drawable.filter_lookup_amatorka.
                filter = new GPUImageLookupFilter();
                // The cast is needed because the variable is declared as GPUImageFilter, which has
                // no setBitmap.
                GPUImageLookupFilter lookupFilter = (GPUImageLookupFilter) filter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_lookup_amatorka));
                break;
            // Reached for NONE (0) and for any id outside 1 to 13, such as -1 or 14. It returns
            // the base GPUImageFilter, which passes the image through unchanged.
            default:
                filter = new GPUImageFilter();
                break;
        }

        return filter;
    }

}
