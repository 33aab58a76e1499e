/*
 * Working replacement for RubberStamp (com.vinaygaba.rubberstamp.RubberStamp): no registry here
 * serves it. addStamp draws the stamp bitmap onto a new mutable ARGB_8888 copy of the base, at the
 * configured position, alpha and rotation (around the stamp's centre).
 */
package com.vinaygaba.rubberstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RubberStamp {

    public RubberStamp(Context context) {
    }

    public Bitmap addStamp(RubberStampConfig config) {
        Bitmap base = config.getBase();
        int width = base.getWidth();
        int height = base.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);

        Bitmap stamp = config.getRubberStamp();
        if (stamp == null) {
            return result;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(config.getAlpha());

        int stampWidth = stamp.getWidth();
        int stampHeight = stamp.getHeight();

        int left;
        int top;
        // TILE also falls to the defaults in both switches, so one stamp is drawn at the top left,
        // whereas the library repeats the stamp over the whole base for TILE.
        switch (config.getRubberStampPosition()) {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                left = (width - stampWidth) / 2;
                break;
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                left = width - stampWidth;
                break;
            default:
                left = 0;
        }
        switch (config.getRubberStampPosition()) {
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                top = (height - stampHeight) / 2;
                break;
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                top = height - stampHeight;
                break;
            default:
                top = 0;
        }
        drawStamp(canvas, stamp, left, top, config.getRotation(), paint);
        return result;
    }

    private static void drawStamp(Canvas canvas, Bitmap stamp, int left, int top, float rotation, Paint paint) {
        canvas.save();
        canvas.rotate(rotation, left + stamp.getWidth() / 2f, top + stamp.getHeight() / 2f);
        canvas.drawBitmap(stamp, left, top, paint);
        canvas.restore();
    }
}
