/*
 * Shows one image, from the "imgUrl" extra, full screen over a black background. The image is
 * loaded twice: at once into a plain ImageView, and into a zoomable PhotoView only after the
 * window's enter transition ends. The PhotoView load happens straight away on systems without
 * transitions. The background drawable is shared between initBackground and the PullBackLayout
 * callbacks. Its alpha fades as the user drags, and a completed pull or a tap on the image closes
 * the screen with the return transition.
 */
package com.jalvirel.finet.ui.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.view.PullBackLayout;

public class ImageDetailActivity extends BaseActivity implements PullBackLayout.Callback {

    private PhotoView iv_full;
    private ImageView mPhotoIv;
    private PullBackLayout mPullBackLayout;
    private ColorDrawable mBackground;

    private String imgUrl;

    private int dWidth,dHeight;

    @Override
    public int setContentView() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initViews() {
        mPhotoIv = (ImageView) findViewById(R.id.photo_iv);
        iv_full = (PhotoView) findViewById(R.id.photo_touch_iv);
        mPullBackLayout = (PullBackLayout) findViewById(R.id.pull_back_layout);
        mPullBackLayout.setCallback(this);

        // The extra must be non-null, or trim() throws.
        imgUrl = getIntent().getStringExtra("imgUrl").trim();
        LogUtils.e("daa","imgUrl="+imgUrl);
        dWidth = ScreenUtil.getScreenWidth(context);
        dHeight = ScreenUtil.getScreenHeight(context);

        // The plain image is loaded first so something is visible during the transition. The
        // background must exist before any onPull call uses it.
        showPhotoIv();
        initBackground();
        initLazyLoadView();
    }

    private void showPhotoTouchView(){
        Glide.with(this)
                .load(imgUrl)
                .into(iv_full);
    }

    private void showPhotoIv(){
        Glide.with(this)
                .load(imgUrl)
                .into(mPhotoIv);
    }

    // Load the zoomable image only after the enter transition has finished
    private void initLazyLoadView(){
        // Window enter transitions exist only from API 21, so older systems load the zoomable view
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    showPhotoTouchView();
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            showPhotoTouchView();
        }
    }

    @SuppressWarnings("deprecation")
    private void initBackground() {
        // The drawable is set on the layout root, the first child of the content frame. onPull
        // later changes the alpha of this same instance.
        mBackground = new ColorDrawable(Color.BLACK);
        ((ViewGroup)
                context.findViewById(android.R.id.content))
                .getChildAt(0).setBackgroundDrawable(mBackground);
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {
        // Tapping the zoomable image closes the screen through the return transition, the same way
        // a completed pull does.
        iv_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDetailActivity.this.supportFinishAfterTransition();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPull(float progress) {
        LogUtils.e("progress = "+progress);
        // Progress is tripled and capped at 1, so the fade ends a third of the way into the pull.
        // For example, 0.1 becomes 0.3 and alpha (int)(255 * 0.7) = 178, while 0.4 becomes 1.2, is
        // capped to 1 and gives alpha 0.
        progress = Math.min(1f, progress * 3f);
        mBackground.setAlpha((int) (0xff * (1f - progress)));
    }

    @Override
    public void onPullCancel() {

    }

    @Override
    public void onPullComplete() {
        supportFinishAfterTransition();
    }

}
