/*
 * Working replacement for RubberStamp's configuration (com.vinaygaba.rubberstamp.RubberStampConfig):
 * no registry here serves it. The builder can be reused after build(); each build() takes a copy
 * of its current values.
 */
package com.vinaygaba.rubberstamp;

import android.graphics.Bitmap;

public class RubberStampConfig {

    private final Bitmap mBase;
    private final Bitmap mRubberStamp;
    private final int mAlpha;
    private final float mRotation;
    private final RubberStampPosition mPosition;

    private RubberStampConfig(RubberStampConfigBuilder builder) {
        mBase = builder.mBase;
        mRubberStamp = builder.mRubberStamp;
        mAlpha = builder.mAlpha;
        mRotation = builder.mRotation;
        mPosition = builder.mPosition;
    }

    public Bitmap getBase() {
        return mBase;
    }

    public Bitmap getRubberStamp() {
        return mRubberStamp;
    }

    /** 0 (transparent) to 255 (opaque). */
    public int getAlpha() {
        return mAlpha;
    }

    /** Degrees, clockwise, around the stamp's centre. */
    public float getRotation() {
        return mRotation;
    }

    public RubberStampPosition getRubberStampPosition() {
        return mPosition;
    }

    public static class RubberStampConfigBuilder {

        private Bitmap mBase;
        private Bitmap mRubberStamp;
        private int mAlpha = 255;
        private float mRotation;
        private RubberStampPosition mPosition = RubberStampPosition.CENTER;

        public RubberStampConfigBuilder base(Bitmap base) {
            mBase = base;
            return this;
        }

        /**
         * The library also accepts a text stamp given as a String; this stub takes bitmaps only.
         */
        public RubberStampConfigBuilder rubberStamp(Bitmap rubberStamp) {
            mRubberStamp = rubberStamp;
            return this;
        }

        public RubberStampConfigBuilder alpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        public RubberStampConfigBuilder rotation(float rotation) {
            mRotation = rotation;
            return this;
        }

        /**
         * The library also has an overload taking x and y for a CUSTOM position; this stub has
         * none.
         */
        public RubberStampConfigBuilder rubberStampPosition(RubberStampPosition position) {
            mPosition = position;
            return this;
        }

        public RubberStampConfig build() {
            return new RubberStampConfig(this);
        }
    }
}
