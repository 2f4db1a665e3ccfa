/*
 * A movable, scalable, rotatable, mirrorable sticker view: showSticker loads a Sticker's bitmap,
 * sizes it, sets the pinch limits and places the inner decal layout inside an edit area,
 * optionally with a bounce animation. The touch helpers created in bindListeners call back into
 * translate, commitTranslation, applyScaleRotation, mirror and clearDecal, using readTouchPoint,
 * centerOf, angle and scaleRatio for the geometry. setEditArea must be given nonzero sizes before
 * showSticker, or layout throws. Selection is a flag set by showControls and cleared by
 * hideControls, which also show or hide the buttons and the border.
 */
package com.cynotro.pingo.topic.post.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.topic.post.sticker.Sticker;

public class StickerLayout extends FrameLayout {

    /**
     * None shows the sticker at once; Scale also plays the size animation and leaves the controls
     * hidden.
     */
    public enum ScaleMode{
        None,Scale
    }

    /**
     * FullScreen stretches the layout past the edit area on every side; the other positions size
     * it to the bitmap plus a margin.
     */
    public enum Position{
        LeftTop,LeftBottom,RightTop,RightBottom,Center, FullScreen// 左上 左下 右上 右下 居中 全屏
    }

    //======================== 显示操作按钮 ===================
    public interface OnShowListener{
        void onStickerChanged();
    }
    private OnShowListener showListener;
    public void setOnShowListener(OnShowListener l){
        this.showListener = l;
    }
    //======================= 拖拽 ======================
    public interface  OnDragListener{
        void onPointChanged(PointF point);
    }
    private OnDragListener dragListener;
    public void setOnDragListener(OnDragListener l){
        this.dragListener = l;
    }
    //===================== 删除 ========================
    public interface OnDeleteListener{
        void onStickerDelete();
    }
    private OnDeleteListener deleteListener;

    protected float scale;
    PointF lastPoint;
    PointF touchPoint = new PointF();

    //================== 贴纸可编辑的区域范围
    private int areaHeight = 0;

    /**
     * Both area fields stay 0 until setEditArea is called, and layoutDecal refuses to run while
     * either is 0.
     */
    private int areaWidth = 0;


    //====================== 布局文件中的布局元素  ==============================
    View decalLayout;
    ImageView decalImage;

    private ImageView controlImage;
    private ImageView deleteImage;
    /**
     * Set by showControls and cleared by hideControls; the parent reads it through
     * isStickerSelected.
     */
    boolean selected;

    private ImageView mirrorImage;

    /**
     * The defaults hold only until computeScale replaces both bounds during showSticker;
     * applyScaleRotation clamps to them.
     */
    private float minScale = 0.25f;

    private float maxScale = 2.5f;

    // ================= 贴纸对角线与水平方向的夹角（度） ===================
    private int rotation;
    private Sticker decalData;

