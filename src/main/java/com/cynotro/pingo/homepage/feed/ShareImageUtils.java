/*
 * Static feed helpers that format counters into short K-suffixed labels and send praise, complaint
 * and hide requests, updating local caches and listeners right away. They also load a bottle's
 * image into a view and render bitmaps for saving or sharing. The renderers draw onto fresh
 * ARGB_8888 canvases at fixed pixel sizes and reuse scaleMatrix to center-crop a source to a
 * square. createShareImage relies on createAvatar to embed a rounded avatar in a QR code. The
 * share builders read bitmaps from the ImageLoader cache and return null when those are not
 * cached, so the preview must be loaded first.
 */
package com.cynotro.pingo.homepage.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.BottleComplainPrefs;
import com.cynotro.pingo.cache.flags.TopicPraiseCache;
import com.cynotro.pingo.util.GalleryHelper;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.request.topic.ComplainTopicRequest;
import com.cynotro.pingo.request.topic.ComplainTopicRequest.ComplainTopicParams;
import com.cynotro.pingo.net.topic.PraiseTopicRequest;
import com.cynotro.pingo.request.topic.TopicDeleteRequest;
import com.cynotro.pingo.request.topic.TopicDeleteRequest.TopicDeleteParams;
import com.cynotro.pingo.notify.UserChangeNotifier;
import com.cynotro.pingo.share.ShareUtils;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.topic.post.publish.ImageFileUtil;
import com.cynotro.pingo.util.font.TypefaceCache;
import com.cynotro.pingo.util.qrcode.QrCodes;

import java.io.File;

public class ShareImageUtils {

    /**
     * Zero gives the fixed label string, 1–999 the plain number, and 1000 or more the thousands
     * plus one truncated tenth and 'K'. Negative counts match no branch and give an empty string.
     * For example 1234 gives 1 and 234/100 = 2, so "1.2K"; 1999 gives "1.9K" because the tenth is
     * truncated, not rounded.
     */
    public static String formatLikes(int likeCount) {
        StringBuilder builder = new StringBuilder();
        if (likeCount == 0) {
            builder.append("赞");
        } else if (likeCount < 1000 && likeCount > 0) {
            builder.append(likeCount);
        } else if (likeCount >= 1000) {
            builder.append(likeCount / 1000);
            // Tenths digit of the thousands; when it is zero the decimal point is left out, so
            // 1050 becomes "1K" rather than "1.0K".
            int sub = (likeCount % 1000) / 100;
            if (sub > 0) {
                builder.append('.');
                builder.append(sub);
            }
            builder.append('K');
        }
        return builder.toString();
    }

    /**
     * Same thresholds and K form as formatLikes, but nonzero counts also get the label appended,
     * so 12345 gives "12.3K" followed by the label; zero returns the label alone.
     */
    public static String formatLikesWithLabel(int likeCount) {
        StringBuilder builder = new StringBuilder();
        if (likeCount == 0) {
            builder.append("赞");
        } else if (likeCount < 1000 && likeCount > 0) {
            builder.append(likeCount);
            builder.append("赞");
        } else if (likeCount >= 1000) {
            builder.append(likeCount / 1000);
            int sub = (likeCount % 1000) / 100;
            if (sub > 0) {
                builder.append('.');
                builder.append(sub);
            }
            builder.append('K');
            builder.append("赞");
        }
        return builder.toString();
    }

    /**
     * Unlike the like and comment formatters, zero and negative counts both render as "0" instead
     * of a label, so this one never returns an empty string.
     */
    public static String formatCount(int count) {
        StringBuilder builder = new StringBuilder();
        if (count <= 0) {
            builder.append(0);
        } else if (count < 1000) {
            builder.append(count);
        } else if (count >= 1000) {
            builder.append(count / 1000);
            int sub = (count % 1000) / 100;
            if (sub > 0) {
                builder.append('.');
                builder.append(sub);
            }
            builder.append('K');
        }
        return builder.toString();
    }

