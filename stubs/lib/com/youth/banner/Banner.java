// Stand-in for Banner 1.4.x (com.youth.banner.Banner): a FrameLayout showing one image at a time through the
// ImageLoader, moving on to the next every delay time while it has more than one, with an indicator (dots or
// "n/total") at the bottom; a tap reports the shown image's position, counted from 1, to the click listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final TextView indicator;
    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private int delayTime = 2000;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private OnBannerClickListener onBannerClickListener;
    private int current;
    private boolean started;
    /**
     * Each tick only swaps the picture in one ImageView, with no slide animation and no swiping,
     * unlike Banner, whose images sit in a ViewPager that slides and can be dragged.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showImage((current + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            if (onBannerClickListener != null && !images.isEmpty()) {
                onBannerClickListener.OnBannerClick(current + 1);
            }
        });
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
        return this;
    }

    /** Shows the first image and starts moving through the images; called after the setters. */
    public Banner start() {
        started = true;
        int gravity = indicatorGravity == BannerConfig.LEFT ? Gravity.START
                : indicatorGravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        indicator.requestLayout();
        showImage(0);
        schedule();
        return this;
    }

    private void schedule() {
        removeCallbacks(next);
        if (started && images.size() > 1) {
            postDelayed(next, delayTime);
        }
    }

    private void showImage(int position) {
        current = position;
        if (images.isEmpty()) {
            imageView.setImageDrawable(null);
            indicator.setVisibility(GONE);
            return;
        }
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
        if (bannerStyle == BannerConfig.NUM_INDICATOR) {
            indicator.setText((position + 1) + "/" + images.size());
        } else {
            // The dots here are text characters, where Banner draws one small image view per image
            // as its circle indicator.
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                dots.append(i == position ? '●' : '○');
            }
            indicator.setText(dots);
        }
        indicator.setVisibility(bannerStyle == BannerConfig.NOT_INDICATOR ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
