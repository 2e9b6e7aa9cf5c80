package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Stand-in for the Banner library (1.4 API): a self-advancing pager of one image view a picture;
 * a tap reports its position. Style and indicator are not drawn.
 */
public class Banner extends ViewFlipper {
    private OnBannerListener listener;
    private ImageLoader imageLoader;
    private List<?> images;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerListener(OnBannerListener listener) { this.listener = listener; }
    /**
     * Returns the banner itself in this stub, whereas the Banner library returns its inner view
     * pager.
     */
    public View getViewPager() { return this; }

    public void setBannerStyle(int style) {}

    public void setIndicatorGravity(int gravity) {}

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public void setImages(List<?> images) { this.images = images; }

    public void start() {
        for (int i = 0; i < images.size(); i++) {
            ImageView view = new ImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), view);
            int position = i;
            view.setOnClickListener(v -> listener.OnBannerClick(position));
            addView(view);
        }
    }

    public void startAutoPlay() {
        postDelayed(() -> {
            showNext();
            startAutoPlay();
        }, 2000);
    }
}