    /**
     * Comment variant of formatLikes: zero yields the comment label, 1–999 the number, and larger
     * counts the truncated K form, such as 2500 giving "2.5K". Negatives yield an empty string.
     */
    public static String formatComments(int commentCount) {
        StringBuilder builder = new StringBuilder();
        if (commentCount == 0) {
            builder.append("评论");
        } else if (commentCount < 1000 && commentCount > 0) {
            builder.append(commentCount);
        } else if (commentCount >= 1000) {
            builder.append(commentCount / 1000);
            int sub = (commentCount % 1000) / 100;
            if (sub > 0) {
                builder.append('.');
                builder.append(sub);
            }
            builder.append('K');
        }
        return builder.toString();
    }

    /**
     * Like formatComments, but nonzero counts get the counted-comment suffix, so 7 becomes "7"
     * plus that suffix and 1000 becomes "1K" plus it.
     */
    public static String formatCommentsWithLabel(int commentCount) {
        StringBuilder builder = new StringBuilder();
        if (commentCount == 0) {
            builder.append("评论");
        } else if (commentCount < 1000 && commentCount > 0) {
            builder.append(commentCount);
            builder.append("条评论");
        } else if (commentCount >= 1000) {
            builder.append(commentCount / 1000);
            int sub = (commentCount % 1000) / 100;
            if (sub > 0) {
                builder.append('.');
                builder.append(sub);
            }
            builder.append('K');
            builder.append("条评论");
        }
        return builder.toString();
    }

    /**
     * Renders a 3:4 card with the topic's local image, publish time and text, writes it as PNG
     * under the media dir and reports the outcome by toast. Returns false only when the topic is
     * not an image or its local file is missing; once drawing starts it returns true even if the
     * write fails.
     */
    @Deprecated
    public static boolean saveShareImage(Context context, TopicInfo topicInfo) {
        if (topicInfo.type != TopicInfo.TYPE_IMAGE) {
            return false;
        }

        String path= topicInfo.getLocalResPath();
        if (!new File(path).exists()) {
            return false;
        }

        // 压缩图片比例为3:4
        int paddingH = ResourceUtils.getDimen(R.dimen.com_space_unit);
        // Card width is the screen width less six padding units; a 1080 px screen with a 10 px
        // unit gives 1020 px wide and (int)(1020 × 4/3) = 1360 px tall.
        int width = ScreenUtils.getScreenWidth(context) - paddingH * 6;
        double ratio = 4.0 / 3;
        int height = (int) (width * ratio);

        Bitmap saveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas saveCanvas = new Canvas(saveBitmap);

        Paint templatePaint = new Paint();
        templatePaint.setAntiAlias(true);
        templatePaint.setFilterBitmap(true);

        // Without a paper id the card gets plain white; a paper whose drawable or bitmap cannot be
        // loaded falls back to the same white.
        if (TextUtils.isEmpty(topicInfo.paperId)) {
            // color
            saveCanvas.drawColor(ResourceUtils.getColor(R.color.com_bg_white));
        } else {
            // paper
            Drawable paperDrawable = ImageFileUtil.loadDrawable(topicInfo.paperId);
            if (paperDrawable != null) {
                Bitmap paperBitmap = ((BitmapDrawable)paperDrawable).getBitmap();
                if (paperBitmap != null && paperBitmap.getWidth() > 0 && paperBitmap.getHeight() > 0) {
                    int paperPaperB = paperBitmap.getWidth();
                    int paperPaperH = paperBitmap.getHeight();

                    // backgroud crop
                    int paperX , paperY, paperW, paperH;
                    // Center-crop the paper to 3:4. A paper taller than 3:4 keeps its full width
                    // and trims top and bottom equally; otherwise it keeps its full height and
                    // trims the sides. A 300×600 paper has ratio 2 > 4/3, so it stays 300 wide, is
                    // cut to 400 high and starts at y = 100.
                    if (paperPaperH * 1.0 / paperPaperB > 4.d/3) {
                        paperW = paperPaperB;
                        paperH = (int) (paperW * (4.d / 3));
                        paperX = 0;
                        paperY = (paperPaperH - paperH) / 2;
                    } else {
                        paperH = paperPaperH;
                        paperW = (int) (paperH / (4.d / 3));
                        paperX = (paperPaperB - paperW) / 2;
                        paperY = 0;
                    }

                    Rect src = new Rect(paperX, paperY, paperX + paperW, paperY + paperH);
                    // The crop is stretched over the whole card; since both are 3:4 the scale is
                    // uniform apart from integer rounding.
                    Rect dst = new Rect(0, 0, width, height);

                    saveCanvas.drawBitmap(paperBitmap, src, dst, templatePaint);
                } else {
                    saveCanvas.drawColor(ResourceUtils.getColor(R.color.com_bg_white));
                }
            } else {
                saveCanvas.drawColor(ResourceUtils.getColor(R.color.com_bg_white));
            }
        }

        // topic image
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int topicImgW = bitmap.getWidth();
        int topicImgH = bitmap.getHeight();

        Rect sourceSrc = new Rect();
        // Take the largest centered square of the topic image; an 800×600 image uses x from 100 to
        // 700 across its full height.
        if (topicImgW > topicImgH) {
            sourceSrc.left = (topicImgW - topicImgH) / 2;
            sourceSrc.top = 0;
            sourceSrc.right = sourceSrc.left + topicImgH;
            sourceSrc.bottom = topicImgH;
        } else {
            sourceSrc.left = 0;
            sourceSrc.top = (topicImgH - topicImgW) / 2;
            sourceSrc.right = topicImgW;
            sourceSrc.bottom = sourceSrc.top + topicImgW;
        }

        Rect sourceDst = new Rect();
        // The destination square is inset one padding unit on each side and starts two units from
        // the top. Its height equals its width, so the square crop is not distorted.
        sourceDst.left = paddingH;
        sourceDst.right = width - paddingH;
        sourceDst.top = paddingH * 2;
        sourceDst.bottom = sourceDst.top + (sourceDst.right - sourceDst.left);

        saveCanvas.drawBitmap(bitmap, sourceSrc, sourceDst, templatePaint);

        int paint2EditH = sourceDst.bottom;

        // icon Image
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_save_phone_logo);
        int iconW = iconBitmap.getWidth();
        int iconH = iconBitmap.getHeight();

