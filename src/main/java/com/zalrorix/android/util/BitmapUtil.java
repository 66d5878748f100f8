/*
 * Helpers for sizing and shaping bitmaps for display. getBitmapWidHeightByScreen fits an image's
 * width and height to the screen, optionally divided by a factor, keeps the aspect ratio and
 * returns the size as a BitmapModel. toRoundCorner draws a copy of a bitmap clipped to a rounded
 * rectangle.
 */
package com.zalrorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zalrorix.android.model.BitmapModel;

public class BitmapUtil {
    /**
     * 根据图片实际宽高以及屏幕宽高计算合适的宽高
     *
     * @param bitmap
     * @return BitmapModel
     */
    public static BitmapModel getBitmapWidHeightByScreen(Context context, Bitmap bitmap, boolean isOver) {
        return getBitmapWidHeightByScreen(context, bitmap.getWidth(), bitmap.getHeight(), isOver, 1);
    }

    /**
     * context must be an Activity because it is cast for the display size, and mImageMulti must be
     * non-zero because it divides the screen size. wPoint and hPoint say how many screens wide and
     * high the image is, and the larger one decides which side is pinned. Example: screen
     * 1080x1920, multi 1, image 2160x1920 gives wPoint 2 and hPoint 1, so width 1080 and height
     * 1080*1920/2160 = 960. With isOver a smaller image is scaled up the same way; without it, it
     * keeps its own size.
     */
    public static BitmapModel getBitmapWidHeightByScreen(Context context, int width, int height, boolean isOver, int mImageMulti) {
        int disWid = 0;
        int disHei = 0;
        disWid = PhoneUtil.getDisplayWidth((Activity) context) / mImageMulti;
        disHei = PhoneUtil.getDisplayHeight((Activity) context) / mImageMulti;
        float wPoint = width / (float) disWid;
        float hPoint = height / (float) disHei;
        float hw = height / (float) width;
        float wh = width / (float) height;
        BitmapModel bitmapModel = new BitmapModel();
        if (wPoint <= 1 && hPoint <= 1 && isOver) {
            if (wPoint >= hPoint) {
                bitmapModel.setWidth(disWid);
                bitmapModel.setHeight((int) (disWid * hw));
            } else if (wPoint < hPoint) {
                bitmapModel.setHeight(disHei);
                bitmapModel.setWidth((int) (disHei * wh));
            }
        } else if (wPoint <= 1 && hPoint <= 1 && !isOver) {
            bitmapModel.setWidth(width);
            bitmapModel.setHeight(height);
        } else if (wPoint > 1 && hPoint <= 1) {
            bitmapModel.setWidth(disWid);
            bitmapModel.setHeight((int) (disWid * hw));
        } else if (wPoint <= 1 && hPoint > 1) {
            bitmapModel.setHeight(disHei);
            bitmapModel.setWidth((int) (disHei * wh));
        } else if (wPoint > 1 && hPoint > 1) {
            // When both sides are too big, the more oversized side is pinned, so the other side
            // also ends up within the screen.
            if (wPoint >= hPoint) {
                bitmapModel.setWidth(disWid);
                bitmapModel.setHeight((int) (disWid * hw));
            } else {
                bitmapModel.setHeight(disHei);
                bitmapModel.setWidth((int) (disHei * wh));
            }
        }
        return bitmapModel;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, or null for a null or recycled input, and
     * leaves the source unchanged. Passing -1 for either radius uses the bitmap's full width or
     * height as that corner radius.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int roundPixelWidth,
                                       int roundPixelHeight) {
        Bitmap output = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();

            Log.e("tag", "bitmap.getWidth() = " + bitmap.getWidth());
            Log.e("tag", "bitmap.getHeight() = " + bitmap.getHeight());

            Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectDes = new RectF(rectSrc);

            float roundW = bitmap.getWidth();
            float roundH = bitmap.getHeight();

            if (roundPixelWidth == -1) {
                roundW = bitmap.getWidth();
            } else {
                roundW = roundPixelWidth;
            }
            if (roundPixelHeight == -1) {
                roundH = bitmap.getHeight();
            } else {
                roundH = roundPixelHeight;
            }

            paint.setAntiAlias(true);
            // Clears the output to transparent, then paints the rounded rectangle that serves as
            // the mask.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectDes, roundW, roundH, paint);

            // SRC_IN keeps the source bitmap only where the mask was painted, so pixels outside
            // the rounded corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, rectSrc, rectSrc, paint);

        }
        return output;
    }
}
