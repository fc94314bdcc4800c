package com.library.baseui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import res.R;

/**
 * The loading and failure states of a screen: a fixed image with a turning ring while loading,
 * a failure image that reloads when tapped.
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {
    /** loadType of a reset from the failure view */
    public static final int LOAD_FAILURE_RESET = 1;
    private View loadingView;
    private ImageView fixationIv;
    private ImageView tailorIv;
    private View failureView;
    private ImageView failureIv;
    private LoadingCallbacks.OnResetLoadingListener onResetLoadingListener;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mbase_view_loading, this);
        loadingView = findViewById(R.id.loading_ll);
        fixationIv = (ImageView) findViewById(R.id.loading_fixation_iv);
        tailorIv = (ImageView) findViewById(R.id.loading_tailor_iv);
        failureView = findViewById(R.id.loading_failure_ll);
        failureIv = (ImageView) findViewById(R.id.loading_failure_iv);
        failureView.setOnClickListener(this);
        setClickable(true);
    }

    /**
     * Sets the images: the fixed centre, the turning ring and the failure image.
     */
    public void initLoading(Context context, int fixationRes, int tailorRes, int failureRes) {
        fixationIv.setImageResource(fixationRes);
        tailorIv.setImageResource(tailorRes);
        failureIv.setImageResource(failureRes);
    }

    public void setOnResetLoagding(LoadingCallbacks.OnResetLoadingListener onResetLoadingListener) {
        this.onResetLoadingListener = onResetLoadingListener;
    }

    /**
     * Shows the loading state.
     */
    public void startLoading() {
        failureView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        tailorIv.startAnimation(rotate);
    }

    /**
     * Ends the loading animation.
     */
    public void stopLoading() {
        tailorIv.clearAnimation();
    }

    /**
     * Shows the failure state; a tap on it loads again.
     */
    public void showFailure() {
        stopLoading();
        loadingView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        startLoading();
        if (onResetLoadingListener != null) {
            onResetLoadingListener.onResetLoading(LOAD_FAILURE_RESET);
        }
    }
}
