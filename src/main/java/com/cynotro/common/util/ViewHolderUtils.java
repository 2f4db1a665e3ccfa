package com.cynotro.common.util;

import android.util.SparseArray;
import android.view.View;

import com.cynotro.pingo.R;

/**
 * Finds a child of an adapter's item view once, then keeps it in the item view.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.view_holder_tag);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(R.id.view_holder_tag, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