        // The logo sits in the image square's bottom-right corner, inset one padding unit from
        // both edges.
        saveCanvas.drawBitmap(iconBitmap, sourceDst.right - iconW - paddingH, sourceDst.bottom - iconH - paddingH, templatePaint);

        // time text
        // text color
        int timeTextColor = ResourceUtils.getColor(R.color.com_text_tx3);

        // text size
        int timeTextSize = ResourceUtils.getDimen(R.dimen.com_text_fxs);

        TextPaint timePaint = new TextPaint();
        timePaint.setAntiAlias(true);
        timePaint.setFilterBitmap(true);
        timePaint.setColor(timeTextColor);
        timePaint.setTextSize(timeTextSize);

        String timeText = TimeUtils.formatTime(topicInfo.pubTime);
        int timeW = (int) timePaint.measureText(timeText);

        // The layout is exactly as wide as the measured text, so it stays on one line. Its height,
        // with 1.5 line spacing, sets how far above the bottom margin the time goes.
        StaticLayout timeTextLayout = new StaticLayout(timeText, timePaint,
                timeW, Layout.Alignment.ALIGN_OPPOSITE, 1.5f, 0, false);

        int timeH = timeTextLayout.getHeight();

        // Right-align the time two padding units from the card's right edge, with its bottom two
        // units above the card's bottom edge.
        int timeTextX = width - (paddingH * 2) - timeW;
        int timeTextY = height - timeH - (paddingH * 2);

        saveCanvas.save();
        saveCanvas.translate(timeTextX, timeTextY);
        timeTextLayout.draw(saveCanvas);
        saveCanvas.restore();