    //=================== 构造器  =====================
    public StickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public StickerLayout(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {


        // Inflating into this view makes the layout's views its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.decal_image_view, this);

        // Let children draw outside this view's bounds
        this.setClipChildren(false);

        decalLayout = this.findViewById(R.id.decal_layout);

        decalImage = (ImageView) this.findViewById(R.id.decal_image);
        deleteImage = (ImageView) this.findViewById(R.id.decal_delete_image);
        controlImage = (ImageView) this.findViewById(R.id.decal_controll_image);
        mirrorImage = (ImageView) findViewById(R.id.decal_mirror_image);

        bindListeners();

    }

    //=================== 贴纸可编辑的区域 =======================
    public void setEditArea(int width, int height) {

        this.areaWidth = width;
        this.areaHeight = height;
    }

    //=================== 贴纸删除  =========================
    public void clearDecal() {

        // 1，去除图片
        decalImage.setImageDrawable(null);

        setVisibility(View.INVISIBLE);

        if (deleteListener!=null){
            deleteListener.onStickerDelete();
        }
    }

    //==================== 贴纸显示 （添加/缩放）  ===============================
    // position 位置
    public void showSticker(Sticker sticker, ScaleMode scaleMode, Position position) {

        // The order matters: scale limits, layout and rotation are computed from the bitmap before
        // the view is shown and animated. For a full-screen sticker, bmp remains the original
        // bitmap rather than the square crop, so those steps use the original size.
        decalData = sticker;
        // 1, 获取图片
        Bitmap bmp = decalData.getBitmap();

        // An isFullScreen 1 sticker fills the edit area, has no buttons, and is always laid out as
        // FullScreen by StickersLayout.
        boolean isDiy = sticker.isFullScreen == 1;

        // 2, 非全屏模式的贴纸缩放到适合的大小
        if (isDiy) {
            // Full-screen stickers are cropped square, shown without buttons and stretched to the
            // edit area plus 4dp on each side.
            Bitmap squareBmp = cropToSquare(bmp);
            decalImage.setImageBitmap(squareBmp);
            hideControls();

            int inset = DensityUtils.dpToPx(getContext(), 4);
            // The cast requires decalImage's parent in the inflated layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) decalImage.getLayoutParams();
            // Example: a 1080x1080 area at density 3 gives a 12px inset, so the image becomes
            // 1104x1104.
            params.width = areaWidth + inset * 2;
            params.height = inset * 2 + areaHeight;
            decalImage.setLayoutParams(params);
        } else {
            // Other stickers are resized for the screen, and showControls marks them selected; the
            // image stays invisible until placement below has finished.
            bmp = scaleBitmap(bmp);
            decalImage.setImageBitmap(bmp);
            showControls();
            decalImage.setVisibility(View.INVISIBLE);
        }


        // 3, 缩放倍数
        computeScale(bmp, position);

        // 4, 布局
        layoutDecal(bmp, position);

        // 5, 角度偏移
        computeRotation(bmp);

        decalImage.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        // 6, 动画
        startScaleAnimation(scaleMode);
    }

    private void startScaleAnimation(ScaleMode scaleMode) {
        // None returns before hideControls, so a non-full-screen sticker added without animation
        // keeps its controls and stays selected.
        if (scaleMode == ScaleMode.None){
            return;
        }

        hideControls();

        switch (scaleMode) {
            case Scale:
                // The factor runs 2, 1, 1.2, 1 over one second and is handed to
                // ScaleAnimatorUpdateListener on each frame.
                ValueAnimator anim = ValueAnimator.ofFloat(2f, 1f, 1.2f, 1f);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());// 平滑变率
                anim.addUpdateListener(new ScaleAnimatorUpdateListener(this));
                anim.setDuration(1000);
                anim.start();
                break;
        }
    }

    //============================== 贴纸缩放 ====================================
    // 贴纸缩放的基本大小
    private Bitmap scaleBitmap(Bitmap bmp) {

        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());

