/*
 * A full-screen menu overlay with six entries that slide up from below the screen on staggered
 * spring animations, and a toggle button that rotates as the menu opens and closes. Show and hide
 * both call cancelAnimations first, so the springs in mAnimations and the delayed runnables in
 * mPending from the earlier run are dropped before new ones are queued. Tapping the backdrop or
 * the bottom view closes the menu. Tapping an entry closes it and opens a screen, sending
 * signed-out users to login for the entries that need an account.
 */
package com.jalvirel.finet.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.animation.SpringAnimation;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.chat.ChatRoomActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.home.my.PointsCNActivity;
import com.jalvirel.finet.ui.home.my.SetActivity;
import com.jalvirel.finet.ui.home.my.portfolio.GroupActivity;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MainMenuCNView extends RelativeLayout implements View.OnClickListener {

    /**
     * The backdrop. It also hosts every delayed runnable, so posting and removing must both go
     * through this view.
     */
    private LinearLayout ll_alphaView;
    /**
     * Order ll01 to ll06 sets the stagger order of the show and hide springs.
     */
    private List<LinearLayout> allViews = new ArrayList<>();
    private ImageView menuClose;
    private Context mContext;
    private List<SpringAnimation> mAnimations = new ArrayList<>();
    private View bottomView;
    /**
     * Every runnable posted by postPending since the last cancel. Ones that already ran stay in
     * the list until then, and removing them again has no effect.
     */
    private List<Runnable> mPending = new ArrayList<>();

    public MainMenuCNView(Context context) {
        super(context);
        initView(context);
    }

    public MainMenuCNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainMenuCNView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by all three constructors. Inflates the menu layout into this view and wires every
     * click handler.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_main_menu_cn, this);
        ll_alphaView = (LinearLayout) findViewById(R.id.ll_alphaView);
        LinearLayout ll01 = (LinearLayout) findViewById(R.id.ll01);
        LinearLayout ll02 = (LinearLayout) findViewById(R.id.ll02);
        LinearLayout ll03 = (LinearLayout) findViewById(R.id.ll03);
        LinearLayout ll04 = (LinearLayout) findViewById(R.id.ll04);
        LinearLayout ll05 = (LinearLayout) findViewById(R.id.ll05);
        LinearLayout ll06 = (LinearLayout) findViewById(R.id.ll06);
        allViews.clear();
        allViews.add(ll01);
        allViews.add(ll02);
        allViews.add(ll03);
        allViews.add(ll04);
        allViews.add(ll05);
        allViews.add(ll06);
        ll_alphaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animationHide();
            }
        });
        ll01.setOnClickListener(this);
        ll02.setOnClickListener(this);
        ll03.setOnClickListener(this);
        ll04.setOnClickListener(this);
        ll05.setOnClickListener(this);
        ll06.setOnClickListener(this);
        menuClose = (ImageView) findViewById(R.id.menu_close);
        menuClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backdrop's visibility is the open or closed state the toggle reads.
                if (ll_alphaView.getVisibility() == VISIBLE) {
                    animationHide();
                } else {
                    animationShow();
                }
            }
        });
        bottomView = findViewById(R.id.bottomView);
        // Hidden until animationShow, so it only catches taps while the menu is open.
        bottomView.setVisibility(GONE);
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animationHide();
            }
        });
    }

    public void animationShow() {
        ll_alphaView.setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
        // Springs still running or waiting from a previous show or hide are cancelled so two
        // animations do not drive the same view.
        cancelAnimations();
        for (int i = 0; i < allViews.size(); i++) {
            final LinearLayout menuView = allViews.get(i);
            // Each entry starts one screen height below its place and springs back to translation
            // 0.
            menuView.setTranslationY(ScreenUtil.getScreenHeight(mContext));
            final SpringAnimation showAnimY = new SpringAnimation(menuView, SpringAnimation.TRANSLATION_Y, 0);
            showAnimY.getSpring().setStiffness(200);
            // A damping ratio below 1 lets the entry overshoot a little before it settles.
            showAnimY.getSpring().setDampingRatio(0.75f);
            mAnimations.add(showAnimY);
            postPending(new Runnable() {
                @Override
                public void run() {
                    showAnimY.start();
                }
            }, i * 50);
        }
        menuRotate(true);
    }

    public void animationHide() {
        // Running springs and pending starts are cancelled; the hide springs replace the list.
        cancelAnimations();
        for (int i = 0; i < allViews.size(); i++) {
            final LinearLayout menuView = allViews.get(i);
            final SpringAnimation hintAnimY = new SpringAnimation(menuView, SpringAnimation.TRANSLATION_Y, ScreenUtil.getScreenHeight(mContext));
            hintAnimY.getSpring().setStiffness(200);
            // Lower damping than on show, so the entries bounce more on the way out.
            hintAnimY.getSpring().setDampingRatio(0.2f);
            mAnimations.add(hintAnimY);
            postPending(new Runnable() {
                @Override
                public void run() {
                    hintAnimY.start();
                }
            }, (4 - i) * 50);
        }
        postPending(new Runnable() {
            @Override
            public void run() {
                ll_alphaView.setVisibility(GONE);
                bottomView.setVisibility(GONE);
            }
        }, 300);
        menuRotate(false);
    }

    /**
     * Records the runnable before posting it, so cancelAnimations can remove it with
     * removeCallbacks on the same view.
     */
    private void postPending(Runnable r, long delay) {
        mPending.add(r);
        ll_alphaView.postDelayed(r, delay);
    }

    /** Cancels the running springs and the delayed starts and hides still waiting to run. */
    private void cancelAnimations() {
        for (int i = 0; i < mAnimations.size(); i++) {
            mAnimations.get(i).cancel();
        }
        mAnimations.clear();
        for (Runnable r : mPending) {
            ll_alphaView.removeCallbacks(r);
        }
        mPending.clear();
    }

    /**
     * 菜单打开关闭动画
     * @param isShow true为开，false为关闭
     */
    private void menuRotate(final boolean isShow) {
        RotateAnimation rotate;
        if (isShow) {
            menuClose.setImageResource(R.drawable.ic_menu_close);
            rotate = new RotateAnimation(-45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(0f, -45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotate.setDuration(300);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    menuClose.setImageResource(R.drawable.ic_menu_open);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuClose.startAnimation(rotate);
    }

    @Override
    public void onClick(View v) {
        // Every entry closes the menu first; ll01 does nothing else.
        animationHide();
        switch (v.getId()) {
            case R.id.ll01:
                break;
            case R.id.ll02: {
                // ll02, ll04 and ll05 open their screen only for a signed-in user and open login
                // otherwise. ll03 and ll06 always open directly.
                if (UserUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, ChatRoomActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                }
            }
            break;
            case R.id.ll03:
                mContext.startActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.ll04: {
                if (UserUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, PointsCNActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                }
            }
            break;
            case R.id.ll05: {
                if (UserUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, GroupActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                }
            }
            break;
            case R.id.ll06:
                mContext.startActivity(new Intent(mContext, SetActivity.class));
                break;
        }
    }
}
