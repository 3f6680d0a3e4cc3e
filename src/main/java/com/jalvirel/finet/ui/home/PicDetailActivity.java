/*
 * Shows an article's images in a ViewPager with a position counter. initViews builds the image
 * list from the extras, installs ImagePagerAdapter, jumps to the tapped image and sets the
 * counter. The page listener then keeps the counter in step while swiping, and both the back area
 * and the cross button close the screen. The adapter reads the same imageUrls list, so the list
 * must be final before the adapter is set.
 */
package com.jalvirel.finet.ui.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The images of an article, one page each, opened at the tapped one. Extras: "imageUrls" (a
 * Serializable List<String>) and "curImageUrl"; an image missing from the list is shown alone.
 */
public class PicDetailActivity extends BaseActivity {

    @BindView(R.id.look_vpager)
    ViewPager mPager;
    @BindView(R.id.centerIv)
    ImageView centerIv;
    @BindView(R.id.crossiv)
    ImageView crossIv;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.top_back)
    RelativeLayout topBack;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.top_iv_right)
    ImageView topIvRight;
    @BindView(R.id.top_right)
    RelativeLayout topRight;
    @BindView(R.id.rl_top_all)
    RelativeLayout rlTopAll;
    @BindView(R.id.tv_cur_postiton)
    TextView tvCurrent;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;

    /**
     * Starts empty and may be replaced in initViews by an unmodifiable single-item list, so
     * nothing may add to it after that.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_pic_detail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        ButterKnife.bind(this);
        // The cast is unchecked; a missing extra gives null, which leaves the list empty.
        List<String> urls = (List<String>) getIntent().getSerializableExtra("imageUrls");
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // Example: list [a, b] with current c gives [c] and a counter of 1/1; a null current keeps
        // the list as it is.
        if (curImageUrl != null && !imageUrls.contains(curImageUrl)) {
            imageUrls = Collections.singletonList(curImageUrl);
        }
        mPager.setAdapter(new ImagePagerAdapter());
        // indexOf gives -1 only when curImageUrl is null or the list is empty; Math.max turns that
        // into page 0.
        int current = Math.max(0, imageUrls.indexOf(curImageUrl));
        mPager.setCurrentItem(current);
        // The counter is set here directly, because opening on the first page fires no page
        // change.
        showPosition(current);
    }

    @Override
    public void setTopBar() {
    }

    @Override
    public void initListeners() {
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.crossiv)
    public void onViewClicked(View view) {
        finish();
    }

    private void showPosition(int position) {
        // An empty list shows "0" and "/0" instead of "1/0".
        tvCurrent.setText(String.valueOf(imageUrls.isEmpty() ? 0 : position + 1));
        tvTotal.setText("/" + imageUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so view and object are matched by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new ImageView; Glide shows load_default while loading and again if
            // loading fails.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PicDetailActivity.this).load(imageUrls.get(position))
                    .placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