        // paint-editText
        String text = topicInfo.content;
        if (!TextUtils.isEmpty(text)) {
            // text color
            int textColor = ResourceUtils.getColor(R.color.com_text_tx1);

            // text size
            int textSize = ResourceUtils.getDimen(R.dimen.com_text_fxl);

            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            // Leaving five padding units on each side, together with textX = 5 units, centers the
            // text block horizontally.
            int textW = width - (10 * paddingH);

            StaticLayout textLayout = new StaticLayout(text, textPaint,
                    textW, Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);

            int textH = textLayout.getHeight();
            // 居中显示
            int paint2Time = timeTextY - paint2EditH - textH;
            int textX = 5 * paddingH;
            // Half the leftover gap goes above the text. With the image ending at 600, the time at
            // 900 and a 100 px block, paint2Time is 200 and the text starts at 700, leaving 100 px
            // above and below.
            int textY = paint2EditH + paint2Time / 2;

            saveCanvas.save();
            saveCanvas.translate(textX, textY);
            textLayout.draw(saveCanvas);
            saveCanvas.restore();
        }

        // save
        String filePath = PathConfig.getMediaDir() + "/" + System.currentTimeMillis() + ".png";

        // The file name is the current time in milliseconds. An error code of 0 counts as success
        // and also adds the file to the media store; any other value shows the failure toast.
        int errorCode = BitmapUtils.saveBitmap(saveBitmap, filePath);

        bitmap.recycle();
        iconBitmap.recycle();
        saveBitmap.recycle();

        if (errorCode == 0) {
            String tips = ResourceUtils.getString(R.string.bottle_save_success);
            ToastUtils.showToast(String.format(tips, filePath));
            GalleryHelper.insertIntoMediaStore(filePath);
        } else {
            ToastUtils.showToast(R.string.bottle_save_fail);
        }

