/*
 * Dialog that presents a sticker's link data. The constructor stores the sticker and the confirm
 * listener, then builds the view at once, filling a poster image, title, content and a
 * remaining-days line from the sticker's link. The confirm text gets a click handler that, when a
 * listener is set, dismisses the dialog and then calls the listener. The remaining-days line is
 * hidden when the sticker's tag type is 1.
 */
package com.cynotro.pingo.topic.post.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.topic.post.sticker.Sticker;

public class StickerDialog extends Dialog {
    private static final String TAG = StickerDialog.class.getSimpleName();

    private Sticker stickerData;

    private ImageView posterImage;

    private TextView titleText;

    private TextView contentText;

    private TextView remainDaysText;

    private TextView confirmText;

    /**
     * Package-visible so the confirm click handler can read it; when it is null, confirm clicks do
     * nothing.
     */
    ConfirmListener confirmListener;

    public StickerDialog(Context context, Sticker stickerData, ConfirmListener listener) {
        super(context, R.style.jd_dialog);
        this.stickerData = stickerData;
        this.confirmListener = listener;
        initViews();
    }

    private void initViews() {
        View content = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_sticker_activity, null);

        posterImage = (ImageView) content.findViewById(R.id.poster_image);
        titleText = (TextView) content.findViewById(R.id.title_text);
        contentText = (TextView) content.findViewById(R.id.content_text);
        remainDaysText = (TextView) content.findViewById(R.id.remain_days_text);
        confirmText = (TextView) content.findViewById(R.id.confirm_text);

        // Reads the link without a null check, so the sticker must carry a link when the dialog is
        // built.
        Sticker.StickerLink link = stickerData.link;

        ImageLoader.getInstance().displayImage(link.url, posterImage, 0);
        titleText.setText(link.title);
        contentText.setText(link.content);
        remainDaysText.setText(formatRemainDays(link.remainDays));
        confirmText.setOnClickListener(new StickerDialogConfirmListener(this));

        if (stickerData.tagType == 1) {
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            remainDaysText.setVisibility(View.INVISIBLE);
        }

        this.setContentView(content);
    }

    /**
     * Builds the text as prefix, space, number, space, suffix, and colours only the number yellow
     * at 1.2 times the size. For example, with remainDays 12 the spans start right after the
     * prefix and its space and cover exactly two characters.
     */
    private SpannableString formatRemainDays(int remainDays) {
        String num = String.valueOf(remainDays);
        String prefix = "\u5269\u4f59";
        String suffix = "\u5929";

        int prefixSpace = (prefix + " ").length();
        int numEnd = prefixSpace + num.length();
        String content = prefix + " " + num + " " + suffix;
        SpannableString spannableString = new SpannableString(content);
        int yellow = ResourceUtils.getColor(R.color.com_text_yellow);
        spannableString.setSpan(new ForegroundColorSpan(yellow), prefixSpace, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), prefixSpace, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
