/*
 * Stacks a circle image under a loading image in a FrameLayout and spins the circle each time the
 * view is set visible. All three constructors run initViews, so the public image fields exist
 * before setVisibility uses them. Nothing here stops the spin; callers such as
 * LoadingDialog.dismiss clear the animations through the public fields.
 */
package com.base.bj.paysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.bj.paysdk.R;

public class PageLoadingView extends FrameLayout {
    private static  final int circleImageRes = R.mipmap.load_circle; 
    private static  final  int loadingImageRes =  R.mipmap.loading;
    public ImageView circleImage;
    public ImageView loadingImage;
    private Animation rotateAnimation;

    public PageLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // One wrap-content params object is shared by both images, so they sit at the same spot;
        // loadingImage, added second, draws on top.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        circleImage = new ImageView(context);
        circleImage.setImageResource(circleImageRes);
        circleImage.setLayoutParams(params);

        loadingImage = new ImageView(context);
        loadingImage.setImageResource(loadingImageRes);
        loadingImage.setLayoutParams(params);

        addView(circleImage);
        addView(loadingImage);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == android.view.View.VISIBLE) {
            // Every VISIBLE call builds a fresh animation, replacing the previous one: 0 to 359
            // degrees about the image's center, 1000 ms per turn, repeating forever at constant
            // speed.
            rotateAnimation = new RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());

            // Only the circle rotates, while loadingImage stays still above it.
            circleImage.startAnimation(rotateAnimation);
        }
    }
}
