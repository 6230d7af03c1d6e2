// Stand-in for the AREditText rich editor (com.chinalwb.are.spans.AreImageSpan): an ImageSpan for an image given by
// URL. It shows a grey box until Glide has loaded the image, then the image, scaled down to the editor's width. Its
// source is the URL, so Html.toHtml writes it as <img src="URL">.
package com.chinalwb.are.spans;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AreImageSpan extends ImageSpan {
    public enum ImageType {
        URL
    }

    public AreImageSpan(EditText editText, String url) {
        super(new ImageDrawable(), url);
        ImageDrawable drawable = (ImageDrawable) getDrawable();
        int size = (int) (100 * editText.getResources().getDisplayMetrics().density);
        drawable.show(new ColorDrawable(0xFFEEEEEE), size, size);
        Glide.with(editText).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int available = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
                if (available <= 0) {
                    available = editText.getResources().getDisplayMetrics().widthPixels;
                }
                int width = resource.getIntrinsicWidth() > 0 ? Math.min(resource.getIntrinsicWidth(), available) : available;
                int height = resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0
                        ? resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth() : width;
                drawable.show(resource, width, height);
                // setting the span again makes the editor lay the line out anew (no text change is reported)
                Editable text = editText.getText();
                int start = text.getSpanStart(AreImageSpan.this);
                if (start >= 0) {
                    int end = text.getSpanEnd(AreImageSpan.this);
                    int flags = text.getSpanFlags(AreImageSpan.this);
                    text.removeSpan(AreImageSpan.this);
                    text.setSpan(AreImageSpan.this, start, end, flags);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Draws whatever it was last given to show: the grey box, then the loaded image. */
    private static final class ImageDrawable extends Drawable {
        private Drawable shown;

        void show(Drawable drawable, int width, int height) {
            shown = drawable;
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (shown != null) {
                shown.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
