/*
 * Builds QR code bitmaps with ZXing at error correction level H. encodeQrCode turns text into
 * black modules on a transparent square. encodeQrCodeWithLogo draws that square inside a white
 * border and paints a logo over its centre on a white rounded plate.
 */
package com.cynotro.pingo.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public final class QrCodes {

    public static Bitmap encodeQrCode(String content, int qrCodeSize) throws WriterException {

        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Zero margin leaves no quiet zone in the matrix; the logo variant adds its own white
        // border instead.
        hints.put(EncodeHintType.MARGIN, 0);

        QRCodeWriter writer = new QRCodeWriter();
        // The matrix is at least qrCodeSize on each side; ZXing enlarges it when the code needs
        // more pixels than requested.
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black; unset entries stay 0, which is fully
                // transparent in ARGB_8888.
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        bitMatrix.clear();

        return bitmap;
    }

    /**
     * The result is qrCodeSize + 2*margin on each side; gap pads the plate around the logo and
     * cornerRadius rounds its corners.
     */
    public static Bitmap encodeQrCodeWithLogo(String content, int qrCodeSize, int margin, Bitmap logoBitmap, int gap, int cornerRadius) throws WriterException {

        Bitmap qrCodeBitmap = encodeQrCode(content, qrCodeSize);
        Bitmap logoQrCodeBitmap = Bitmap.createBitmap(qrCodeSize + margin * 2, qrCodeSize + margin * 2, qrCodeBitmap.getConfig());

        Canvas canvas = new Canvas(logoQrCodeBitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawBitmap(qrCodeBitmap, margin, margin, null);
        // These offsets centre the logo in the QR image; for example, qrCodeSize 300 and a
        // 60-pixel logo give 150 - 30 = 120.
        int deltaX = (qrCodeBitmap.getWidth() / 2 - logoBitmap.getWidth() / 2);
        int deltaY = (qrCodeBitmap.getHeight() / 2 - logoBitmap.getHeight() / 2);
        // In that example, with gap 5 and margin 10, the plate spans 125 to 195 on each axis and
        // the logo sits from 130 to 190.
        RectF rectF = new RectF(deltaX - gap + margin, deltaY - gap + margin, deltaX + gap + logoBitmap.getWidth() + margin, deltaY + gap + logoBitmap.getHeight() + margin);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        canvas.drawBitmap(logoBitmap, deltaX + margin, deltaY + margin, null);
        // The intermediate QR bitmap is recycled once drawn, so only the composed bitmap is handed
        // back.
        qrCodeBitmap.recycle();

        return logoQrCodeBitmap;
    }

}
