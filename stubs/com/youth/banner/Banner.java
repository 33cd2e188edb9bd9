/*
 * Stand-in for youth banner 1.4 (not served by any registry here): shows one image at a time
 * through the given ImageLoader, moves to the next one every delay while auto-play is on, and
 * reports a tap with the position shown.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /** Plain colours under the images, so that each page shows when its image can't be loaded. */
    private static final int[] PAGE_COLOURS = {0xFF1E6FD9, 0xFFF08300, 0xFF1E9E4A};
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                show((current + 1) % pages.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style is ignored: this stub draws no indicator or title, which youth banner adds by
     * style.
     */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    /**
     * Pages switch with no animation, because the transformer is ignored; youth banner applies it
     * to its pager.
     */
    public Banner setBannerAnimation(Class<?> transformer) {
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(next);
        removeAllViews();
        pages.clear();
        for (Object path : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setBackgroundColor(PAGE_COLOURS[pages.size() % PAGE_COLOURS.length]);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(current);
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), path, page);
            }
        }
        show(0);
        if (autoPlay && pages.size() > 1) {
            postDelayed(next, delayTime);
        }
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
