/*
 * Holds a QR code's content and colour, set through Builder with black as the default colour and
 * frozen by build. encodeQR draws it 300 pixels square on white through App.creatQRCode, so it
 * returns null whenever that method does.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.torterex.kewuyou.fast.mobile.app.App;

/**
 * A QR code of the contents in the given colour on white, for tickets.
 */
public class QREncode {

    /**
     * The side of the square bitmap, in pixels.
     */
    private static final int SIZE = 300;

    private final String contents;
    private final int color;

    private QREncode(Builder builder) {
        this.contents = builder.contents;
        this.color = builder.color;
    }

    public static Bitmap encodeQR(QREncode qrEncode) {
        // If contents was never set, the null content ends in App.creatQRCode's catch and null is
        // returned.
        return App.creatQRCode(qrEncode.contents, SIZE, SIZE, Color.WHITE, qrEncode.color);
    }

    public static class Builder {
        private String contents;
        private int color = Color.BLACK;

        public Builder(Context context) {
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
