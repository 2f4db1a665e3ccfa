/*
 * Edits a single photo before it is posted as a topic: the user can pick a filter, place stickers
 * and type a caption, then send or discard. The photo is decoded from imagePath into originBitmap,
 * and currentBitmap holds what is on screen, either the original or a filter result. Filters are
 * always applied to originBitmap, so they never stack. A mode field switches the bottom list
 * between stickers and filters, and inputVisible tracks the caption editor. On send, the image is
 * written back over imagePath, composited with stickers if there are any, usage events are
 * reported, the listener is told, and reset returns the layout to its sticker-mode starting state.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.horizontallistview.HorizontalListView;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.effect.filter.FilterAdapter;
import com.cynotro.pingo.effect.filter.FilterItem;
import com.cynotro.pingo.effect.filter.FilterProcessor;
import com.cynotro.pingo.effect.filter.FilterRepository;
import com.cynotro.pingo.effect.sticker.StickerAdapter;
import com.cynotro.pingo.effect.sticker.StickerItem;
import com.cynotro.pingo.effect.sticker.StickerManager;
import com.cynotro.pingo.effect.sticker.StickerRepository;
import com.cynotro.pingo.report.RequestHelper;

public class SendImageTopicLayout extends RelativeLayout {
    private static final String TAG = SendImageTopicLayout.class.getSimpleName();

    private RelativeLayout topBarLayout;

    RelativeLayout bottomBarLayout;

    private ImageView photoImage;
    private EmojiEditText textEdit;
    TextView textLenText;

    // bar
    private TextView cancelText;        // 取消
    private TextView sendText;          // 发送
    private TextView stickerText;
    private TextView filterText;
    private TextView inputTextText;
    // filter
    private RelativeLayout filterListviewLayout;
    private HorizontalListView filterListview;
    FilterAdapter filterAdapter;
    // sticker
    private RelativeLayout stickerListviewLayout;
    private HorizontalListView stickerListview;
    StickerAdapter stickerAdapter;
    StickerLayout stickerLayout;


    private OnImageTopicListener listener;

    // 编辑模式
    enum EditMode {
        STICKER,            // 贴纸编辑界面
        FILTER,             // 滤镜编辑界面
    }
    /**
     * Starts as STICKER and is changed only through switchMode, which the constructor and reset
     * both call with STICKER; it also drives tab selection and which list is shown.
     */
    private EditMode mode = EditMode.STICKER;
    // 输入状态
    boolean inputVisible = false;

    private String imagePath;
    private Bitmap originBitmap;
    /**
     * The bitmap on screen. It equals originBitmap until a filter result replaces it, and send
     * saves this bitmap.
     */
    private Bitmap currentBitmap;

    /**
     * Guards the onSent callback: send clears it just before notifying, and reset sets it back to
     * true.
     */
    private boolean notSent = true;

    //设置图片来源，用于上报
    private CameraFragment.ImageSource imageSource = CameraFragment.ImageSource.IMAGE_SOURCE_NONE;

    public SendImageTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

        switchMode(EditMode.STICKER);
    }

    /**
     * Only the first path after construction or reset is taken; later calls are ignored while
     * imagePath is set. If decoding fails, the path is still stored, but no bitmap is shown and
     * both bitmap fields stay unchanged.
     */
    public void setImagePath(String imagePath) {
        if (this.imagePath == null) {
            this.imagePath = imagePath;

            Bitmap bitmap = BitmapUtils.decodeFile(this.imagePath);
            if (bitmap != null) {
                this.originBitmap = bitmap;
                photoImage.setImageBitmap(originBitmap);

                this.currentBitmap = originBitmap;
            }
        }
    }

    public void setListener(OnImageTopicListener listener) {
        this.listener = listener;
    }

    public void setImageSource(CameraFragment.ImageSource imageSource) {
        this.imageSource=imageSource;
    }

    /**
     * Cancelling does not discard directly; it first asks for confirmation through the give-up
     * dialog.
     */
    public void cancel() {
        showGiveupDialog();
    }

    public String getText() {
        String text = textEdit.getText().toString();
        text = text.trim();
        return text;
    }

    /**
     * Clears the source, path, caption, filter and sticker selections and list positions, reloads
     * the sticker list, removes placed stickers, re-arms onSent and switches back to sticker mode.
     * Bitmaps are not recycled here; discard does that before calling reset.
     */
    public void reset() {
        imageSource = CameraFragment.ImageSource.IMAGE_SOURCE_NONE;
        imagePath = null;

        textEdit.setText("");

        if (filterAdapter != null) {
            filterAdapter.resetSelection();
        }
        filterListview.resetPosition();

        if (stickerAdapter != null) {
            stickerAdapter.resetSelection();
        }
        stickerListview.resetPosition();
        refreshStickers();
        stickerLayout.removeAllStickers();

        notSent = true;

        switchMode(EditMode.STICKER);
    }

    public void hideInput() {
        hideKeyboard();
        setInputVisible(false);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The layout is inflated straight into this view, so the findViewById calls below search
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.send_image_topic_layout, this);

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_layout);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        filterText = (TextView) findViewById(R.id.filter_text);
        inputTextText = (TextView) findViewById(R.id.input_text_text);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        textEdit = (EmojiEditText) findViewById(R.id.text_edit);
        textLenText = (TextView) findViewById(R.id.text_len_text);
        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        sendText = (TextView) findViewById(R.id.send_text);
        filterListviewLayout = (RelativeLayout) findViewById(R.id.filter_listview_layout);
        filterListview = (HorizontalListView) findViewById(R.id.filter_listview);
        stickerListviewLayout = (RelativeLayout) findViewById(R.id.sticker_listview_layout);
        stickerListview = (HorizontalListView) findViewById(R.id.sticker_listview);
        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);

        // 初始化stickerlist
        initStickerList();

        // 初始化滤镜列表
        initFilterList();

        // 图片点击
        photoImage.setOnClickListener(new ImageTopicPhotoClickListener(this));

        textEdit.setOnClickListener(new ImageTopicTextEditClickListener(this));

        // 进入贴纸编辑界面
        stickerText.setOnClickListener(new ImageTopicStickerTabClickListener(this));

        // 编辑滤镜
        filterText.setOnClickListener(new ImageTopicFilterTabClickListener(this));

        // 编辑文字
        inputTextText.setOnClickListener(new ImageTopicInputTextClickListener(this));

        // 取消
        cancelText.setOnClickListener(new ImageTopicCancelClickListener(this));

        // 发送
        sendText.setOnClickListener(new ImageTopicSendClickListener(this));

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new TopicTextInputFilter();
        textEdit.setFilters(filters);

        textEdit.addTextChangedListener(new ImageTopicTextWatcher(this));

        // Leaves the bar itself with no click handler.
        bottomBarLayout.setOnClickListener(null);

        stickerLayout.setOnStickerListener(new ImageTopicStickerLayoutListener(this));

        hideKeyboard();
    }

    private void hideKeyboard() {

        // The keyboard is hidden asynchronously against the top activity, and completion is handed
        // to a callback bound to this layout.
        KeyboardUtil.hideKeyboardAsync(BaseActivity.getTopActivity(), new ImageTopicKeyboardCallback(this));
    }

    /**
     * Frees both decoded bitmaps and nulls the fields. discard calls this before reset, so the
     * next setImagePath starts with none.
     */
    private void recycleBitmaps() {
        if (originBitmap != null) {
            originBitmap.recycle();
            originBitmap = null;
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    /**
     * 切换到sticker或者filter编辑
     */
    private void switchMode(EditMode mode) {
        // Switching mode always closes the caption editor first.
        this.mode = mode;
        setInputVisible(false);

        // 处理显示
        if (this.mode == EditMode.STICKER) {
            stickerListviewLayout.setVisibility(View.VISIBLE);
            // INVISIBLE hides the list but keeps its layout space, unlike GONE.
            filterListviewLayout.setVisibility(View.INVISIBLE);
            stickerText.setSelected(true);
            filterText.setSelected(false);
        } else if (this.mode == EditMode.FILTER) {
            //点击filter tab时，取消显示所有已经选中的sticker
            stickerListviewLayout.setVisibility(View.INVISIBLE);
            filterListviewLayout.setVisibility(View.VISIBLE);
            stickerText.setSelected(false);
            filterText.setSelected(true);
            stickerLayout.unselectStickers();
        }
    }

    /**
     * 设置输入是否可见
     */
    private void setInputVisible(boolean visible) {
        // Opening shows and focuses the field, shows the counter, raises the keyboard and
        // deselects stickers. Closing drops focus and hides an empty field entirely, while a
        // non-empty field stays visible. In both closing cases the counter ends up GONE and the
        // keyboard is lowered.
        inputVisible = visible;

        if (inputVisible) {
            textEdit.setVisibility(View.VISIBLE);
            textEdit.requestFocus();

            textLenText.setVisibility(View.VISIBLE);

            KeyboardUtil.showKeyboard(AppContext.getContext(), textEdit);

            stickerLayout.unselectStickers();
        } else {
            textEdit.clearFocus();

            if (textEdit.getText().toString().isEmpty()) {
                textEdit.setVisibility(View.GONE);
            } else {
                textLenText.setVisibility(View.VISIBLE);
            }

            textLenText.setVisibility(View.GONE);

            KeyboardUtil.hideKeyboard(AppContext.getContext(), textEdit);
        }

    }

    /**
     * 放弃编辑
     */
    public void showGiveupDialog() {

        // The dialog is built on the current top activity. The left (cancel) and right (give up)
        // buttons each get a listener bound to this layout.
        BaseActivity activity = BaseActivity.getTopActivity();
        JDDialog dialog = new JDDialog(activity);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(R.string.post_topic_send_giveup_tips);

        dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
        dialog.setLeftButtonListener(new ImageTopicGiveupCancelListener(this));

        dialog.setRightButton(ResourceUtils.getString(R.string.giveup));
        dialog.setRightButtonListener(new ImageTopicGiveupConfirmListener(this));

        dialog.show();
    }

    /**
     * The listener is notified first, then the keyboard is hidden, the bitmaps freed and the state
     * reset, so onDiscard runs while the bitmaps and caption are still intact.
     */
    public void discard() {

        if (listener != null) {

            listener.onDiscard();
        }

        KeyboardUtil.hideKeyboard(AppContext.getContext(), textEdit);

        recycleBitmaps();

        reset();
    }

    final void send() {
        // Nothing happens without an image path, for example after reset or before setImagePath.
        if (!TextUtils.isEmpty(imagePath)) {

            String body = getText();

            // A caption longer than 35 by StringUtils.getLength aborts the send with a toast and
            // leaves all state as it is.
            if(StringUtils.getLength(body)>35) {

                String tips = ResourceUtils.getString(R.string.post_topic_send_text_too_long_format);

                tips = String.format(tips,  35);

                ToastUtils.show(tips);
                return;
            }
            // 保存合成的图片
            Bitmap bitmap = currentBitmap;
            // The saved file overwrites imagePath. With stickers it is a composite of
            // currentBitmap and the sticker layer; without stickers it is currentBitmap alone, so
            // a chosen filter is kept either way.
            if (stickerLayout.hasStickers()) {
                saveComposite(bitmap);
            } else {
                BitmapUtils.saveBitmap(bitmap, imagePath);
            }

            // 关闭输入法
            KeyboardUtil.hideKeyboard(getContext(), textEdit);

            // 上报事件
            FilterItem filter = filterAdapter.getSelectedFilter();
            String filterId = null;
            String filterName = null;
            RequestHelper.reportFilter(filter.name, filter.effect);


            // With no sticker selected, a report is still made, with a null id and name and type
            // 0.
            StickerItem sticker = stickerAdapter.getSelectedSticker();
            if (sticker != null) {
                filterId = sticker.id;
                filterName = sticker.name;
                RequestHelper.reportSticker(filterId, filterName, sticker.type);
            } else {
                RequestHelper.reportSticker(filterId, filterName, 0);
            }

            // Any source other than camera or album, including IMAGE_SOURCE_NONE, is reported as
            // an empty tag.
            String imageSourceTag="";
            if (imageSource== CameraFragment.ImageSource.IMAGE_SOURCE_CAMERA) {
                imageSourceTag="camera";
            } else if(imageSource == CameraFragment.ImageSource.IMAGE_SOURCE_ALBUM) {
                imageSourceTag="album";
            }
            RequestHelper.reportImageSource(imageSourceTag);


            // onSent fires only when a listener is set; the reset below sets notSent back to true
            // right away.
            if (listener != null && notSent) {
                notSent = false;
                listener.onSent();
            }

            // 初始化状态
            reset();
        }
    }



    /**
     * 初始化滤镜列表
     */
    private void initFilterList() {
        ImageTopicFilterAdapterListener listener = new ImageTopicFilterAdapterListener(this);

        filterAdapter = new FilterAdapter(AppContext.getContext(), FilterRepository.getFilters());
        filterAdapter.setListener(listener);

        filterListview.bindAdapter(filterAdapter);

        ImageTopicFilterItemClickListener itemListener = new ImageTopicFilterItemClickListener(this);
        filterListview.setOnItemClickListener(itemListener);
    }

    /**
     * 应用一种滤镜
     */
    private void applyFilter(FilterItem filter) {

        ImageTopicFilterResultListener listener = new ImageTopicFilterResultListener(this);
        // The "none" effect restores the original bitmap synchronously. Any other effect runs
        // through FilterProcessor on originBitmap and hands its output to the result listener, so
        // each filter starts from the unfiltered photo.
        if (filter.effect.equals("Effect=none")) {
            setCurrentBitmap(originBitmap);
        } else {
            FilterProcessor.getInstance().applyFilter(originBitmap, filter.effect, listener);
        }
    }

    /**
     * 设置一张图片
     */
    private void setCurrentBitmap(Bitmap bitmap) {
        // Any replaced bitmap other than originBitmap is recycled, so only the latest filter
        // result stays alive. Example: with original O, filter A shows A; filter B then recycles
        // A; choosing none shows O and recycles B. originBitmap is kept as the source for later
        // filters.
        Bitmap oldBitmap = currentBitmap;

        currentBitmap = bitmap;
        photoImage.setImageBitmap(currentBitmap);

        // 回收旧的图片（有可能是滤镜生成的，并不是初始图片）
        if (oldBitmap != null) {
            if (oldBitmap != originBitmap) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * 显示底部栏
     */
    public void showBottomBar() {
        bottomBarLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.send_topic_layout_bottom_bar_in);
        animation.setAnimationListener(new ImageTopicBottomBarInListener(this));

        bottomBarLayout.startAnimation(animation);
    }

    /**
     * 隐藏底部栏
     */
    public void hideBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.send_topic_layout_bottom_bar_out);
        animation.setAnimationListener(new ImageTopicBottomBarOutListener(this));

        bottomBarLayout.startAnimation(animation);
    }

    /**
     * 切换底部栏
     */
    final void toggleBottomBar() {

        // If a sticker is selected, a tap only deselects it; the bar toggles only when no sticker
        // is selected.
        if(stickerLayout.hasSelectedSticker()) {
            stickerLayout.unselectStickers();
        } else {
            if (bottomBarLayout.getVisibility() == View.VISIBLE) {

                hideBottomBar();

            } else {

                showBottomBar();
            }
        }
    }

    /**
     * 初始化贴纸列表
     */
    private void initStickerList() {
        ImageTopicStickerAdapterListener listener = new ImageTopicStickerAdapterListener(this);

        stickerAdapter = new StickerAdapter(AppContext.getContext());
        stickerAdapter.setStickers(StickerRepository.getStickers());
        stickerAdapter.setListener(listener);

        stickerListview.bindAdapter(stickerAdapter);

        ImageTopicStickerItemClickListener itemListener = new ImageTopicStickerItemClickListener(this);
        stickerListview.setOnItemClickListener(itemListener);

        ImageTopicStickerUpdateListener stickerSelect = new ImageTopicStickerUpdateListener(this);
        // StickerManager is a singleton holding one listener. It is set here at construction, set
        // again on every attach and cleared on detach.
        StickerManager.getInstance().setListener(stickerSelect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StickerManager.getInstance().setListener(new ImageTopicStickerUpdateListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener stops StickerManager updates from reaching this layout until it is
        // attached again.
        StickerManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * 重新刷新贴纸列表
     */
    final void refreshStickers() {
        stickerAdapter.setStickers(StickerRepository.getStickers());
    }

    /**
     * 点击一个贴纸
     */
    private void applySticker(StickerItem stickerItem) {
        // Unavailable items are ignored. Locked items open a StickerItemDialog instead of being
        // placed, and only unlocked items add their bitmap to the sticker layer.
        if (stickerItem.isAvailable()) {

            if (stickerItem.isLocked()) {

                ImageTopicStickerDialogListener listener = new ImageTopicStickerDialogListener(this, stickerItem);
                BaseActivity activity = BaseActivity.getTopActivity();
                StickerItemDialog dialog = new StickerItemDialog(activity, stickerItem, listener);
                dialog.show();
            } else {
                Bitmap stickerBitmap = stickerItem.getBitmap();

                stickerLayout.addSticker(stickerBitmap);
            }
        }
    }

    /**
     * Only clears the list selection; stickers already placed on the photo stay.
     */
    final void clearStickers() {
        stickerAdapter.resetSelection();
    }

    public StickerItem getSelectedSticker() {

        return stickerAdapter.getSelectedSticker();
    }

    /**
     * 保存贴纸和图片合成的图片
     */
    private void saveComposite(Bitmap photoBitmap) {

        Bitmap stickerBitmap = stickerLayout.getStickerBitmap();
        // If either bitmap is missing, nothing is saved here, so the file at imagePath keeps its
        // prior content.
        if (photoBitmap != null && stickerBitmap != null) {

            float viewWidth = this.getWidth();
            float viewHeight = this.getHeight();

            float photoWidth = photoBitmap.getWidth();
            float photoHeight = photoBitmap.getHeight();

            float stickerWidth = stickerBitmap.getWidth();
            float stickerHeight = stickerBitmap.getHeight();

            // Compares aspect ratios without division: viewWidth*photoHeight >
            // viewHeight*photoWidth means the view is wider, relative to its height, than the
            // photo.
            float screenRatio = viewWidth * photoHeight;
            float captureRatio = viewHeight * photoWidth;
            float resizeRatio = 1;
            float transY = 0;
            float transX = 0;
            if (screenRatio > captureRatio) {
                // 按高度缩放贴纸，水平居中
                resizeRatio = photoHeight / viewHeight;
                transY = 0;
                transX = (stickerWidth * resizeRatio - photoWidth) / 2f;
            } else {
                // 按宽度缩放贴纸，垂直居中
                resizeRatio = photoWidth / viewWidth;
                transY = (stickerHeight * resizeRatio - photoHeight) / 2f;
                transX = 0;
            }
            // 创建合成以后的图片
            Bitmap compositeImage = Bitmap.createBitmap((int)photoWidth, (int)photoHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(compositeImage);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // 画照片
            canvas.drawBitmap(photoBitmap, 0, 0, paint);
            // 缩放贴纸图片
            Matrix matrix = new Matrix();
            // The scale is applied first and the translation after it, so transX and transY are in
            // photo pixels.
            matrix.setScale(resizeRatio, resizeRatio);
            matrix.postTranslate(-transX, -transY);
            canvas.drawBitmap(stickerBitmap, matrix, paint);
            stickerLayout.setDrawingCacheEnabled(false);

            // 保存为新的图片
            BitmapUtils.saveBitmap(compositeImage, imagePath);
            // 合成以后回收掉
            compositeImage.recycle();

            Logger.debug(TAG, " : photoImageWidth" + viewWidth + " : photoImageHeight" + viewHeight + " : photoWidth" + photoWidth
                    + " : photoHeight" + photoHeight + " : cacheWidth" + stickerWidth + " : cacheHeight" + stickerHeight);
        }
    }

    /**
     * Callbacks for a completed send and a confirmed discard.
     */
    public interface OnImageTopicListener {

        void onSent();
        void onDiscard();
    }
}
