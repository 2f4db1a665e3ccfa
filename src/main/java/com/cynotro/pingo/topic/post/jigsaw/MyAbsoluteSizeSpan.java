/*
 * Sets the text size of a span either as raw pixels or as a value scaled by screen density, and
 * applies the same rule when measuring and when drawing. It parcels as two ints, the size and then
 * a 0/1 flag, and reads them back in that order.
 */
package com.cynotro.pingo.topic.post.jigsaw;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class MyAbsoluteSizeSpan extends MetricAffectingSpan implements ParcelableSpan {
    private final int size;
    private boolean dip;

    /*
     * 默认为px像素单位
     */
    public MyAbsoluteSizeSpan(int size) {
        this.size = size;
    }

    public MyAbsoluteSizeSpan(int size, boolean dip) {
        this.size = size;
        this.dip = dip;
    }

    public MyAbsoluteSizeSpan(Parcel src) {
        this.size = src.readInt();
        // Any nonzero int restores the density flag, matching the 1 written for true.
        this.dip = (src.readInt() != 0);
    }

    @Override
    public int getSpanTypeId() {
        // span type id of AbsoluteSizeSpan
        return 16;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        dest.writeInt(dip ? 1 : 0);
    }

    // ParcelableSpan's internal forms of the two members above in the SDK this is built against.
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    /**
     * Get the text size to apply.
     */
    public int getSize() {
        return size;
    }

    public boolean isDip() {
        return dip;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if(dip) {
            // With the flag on, size 14 at density 3.0 becomes 42 px; with it off, 14 is used as
            // pixels.
            ds.setTextSize(size*ds.density);
        } else {
            ds.setTextSize(size);
        }

    }

    @Override
    public void updateMeasureState(TextPaint ds) {

        // Measurement uses the same rule as drawing so laid-out line heights match the painted
        // text.
        if(dip) {
            ds.setTextSize(size*ds.density);
        } else {
            ds.setTextSize(size);
        }

    }
}