        return true;
    }

    /**
     * Praises a topic at most once per user. Returns false without sending when the topic is null,
     * the user id is empty, or the praise cache already marks it. Otherwise it sends the request,
     * then updates the cache, praise count, listeners and post-list cache at once without waiting
     * for the response, and returns true.
     */
    public static boolean praise(TopicInfo topicInfo) {
        if (topicInfo != null) {
            final String topicId = topicInfo.topicId;
            final String userId = AccountManager.getInstance().getCurrentUser().userId;
            if (!TextUtils.isEmpty(userId) && !TopicPraiseCache.isTopicPraised(
                    AppContext.getContext(), userId, topicId)) {
                PraiseTopicRequest.PraiseTopicParams params = new PraiseTopicRequest.PraiseTopicParams();
                params.topicId = topicId;
                new PraiseTopicRequest().sendRequest(params, new PraiseCallback());

                // Marking the cache right after sending makes a repeat call return false even
                // before the server replies.
                TopicPraiseCache.setTopicPraise(AppContext.getContext(), userId, topicId, true);
                topicInfo.praiseCount++;
                // Listeners get code 0 with the updated topic; hide uses code 1 on the same
                // notifier.
                UserChangeNotifier.getInstance().notifyListeners(0, topicInfo, true);

                // A notice from the current user is built locally with a fixed location string and
                // the local clock time, then stored in PostListCache.
                SocialNotice notice = new SocialNotice();
                notice.location = "0距离";
                notice.createdTime = System.currentTimeMillis();
                // The notice carries the topic id and the topic itself, keyed by topic
                // id in PostListCache.
                notice.topicId = topicInfo.topicId;
                notice.sender = AccountManager.getInstance().getCurrentUser();
                notice.topic = topicInfo;
                PostListCache.getInstance().addItem(topicInfo.topicId, notice);

                EventReporter.onEventTopicPraise(topicInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Records the complaint in prefs for the current user, sends the request with an empty reason
     * and shows the success toast right away. ComplainCallback ignores the response, so the toast
     * and prefs entry stand whatever the server returns.
     */
    public static void complain(TopicInfo topicInfo) {
        BottleComplainPrefs.saveComplain(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId, topicInfo.topicId, true);
        ComplainTopicParams params = new ComplainTopicParams();
        params.topicId = topicInfo.topicId;
        params.reason = "";
        new ComplainTopicRequest().sendRequest(params, new ComplainCallback());
        ToastUtils.showToast(ResourceUtils.getString(R.string.profile_dialog_complain_success));
        EventReporter.onEventTopicComplain(topicInfo);
    }

    /**
     * Sends a delete request for the topic and notifies listeners with code 1 immediately, without
     * waiting for the result.
     */
    public static void hide(TopicInfo topicInfo) {
        TopicDeleteParams params = new TopicDeleteParams();
        params.topicId = topicInfo.topicId;
        new TopicDeleteRequest().sendRequest(params, new HideCallback());
        UserChangeNotifier.getInstance().notifyListeners(1, topicInfo, true);
    }

    public static void loadImage(ImageView ivBottle, final ProgressBar progressBar, TopicInfo topicInfo) {
        // 优先加载本地文件，否则加载预览图
        if (topicInfo != null && !TextUtils.isEmpty(topicInfo.localFilePath)) {
            progressBar.setVisibility(View.GONE);
            String url = "file://" + topicInfo.localFilePath;
            ImageLoader.getInstance().displayImage(url, ivBottle);
        } else if (topicInfo != null && topicInfo.hasResUrl()){
            // The bar is made visible here only when the resource is not yet valid.
            if (!topicInfo.isResValid()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadBottleImage(ivBottle, progressBar, topicInfo);
        }
    }

    /**
     * The preview URL is handed to the listener so its failure and cancel handlers ignore events
     * for any other URI.
     */
    private static void loadBottleImage(ImageView ivBottle, ProgressBar progressBar, TopicInfo topicInfo) {
        final String url = topicInfo.getPreviewUrl();
        ImageLoader.getInstance().displayImage(
                url, ivBottle, new BottleImageLoadListener(progressBar, url, ivBottle));
    }

    /**
     * Saves a 720×720 copy of the local topic image with the user's uid and the logo drawn at the
     * bottom right, going through a temp JPEG that is copied into the gallery. Returns true only
     * when the gallery copy gives a non-empty path. A null topic or invalid local file returns
     * false, the latter with a toast.
     */
    public static boolean saveTopicImage(TopicInfo topicInfo) {
        if (topicInfo == null) { // 数据异常
            return false;
        }

        if (topicInfo.isLocalFileValid()) {
            Bitmap rawBitmap = BitmapFactory.decodeFile(topicInfo.getLocalPath());

            Bitmap destBitmap = Bitmap.createBitmap(
                    720, 720, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);

            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(20);
            // scaleMatrix center-crops the raw image to fill the 720 px square.
            canvas.drawBitmap(rawBitmap, scaleMatrix(rawBitmap, 720), textPaint);

            // Right-align the ID text with a 32 px margin and put its baseline 32 px above the
            // bottom.
            String topicId = "ID：" + topicInfo.userInfo.uid;
            float topicIdWidth = StaticLayout.getDesiredWidth(topicId, textPaint);
            // The ID text is right-aligned with a 32 px margin; its baseline sits 32 px above the
            // bottom.
            canvas.drawText(topicId, 720 - 32 - (int) topicIdWidth, 720 - 32, textPaint);

            BitmapFactory.Options bitmapOps = new BitmapFactory.Options();
            bitmapOps.inJustDecodeBounds = false;
            // Setting inDensity overrides the density the resource would otherwise be decoded
            // from, and inScaled lets BitmapFactory scale the logo accordingly.
            bitmapOps.inDensity = ScreenUtils.getScreenDensity(AppContext.getContext());
            bitmapOps.inScaled = true;
            Bitmap logo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_save_phone_logo, bitmapOps);
            // The logo sits above the ID line: its bottom is at 720 - 32 - 20 - 8, which is
            // the text size plus an 8 px gap above the baseline.
            canvas.drawBitmap(logo, 720 - logo.getWidth() - 32, 720 - 32 - logo.getHeight() - 20 - 8, textPaint);

            // The temp file is named after the topic id and is deleted after the gallery copy
            // whatever its result; only the returned gallery path decides success.
            String tempFilePath = PathConfig.getTempDir() + "/" + topicInfo.topicId + "_tmp.jpg";
            BitmapUtils.saveBitmap(destBitmap, tempFilePath);
            String newFilePath = GalleryHelper.saveMediaToGallery(tempFilePath, GalleryHelper.MediaType.IMAGE);

            rawBitmap.recycle();
            logo.recycle();
            destBitmap.recycle();
            new File(tempFilePath).delete();

            if (!TextUtils.isEmpty(newFilePath)) {
                ToastUtils.showToast(String.format(ResourceUtils.getString(R.string.bottle_save_success), newFilePath));
                return true;
            }
        } else {
            ToastUtils.showToast(R.string.bottle_save_file_not_exist);
            return false;
        }

        return false;
    }

    /**
     * 在二维码中心创建用户头像
     */
    public static Bitmap createAvatar(String qrCodeUrl, Bitmap originalBitmap) {
        // The avatar is a 28 px square. The rounded rectangle with 4 px corners is drawn first, so
        // the SRC_IN pass below keeps avatar pixels only where that shape is opaque.
        int avatarSize = 28;
        Matrix matrix = scaleMatrix(originalBitmap, avatarSize);
        Bitmap avatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatar);
        // 绘制圆角矩形区域
        Paint paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, avatarSize,
                avatarSize), 4, 4, paintBorder);
        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 取两层绘制交集，显示头像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // scaleMatrix center-crops the source to the 28 px square, so non-square avatars lose
        // their edges instead of being stretched.
        canvas.drawBitmap(originalBitmap, matrix, paint);
        canvas.restore();
        Bitmap qrCode = null;
        try {
            // Any exception from QR encoding leaves qrCode null, so the caller gets null; the
            // avatar bitmap is recycled in both cases.
            qrCode = QrCodes.encodeQrCodeWithLogo(qrCodeUrl, 128, 4, avatar, 2, 4);
        } catch (Exception e) {
        }
        avatar.recycle();
        return qrCode;
    }

    /**
     * 创建分享瞬间图片
     */
    public static Bitmap createShareImage(TopicInfo topicInfo) {
        // Builds a 720×924 share card: the preview center-cropped to a 720 square, a QR code
        // holding the author's avatar straddling that square's bottom edge, then the nickname and
        // slogan. Returns null unless the preview is cached, and for non-robot users the avatar
        // too, or if QR creation fails.
        Bitmap destBitmap = null;
        // 背景是否可用
        if (!ImageLoader.getInstance().isCached(topicInfo.getPreviewUrl())) {
            return null;
        }
        // 头像是否可用
        if (!ImageLoader.getInstance().isCached(topicInfo.userInfo.headUrl) &&
                !RobotUser.isRobotUser(topicInfo.userInfo.userId)) {
            return null;
        }

        // 图片尺寸为720*924
        int width = 720;
        int templateSize = 204; // 模板图尺寸
        int height = width + templateSize;
        destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawColor(Color.WHITE);
        // 背景图缩放为正方形
        Bitmap back = ImageLoader.getInstance().getBitmap(topicInfo.getPreviewUrl());
        Matrix matrix = scaleMatrix(back, 720);
        canvas.drawBitmap(back, matrix, paint);
        Bitmap batarrBitmap = null;
        // Robot users get a bundled head image instead of a cached avatar, which is why the avatar
        // cache check above skips them.
        if (RobotUser.isRobotUser(topicInfo.userInfo.userId)) {
            BitmapFactory.Options bitmapOps = new BitmapFactory.Options();
            bitmapOps.inJustDecodeBounds = false;
            bitmapOps.outHeight = 32;
            bitmapOps.outWidth = 32;
            bitmapOps.inDensity = ScreenUtils.getScreenDensity(AppContext.getContext());
            bitmapOps.inScaled = true;
            batarrBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_robot_head_xs, bitmapOps);
        } else {
            // 头像原始图
            batarrBitmap = ImageLoader.getInstance().getBitmap(topicInfo.userInfo.headUrl);
        }

        // 白色背景中心坐标纵坐标偏移
        int offsety = 16;
        // title
        int title2ContentH = 6;
        // content
        int content2SloganH = 16;
        // 昵称字号
        int contentTextSize = 34;
        // 二维码
        String qrUrl = ShareUtils.buildTopicUrl(topicInfo);
        Bitmap qrCode = createAvatar(qrUrl, batarrBitmap);
        if (qrCode == null) {
            destBitmap.recycle();
            return null;
        }
        // Center the QR code horizontally and set its top so three fifths of it overlaps the
        // photo. For a code 128 px tall that is 720 − 76 = 644, leaving 52 px below the square.
        int centerX = (width - qrCode.getWidth()) / 2;
        int bitmapY = width - (qrCode.getHeight() * 3 / 5);
        canvas.drawBitmap(qrCode, centerX, bitmapY, paint);
        // Text starts 16 − 6 = 10 px below the QR code. The nickname baseline is 34 px (its text
        // size) further down, and the slogan top is 16 px below that baseline.
        int contentY = bitmapY + qrCode.getHeight() + offsety - title2ContentH;
        qrCode.recycle();
        // content
        TextPaint titlePaint = new TextPaint();
        titlePaint.setColor(ResourceUtils.getColor(R.color.com_text_tx1));
        titlePaint.setTextSize(contentTextSize);
        // 作者昵称
        String authorNickname = topicInfo.userInfo.nickname;
        float textWidth = StaticLayout.getDesiredWidth(authorNickname, titlePaint);
        // centerX is recomputed from the nickname's measured width so the name is centered rather
        // than aligned with the QR code.
        centerX = (width - (int) textWidth) / 2;
        canvas.drawText(authorNickname ,
                centerX, contentY + contentTextSize, titlePaint);
        // slogan
        BitmapFactory.Options bitmapOps = new BitmapFactory.Options();
        bitmapOps.inJustDecodeBounds = false;
        bitmapOps.inDensity = ScreenUtils.getScreenDensity(AppContext.getContext());
        bitmapOps.inScaled = true;
        Bitmap slogan = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.share_image_slogo, bitmapOps);
        int sloganX = (width - slogan.getWidth()) / 2;
        int sloganY = contentY + contentTextSize + content2SloganH;
        canvas.drawBitmap(slogan, sloganX, sloganY, titlePaint);
        slogan.recycle();
        return destBitmap;
    }

    /**
     * 计算矩阵
     */
    private static Matrix scaleMatrix(Bitmap originBitmap, int targetSize) {
        // 缩放比例因子
        float scalePoint;
        // 偏移量
        int offsetX = 0;
        // Builds a center-crop matrix: the shorter side is scaled to targetSize and the longer
        // side is shifted back by half its overflow. A 1000×500 bitmap with target 720 scales by
        // 1.44 to 1440×720 and shifts x by (500 − 1000) × 1.44 / 2 = −360, putting the middle 720
        // px at 0..720. The matrix does not clip; any overflow lands wherever the caller's canvas
        // allows.
        int offsetY = 0;
        int originW = originBitmap.getWidth();
        int originoH = originBitmap.getHeight();
        if (originW > originoH) {
            scalePoint = targetSize * 1.0f / originoH;
            offsetX = (int) ((originoH - originW) * scalePoint / 2);
        } else {
            scalePoint = targetSize * 1.0f / originW;
            offsetY = (int) ((originW - originoH) * scalePoint / 2);
        }
        Matrix sizeMatrix = new Matrix();
        sizeMatrix.preTranslate(offsetX, offsetY);
        // preTranslate then preScale yields translate·scale, so points are scaled first and then
        // moved by the already-scaled offset.
        sizeMatrix.preScale(scalePoint, scalePoint);
        return sizeMatrix;
    }

    /**
     * topic分享海报
     */
    public static Bitmap createTopicShareImage(TopicInfo topicInfo) {
        // Builds a 720-wide poster whose height grows with the content text. It holds the preview
        // cropped to a square inside 32 px margins, the text below it, then the logo and a
        // right-aligned "by：" plus nickname line. Returns null if the preview is not cached.
        Bitmap destBitmap = null;
        // 背景是否可用
        if (!ImageLoader.getInstance().isCached(topicInfo.getPreviewUrl())) {
            return null;
        }
        int width = 720;
        int margin = 32;
        // Space inside the margins: 720 − 2 × 32 = 656, the image's side length.
        int max = width - (margin * 2);
        int contentH = 80;
        // content
        int contentTextSize = 24;
        StaticLayout contentTextLayout = null;
        TextPaint contentTextPaint = new TextPaint();
        int textColor = ResourceUtils.getColor(R.color.com_text_tx2);
        contentTextPaint.setTypeface(TypefaceCache.getInstance().getTypeface("fonts/bottle_share_font.ttf"));
        contentTextPaint.setAntiAlias(true);
        contentTextPaint.setFilterBitmap(true);
        contentTextPaint.setColor(textColor);
        contentTextPaint.setTextSize(contentTextSize);
        if (!TextUtils.isEmpty(topicInfo.content)) {
            // Text wraps at a fixed 405 px; its height replaces the 80 px minimum only when
            // taller.
            contentTextLayout = new StaticLayout(topicInfo.content, contentTextPaint, 405,
                    Layout.Alignment.ALIGN_NORMAL, 1.f, 0, false);
            // 最小高度为80
            contentH = Math.max(contentH, contentTextLayout.getHeight());
        }
        // logo
        BitmapFactory.Options bitmapOps = new BitmapFactory.Options();
        bitmapOps.inJustDecodeBounds = false;
        bitmapOps.inDensity = ScreenUtils.getScreenDensity(AppContext.getContext());
        bitmapOps.inScaled = true;
        Bitmap logo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.topic_share_logo, bitmapOps);
        // The 720 term covers the top margin, the 656 px image and a 32 px gap; then come the text
        // block, a margin, the logo and a bottom margin. A 40 px logo with 80 px of text gives 40
        // + 800 + 64 = 904.
        int height = logo.getHeight() + (contentH + width) + (margin * 2);
        int byTextSize = 20;
        // 动态创建
        destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // 背景色填充为白色
        canvas.drawColor(Color.WHITE);
        // 图片按比例缩小为(width - 64)，扣除两边Margin
        Bitmap back = ImageLoader.getInstance().getBitmap(topicInfo.getPreviewUrl());
        Matrix sizeMatrix = scaleMatrix(back, max);
        canvas.save();
        canvas.translate(margin, margin);
        canvas.drawBitmap(back, sizeMatrix, paint);
        canvas.restore();
        // 内容出掉左右Margin
        if (!TextUtils.isEmpty(topicInfo.content) && contentTextLayout != null) {
            canvas.save();
            // Text starts at y = 720, 32 px below the image's bottom edge at 32 + 656 = 688.
            canvas.translate(margin, width);
            contentTextLayout.draw(canvas);
            canvas.restore();
        }
        // 绘制logo
        canvas.drawBitmap(logo, margin, width + contentH + margin, paint);
        // 绘制BY
        textColor = ResourceUtils.getColor(R.color.com_text_tips);
        // The content paint is reused for the byline at 20 px in the tips color, and switched back
        // to the content color before the nickname is drawn.
        contentTextPaint.setColor(textColor);
        contentTextPaint.setTextSize(byTextSize);
        // 固定格式内容为
        String listTopic = "by：";
        String nickName = topicInfo.userInfo.nickname;
        // 右对齐显示
        int byLenght = (int) StaticLayout.getDesiredWidth(listTopic, contentTextPaint);
        // Both widths are measured first so "by：" sits directly left of the nickname. The pair
        // ends at the right margin, with both baselines at height − 32.
        int nickLenght = (int) StaticLayout.getDesiredWidth(nickName, contentTextPaint);
        canvas.drawText(listTopic,
                width - margin - byLenght - nickLenght, height - margin, contentTextPaint);
        textColor = ResourceUtils.getColor(R.color.com_text_tx2);
        contentTextPaint.setColor(textColor);
        canvas.drawText(nickName,
                width - margin - nickLenght, height - margin, contentTextPaint);
        logo.recycle();
        return destBitmap;
    }

}
