/*
 * Base activity that fixes the setup order for subclasses. onCreate registers the activity in
 * FinetApp.mActivities and sets the layout from setContentView(). It then adds a hidden
 * back-to-top button to the decor view and colors the status bar. Next it calls initViews,
 * setTopBar, initListeners and initData, and finally subscribes to menu-button relocation events.
 * showMenuButton2 adds a draggable floating menu button; dragging saves its position to shared
 * preferences and posts an RxBus event. Each subscribed BaseActivity then moves its own button to
 * the saved spot, so the button keeps its place across screens.
 */
package com.jalvirel.finet.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.ResetMenuButtonLocationEvent;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.view.dialog.MenuDialog;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述：activity的基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    protected boolean showMenuButton = true;
    ImageView mMenuButton;
    MenuDialog mMenuDialog;
    /**
     * Side length of the menu button in dp, converted with dp2px where used.
     */
    final int menuSize = 45;

    protected ImageView toTop;

    public Activity context;
    public String activityName;

    private Subscription subscription;
    /**
     * Cached by showMenuButton2 and subtracted from raw touch Y in the drag handler; stays 0 until
     * that method runs.
     */
    int statusHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityName = getClass().getName();
        //添加到list集合中
        FinetApp.mActivities.add(this);
        // The layout must exist before setStatusBarColor, which reads the content view's first
        // child.
        setContentView(setContentView());
        initToTopView();
        setStatusBarColor();
        initViews();
        setTopBar();
        initListeners();
        initData();
        // Subscribing last keeps relocation events from reaching a half-built activity; onDestroy
        // unsubscribes this field without a null check, so it must be set here.
        registerObserver();

    }

    private void registerObserver() {
        subscription = RxBus.getInstance().toObservable(ResetMenuButtonLocationEvent.class).subscribe(new Action1<ResetMenuButtonLocationEvent>() {
            @Override
            public void call(ResetMenuButtonLocationEvent event) {
                resetLocation();
            }
        });
    }

    @Override
    protected void onResume() {
        // Repositioning here picks up any drag made while another activity was in front.
        resetLocation();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        FinetApp.mActivities.remove(this);
        subscription.unsubscribe();
        super.onDestroy();
    }

    public abstract int setContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();



    public abstract void setTopBar();

    private void initToTopView() {
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        toTop = new ImageView(this);
        toTop.setImageResource(R.drawable.ic_to_top);
        // Size is 100 x 100 raw pixels, while the margins are 20 dp right and 60 dp bottom,
        // anchored to the bottom-right corner.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(100, 100);
        layoutParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParam.setMargins(0, 0, DensityUtil.dp2px(this, 20), DensityUtil.dp2px(this, 60));
        rootView.addView(toTop, layoutParam);
        toTop.setVisibility(View.GONE);
    }

    protected void setToTopViewLocation(int marginRight, int marginBottom) {
        if (toTop != null) {
            // Only changes margins and does not call requestLayout, so the move shows on the
            // view's next layout pass.
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) toTop.getLayoutParams();
            layoutParam.setMargins(0, 0, DensityUtil.dp2px(this, marginRight), DensityUtil.dp2px(this, marginBottom));
        }
    }
    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            // The translucent flag is cleared because it would override the black color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.black));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            // Turning off fitsSystemWindows on the layout root and reapplying insets stops the
            // root from being padded for the status bar.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    protected void showMenuButton2() {
        mMenuButton = new ImageView(this);
        mMenuButton.setOnTouchListener(new MyOnTouchListener());
        mMenuButton.setTag("menuButton");
        mMenuButton.setOnClickListener(new MenuClickListener());

        statusHeight = ScreenUtil.getStatusHeight(this);

        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(DensityUtil.dp2px(context,menuSize), DensityUtil.dp2px(context,menuSize));
        layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
        // The button starts flush with the right edge a third of the way down; e.g. 1080 px width
        // at 3x density gives a 135 px button and x = 945.
        int x = ScreenUtil.getScreenWidth(context)-DensityUtil.dp2px(context,menuSize);
        int y = ScreenUtil.getScreenHeight(context)/3;
        layoutParam.setMargins(x, y, 0, 0);
        rootView.addView(mMenuButton, layoutParam);
        mMenuButton.setVisibility(View.VISIBLE);
    }


    public void showMenuView(){
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(context,R.style.Theme_Dialog_From_Left);
        }
        mMenuDialog.show();

        Window dialogWindow = mMenuDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context)*2/3;
        lp.height = ScreenUtil.getScreenHeight(context);
        dialogWindow.setGravity(Gravity.LEFT);
    }
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMenuView();
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        int x = 0;
        int y = 0;
        boolean canMove;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Offsets of half the button size put the button's centre under the finger when the
            // value is used as a left/top margin; Y also drops the status bar height.
            int rawX = (int) event.getRawX() - v.getWidth()/2;
            int rawY = (int) event.getRawY() - statusHeight - v.getHeight()/2;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only after the finger moves more than 50 px on either axis;
                    // once canMove is set, later moves follow with no threshold, so small jitters
                    // still count as a tap.
                    if (Math.abs(event.getRawX() - x) > 50 || Math.abs(event.getRawY() - y) > 50 || canMove) {
                        LogUtils.e("rawY = "+rawY);
                        // Clamps Y so the button stays at least half its height below the top.
                        if (rawY < v.getHeight()/2) {
                            rawY = v.getHeight()/2;
                        }
                        canMove = true;
                        SharePrefUtil.saveInt(context, "MenuButtonLocationX", rawX);
                        SharePrefUtil.saveInt(context, "MenuButtonLocationY", rawY);
                        // The position is saved before the event is posted because resetLocation
                        // reads it back from preferences, not from the event.
                        RxBus.getInstance().post(new ResetMenuButtonLocationEvent());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Consuming the UP after a drag keeps the click listener from opening the
                    // menu; returning false on a tap lets the click go through.
                    if (canMove){
                        canMove = false;
                        smoothToSide(rawX);
                        return true;
                    }
                    canMove = false;
                    break;
            }
            return false;
        }

        // 平滑移动菜单到屏幕边缘
        private void smoothToSide(int x) {
            ValueAnimator va;
            // Snaps to the half that holds x: the right half ends at screen width minus button
            // width, the left half at 10 px; only X animates and Y stays as saved.
            if (x > ScreenUtil.getScreenWidth(context) / 2) {
                va = ValueAnimator.ofInt(x, ScreenUtil.getScreenWidth(context) - mMenuButton.getWidth());
            } else {
                va = ValueAnimator.ofInt(x, 10);
            }
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int x = (int) animation.getAnimatedValue();
                    SharePrefUtil.saveInt(context, "MenuButtonLocationX", x);
                    RxBus.getInstance().post(new ResetMenuButtonLocationEvent());
                }
            });
            va.setDuration(300);
            va.start();
        }

    }

    private void resetLocation(){
        if (mMenuButton != null){
            int rawX = SharePrefUtil.getInt(context, "MenuButtonLocationX", 0);
            int rawY = SharePrefUtil.getInt(context, "MenuButtonLocationY", 0);
            // A drag always saves Y of at least half the button height, so a stored 0 means no
            // drag yet and the button keeps its initial margins.
            if (rawY != 0){
                ((FrameLayout.LayoutParams)mMenuButton.getLayoutParams()).setMargins(rawX, rawY, 0, 0);
                mMenuButton.requestLayout();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