        // Both axes are scaled by screen width over 720, so a 1080px screen gives 1.5 and turns a
        // 200x100 bitmap into 300x150.
        float factor = screenWidth * 1.0f / 720;
        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);

        Bitmap scaledBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return scaledBmp;
    }

    /**
     * Non-full-screen stickers may shrink until the short edge is 35dp and grow until the long
     * edge equals the screen width; full-screen ones range from 35dp over the screen width up to
     * 1. Example: on a 1080px screen at density 3, where 35dp is 105px, a 300x150 bitmap gets min
     * 0.7 and max 3.6.
     */
    private void computeScale(Bitmap bmp, Position position) {

        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        // 最长边和最短边
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int shortEdge = Math.min(width, height);
        int longEdge = Math.max(width, height);

        // 最小边长 35dp
        int ideaSize = DensityUtils.dpToPx(AppContext.getContext(), 35);

        // 最小缩放使短边不小于 35dp，最大缩放使长边不超过屏幕宽度
        if (position == Position.FullScreen) {
            minScale = ideaSize * 1.0f / screenWidth;
            maxScale = 1.0f;
        } else {
            minScale = ideaSize * 1.0f / shortEdge;
            maxScale = screenWidth * 1.0f / longEdge;
        }
    }

    /**
     * Crops from the top-left corner to a square of the shorter edge, so a 400x300 bitmap keeps
     * its left 300x300; a bitmap that is already square is returned as it is.
     */
    private Bitmap cropToSquare(Bitmap source) {

        int width = source.getWidth();
        int height = source.getHeight();

        if (width == height) {
            return source;
        }

        int smallerEdge = Math.min(width, height);
        int startX = 0;
        int startY = 0;

        return Bitmap.createBitmap(source, startX, startY, smallerEdge, smallerEdge);
    }

    //======================== 计算角度 ===========================
    private void computeRotation(Bitmap bmp) {

        if (bmp == null) {
            rotation = 45;
        }

        // rotation 是旋转角度的补正

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Stores the angle of the bitmap's diagonal in whole degrees, truncated: 200x100 gives
        // about 26.57, stored as 26, and a square gives 45. angle subtracts touch directions from
        // this value.
        double angle = Math.atan(height / (double) width);
        rotation = (int) (angle * 180 / Math.PI);
    }

    //================================ 贴图布局  ============================
    // position 贴纸相对于编辑区的位置
    private void layoutDecal(Bitmap bmp, Position position) {

        // 1, 编辑区域尺寸
        if (areaWidth == 0 || areaHeight == 0) {
            throw new IllegalArgumentException("(mEditAreaWidth == 0 || mEditAreaHeight == 0)!");
        }

        // 2, 恢复默认的平移、旋转和缩放
        decalLayout.setTranslationX(0);
        // Translation, rotation and scale are reset, and the buttons' counter-scale with them, so
        // a repeated showSticker places the layout from identity instead of on top of an earlier
        // drag or pinch.
        decalLayout.setTranslationY(0);

        decalLayout.setRotation(0);

        decalLayout.setScaleX(1);
        decalLayout.setScaleY(1);

        controlImage.setScaleX(1);
        controlImage.setScaleY(1);

        deleteImage.setScaleX(1);
        deleteImage.setScaleY(1);

        mirrorImage.setScaleX(1);
        mirrorImage.setScaleY(1);

        // 3，区域
        int margin = DensityUtils.dpToPx(getContext(), 30);
        int width = bmp.getWidth() + margin;
        int height = bmp.getHeight() + margin;
        // The layout is 30dp larger than the bitmap, and this negative half-margin offset pushes
        // the corner placements 15dp past the area edge; LeftBottom, for example, puts the
        // layout's bottom at areaHeight plus 15dp.
        int offset = -DensityUtils.dpToPx(getContext(), 15);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decalLayout.getLayoutParams();

        switch (position) {
            case LeftTop:
                params.leftMargin = offset;
                params.topMargin = offset;
                params.width = width;
                params.height = height;
                break;
            case LeftBottom:
                params.leftMargin = offset;
                params.topMargin = areaHeight - height - offset;
                params.width = width;
                params.height = height;
                break;
            case RightTop:
                params.leftMargin = areaWidth - width - offset;
                params.topMargin = offset;
                params.width = width;
                params.height = height;
                break;
            case RightBottom:
                params.leftMargin = areaWidth - width - offset;
                params.topMargin = areaHeight - height - offset;
                params.width = width;
                params.height = height;
                break;
            case Center:
                params.leftMargin = (areaWidth - width) / 2;
                params.topMargin = (areaHeight - height) / 2;
                params.width = width;
                params.height = height;
                break;
            case FullScreen:
                // Full screen ignores the bitmap size: the layout exceeds the area by the margin
                // plus 4dp on each side, and equal negative margins keep it centered.
                int inset = DensityUtils.dpToPx(getContext(), 4);
                params.leftMargin = -margin / 2 - inset;
                params.topMargin = -margin / 2 - inset;
                params.bottomMargin = -margin / 2 - inset;
                params.rightMargin = -margin / 2 - inset;
                params.width = areaWidth + margin + inset * 2;
                params.height = areaHeight + margin + inset * 2;
                break;
        }

        decalLayout.setLayoutParams(params);
    }

    //========================  隐藏操作按钮 =================================
    public void hideControls() {

        controlImage.setVisibility(View.INVISIBLE);
        deleteImage.setVisibility(View.INVISIBLE);
        mirrorImage.setVisibility(View.INVISIBLE);

        LayoutParamsUtils.setBackground(decalImage, (Drawable) null);

        selected = false;
    }

    //========================= 显示操作按钮 ===============================
    public void showControls() {

        // The listener runs before selected is set and before the buttons appear.
        if (showListener!=null){
            showListener.onStickerChanged();
        }

        selected = true;

        controlImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
        mirrorImage.setVisibility(View.VISIBLE);

        // 显示贴纸边框
        decalImage.setBackgroundResource(R.drawable.decal_edge_drawable);
    }

    //========================= 是否选中 =========================================
    public boolean isStickerSelected() {
        return selected;
    }

    //========================= 响应手指点击 ==============================================
    private void bindListeners() {

        // 1， 伸缩/旋转
        StickerRotateScaleTouchListener touchListener = new StickerRotateScaleTouchListener(this);

        // Each helper receives this view so it can call back into it: rotate/scale on the control
        // button, delete on the delete button, mirror on the mirror button and dragging on the
        // whole view.
        controlImage.setOnTouchListener(touchListener);
        // 2，删除
        deleteImage.setOnClickListener(new StickerActionClickListener(this));

        // 3，翻转
        StickerSecondClickListener secondClickListener = new StickerSecondClickListener(this);
        mirrorImage.setOnClickListener(secondClickListener);

        // 4，拖拽
        StickerMultiTouchListener multiListener = new StickerMultiTouchListener(this);
        this.setOnTouchListener(multiListener);

    }

    //======================== 拖拽 ========================
    void notifyDrag(PointF point) {
        if (dragListener != null) {
            dragListener.onPointChanged(point);
        }
    }


    //======================== 选中 ================================
    public boolean containsPoint(PointF touchPoint) {
        if (touchPoint == null) {
            return false;
        }

        // getLeft and the related getters return layout bounds, which include committed margins
        // but ignore pending translation, rotation and scale, so the hit area is the unrotated,
        // unscaled rectangle.
        int left = decalLayout.getLeft();
        int right = decalLayout.getRight();
        int top = decalLayout.getTop();
        int bottom = decalLayout.getBottom();

        RectF decalRectF = new RectF(left, top, right, bottom);
        return decalRectF.contains(touchPoint.x, touchPoint.y);
    }

    //====================== 翻转 ====================================
    final void mirror() {

        // Only the horizontal scale is negated, so calling mirror twice restores the image; the
        // decal layout's pinch scale is separate and is left untouched.
        float sx = decalImage.getScaleX();
        float sy = decalImage.getScaleY();

        decalImage.setScaleX(-sx);
        decalImage.setScaleY(sy);

    }


    //========================== 手指移动平移事件
    // 移动
    void translate(float translateX, float translateY) {

        // Each drag step adds to the current translation, and commitTranslation later folds the
        // total into the margins.
        float left = decalLayout.getTranslationX();
        float top = decalLayout.getTranslationY();
        decalLayout.setTranslationX(left + translateX);
        decalLayout.setTranslationY(top + translateY);
    }

    // 屏幕坐标减去标题栏高度
    PointF readTouchPoint(MotionEvent event, PointF pointF) {

        // Uses raw screen coordinates minus the title bar height; the point passed in is filled
        // and returned, so a caller can reuse one instance.
        pointF.x = event.getRawX();
        pointF.y = event.getRawY();
        pointF.y -= ResourceUtils.getDimensionPixelSize(R.dimen.titlebar_height);
        return pointF;
    }


    // 把平移量并入 margin
    final void commitTranslation() {

        // Moving the offset into the margins makes the layout bounds, and so containsPoint and
        // centerOf, follow the dragged position. Each += on an int margin drops the fraction, so
        // -45 plus 12.7 becomes -32.
        float translationX = decalLayout.getTranslationX();
        float translationY = decalLayout.getTranslationY();

        Logger.debug("View", "translationX: " + translationX + " translationY: " + translationY);
        if (translationX != 0 || translationY != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decalLayout.getLayoutParams();
            params.leftMargin += translationX;
            params.topMargin += translationY;
            decalLayout.setLayoutParams(params);
            decalLayout.setTranslationX(0);
            decalLayout.setTranslationY(0);
        }

        postInvalidate();
    }
    //=======================  旋转/缩放 ===========================
    void applyScaleRotation(float newScale, float newRotation) {

        // 1，尺寸
        if (newScale > maxScale) {
            newScale = maxScale;
        } else if (newScale < minScale) {
            newScale = minScale;
        }

        decalLayout.setScaleX(newScale);
        decalLayout.setScaleY(newScale);

        // 2，角度
        decalLayout.setRotation(newRotation);

        // 3，按钮 （编辑按钮大小不变）
        float scale = 1 / newScale;
        // The buttons get the inverse scale so they keep their on-screen size: at a sticker scale
        // of 2 they are scaled by 0.5.
        controlImage.setScaleX(scale);
        controlImage.setScaleY(scale);

        deleteImage.setScaleX(scale);
        deleteImage.setScaleY(scale);

        mirrorImage.setScaleX(scale);
        mirrorImage.setScaleY(scale);
    }

    //=================================== 手指缩放倍数计算
    // pointOld pointNew  旧 -> 新的点位
    float scaleRatio(PointF pointOld, PointF pointNew) {
        // 对角线
        int width = decalImage.getWidth();
        int height = decalImage.getHeight();

        // This is half the diagonal of the image's laid-out size, which leaves out the pinch
        // scale; a 300x400 image gives 250, so two points 500px apart give a ratio of 2.0.
        double oldDiagonal = Math.sqrt(width * width + height * height) / 2f;// 半径

        // 两点间的距离除以半径得到缩放倍数
        double newDiagonal = distance(pointOld, pointNew);

        return (float) (newDiagonal / oldDiagonal);
    }

    double distance(PointF pointA, PointF pointB) {

        if (pointA == null || pointB == null) {
            return 1d;
        }

        float x = pointB.x - pointA.x;
        float y = pointB.y - pointA.y;
        return Math.sqrt(x * x + y * y);
    }

    //========================= 角度 ==================================
    // 计算view的中心位置
    PointF centerOf(View view) {

        if (view == null) {
            return null;
        }

        PointF center = new PointF();
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();
        Log.d("View", "getCenterPoint : " + view.getLeft() + "  " + view.getTop());
        // Integer division applies here, so a view 101px wide at left 0 has a center x of 50.
        center.x = left + (right - left) / 2;
        center.y = top + (bottom - top) / 2;

        return center;
    }

    //========================= 角度 =================================
    // 计算相对角度
    final float angle(PointF o, PointF n) {
        // Returns rotation minus the direction from o to n; with rotation 45, a point 10px right
        // of and 10px above o gives 45 - 45 = 0.
        float delY = n.y - o.y;
        float delX = n.x - o.x;
        double degree = 0d;
        // With y pointing down, up-right maps to 0..90, up-left to 90..180, down-left to -180..-90
        // and down-right to -90..0; straight up is 90, straight down is -90, and o equal to n
        // gives 0.
        if (delX != 0f) {
            degree = Math.atan(delY / delX) * 180 / Math.PI;
            if (delX > 0f && delY < 0f) {
                degree = -degree;
            }
            if (delX < 0f && delY < 0f) {
                degree = -degree + 180f;
            }
            if (delX < 0f && delY > 0f) {
                degree = -(degree + 180f);
            }
            if (delX > 0f && delY > 0f) {
                degree = -degree;
            }
        } else if (delY > 0) {
            degree = -90d;
        } else if (delY < 0) {

            degree = 90d;
        }

        // 当前的角度减去原始角度得到的便是相对角度
        return rotation - (float) degree;
    }

    public Bitmap getSnapshot() {
        // Controls and the border are hidden first so they are left out of the capture; the
        // drawing cache stays enabled afterwards.
        hideControls();
        setDrawingCacheEnabled(true);
        return getDrawingCache();
    }

    public boolean hasImage() {
        return getVisibility() == VISIBLE && decalImage.getDrawable() != null;
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        deleteListener = l;
    }
}
