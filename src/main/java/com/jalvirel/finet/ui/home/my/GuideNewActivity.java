/*
 * Shows a five-page swipeable introduction whose images follow the app language, then lets the
 * user leave it for the main screen. initViews looks up the pager and the go button, then
 * getWeclom inflates the pages, fills viewList, wires the page listener and attaches an adapter
 * that hands out those same prebuilt views. The go button is shown only while the last page is
 * selected, and its click, registered in initListeners, opens MainActivity and finishes this
 * activity.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideNewActivity extends BaseActivity implements OnClickListener{
   

    private ViewPager vp_guide;
    private ImageView tv_go;
    private LinearLayout ll_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling the base onCreate so the value is already in place while the base
        // class runs.
        showMenuButton = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        // Static, so once any instance reaches initViews the flag stays true for the rest of the
        // process.
        isInstanced=true;
        setStatusBarColor();
        vp_guide = (ViewPager) findViewById(R.id.guide_vp_guide);
        tv_go = (ImageView) findViewById(R.id.guide_tv_go);
        if (FinetSettings.isLanguageCN(this)) {
            tv_go.setBackgroundResource(R.mipmap.splash_in);
        } else {
            tv_go.setBackgroundResource(R.mipmap.splash_in_f);
        }
        ll_points = (LinearLayout) findViewById(R.id.guide_ll_points);
        // Must run after vp_guide and tv_go are looked up, since it attaches the adapter and the
        // page listener to them.
        getWeclom();
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view itself, so an identity
                // check is enough.
                return view == object;
            }

            // 加载页面
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and kept in viewList, so the same view is added back
                // whenever the pager needs that position again.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            // 销毁页面
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes only the view from the container; it stays in viewList for reuse.
                container.removeView(viewList.get(position));
            }
        };
    }

    @Override
    public void setTopBar() {
    }

    private PagerAdapter adapter;
    private List<View> viewList = new ArrayList<View>();
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;

    /**
     * Each page layout holds one ImageView whose background carries the page artwork; Chinese
     * settings pick the plain images and other languages the "_f" variants.
     */
    private void getWeclom() {
        layout1 = (RelativeLayout) View.inflate(this, R.layout.spalsh_first, null);
        iv1 = (ImageView) layout1.findViewById(R.id.iv1);

        layout2 = (RelativeLayout) View.inflate(this, R.layout.spalsh_two, null);
        iv2 = (ImageView) layout2.findViewById(R.id.iv2);

        layout3 = (RelativeLayout) View.inflate(this, R.layout.spalsh_three, null);
        iv3 = (ImageView) layout3.findViewById(R.id.iv3);

        layout4 = (RelativeLayout) View.inflate(this, R.layout.spalsh_four, null);
        iv4 = (ImageView) layout4.findViewById(R.id.iv4);

        layout5 = (RelativeLayout) View.inflate(this, R.layout.spalsh_five, null);
        iv5 = (ImageView) layout5.findViewById(R.id.iv5);


        if (FinetSettings.isLanguageCN(this)) {
            iv1.setBackgroundResource(R.mipmap.first);
            iv2.setBackgroundResource(R.mipmap.two);
            iv3.setBackgroundResource(R.mipmap.three);
            iv4.setBackgroundResource(R.mipmap.four);
            iv5.setBackgroundResource(R.mipmap.five);
        } else {
            iv1.setBackgroundResource(R.mipmap.first_f);
            iv2.setBackgroundResource(R.mipmap.two_f);
            iv3.setBackgroundResource(R.mipmap.three_f);
            iv4.setBackgroundResource(R.mipmap.four_f);
            iv5.setBackgroundResource(R.mipmap.five_f);
        }

        // The order added here is the swipe order, and the last one added is the page that reveals
        // the go button.
        viewList.add(layout1);
        viewList.add(layout2);
        viewList.add(layout3);
        viewList.add(layout4);
        viewList.add(layout5);

        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // 加载页面
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            // 销毁页面
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(viewList.get(position));
            }
        };

        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // With five pages, only position 4 (size 5 minus 1) shows the button; positions 0
                // to 3 hide it again when swiping back.
                if (position == viewList.size() - 1) {
                    tv_go.setVisibility(View.VISIBLE);
                } else {
                    tv_go.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vp_guide.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        tv_go.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onClick(View v) {
        // Only tv_go uses this listener, so any click here leaves the guide; finish() keeps Back
        // from returning to it.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * 状态栏沉浸
     */
    @Override
    protected void setStatusBarColor() {
        /* 更新状态栏颜色，白色背景黑色字体 */
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    private void setStatusBarColorNight() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = context.getWindow();
        // The translucent flag must be cleared and the bar-background flag added, or the color set
        // next is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.gray_d15));
        // Resets all system UI flags, including a light status bar, so the icons draw light on the
        // gray bar.
        window.getDecorView().setSystemUiVisibility(0);
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            // Lets the content draw without system-window padding, and requesting insets makes
            // that take effect at once.
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    public static boolean isInstanced;
}
