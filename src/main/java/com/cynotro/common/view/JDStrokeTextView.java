/*
 * Draws outlined text by keeping a second TextView whose paint strokes glyphs in the outline
 * color. That view has no parent, so this view copies its layout params, syncs its text, and
 * measures, lays out and draws it before its own text. The outline is therefore painted first and
 * the normal text covers its inner half.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class JDStrokeTextView extends TextView{

    private final int defaultStrokeWidth = 6;
    
    private int strokeWidth = defaultStrokeWidth; // 边的宽度   
    /**
     * Opaque dark grey in ARGB.
     */
    private int strokeColor = 0xff333333;
    
    TextView strokeView = null;
     
    public JDStrokeTextView(Context context) {
        this(context, null);
       }
    public JDStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       }
    
    public JDStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built with the same attributes so font, size and text match this view.
        strokeView = new TextView(context, attrs, defStyle);
        setupOutline();
       }
    
    /**
     * Gravity is copied only here, and each call registers another TextSyncWatcher on this view's
     * text.
     */
    public void setupOutline() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        
        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(this.getGravity());
        
        this.addTextChangedListener(new TextSyncWatcher(this));
    }
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence csq = strokeView.getText();
        // Copies the text when the outline view's differs, e.g. after setText, so both measure the
        // same content.
        if (csq == null || (!csq.equals(this.getText()))) {
            strokeView.setText(this.getText());
            postInvalidate();    //请求该View
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both views get the fixed default stroke width added on the right, whatever
        // setStrokeWidth2 later sets, so the outline has room to be drawn.
        super.onLayout(changed, l, t, r + defaultStrokeWidth,  b);
        strokeView.layout(l, t, r + defaultStrokeWidth,  b);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
         // Drawn first so the fill text lies on top of the stroke.
         strokeView.draw(canvas);
         super.onDraw(canvas);
    }

    public void setStrokeWidth2(int width) {
        this.strokeWidth = width;
        strokeView.getPaint().setStrokeWidth(width);
        postInvalidate();
    }
    
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        strokeView.setTextColor(color);
        postInvalidate();
    }
    
}
