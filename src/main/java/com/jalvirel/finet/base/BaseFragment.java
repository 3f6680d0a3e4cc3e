/*
 * Base support fragment that keeps the host activity in context, builds the immersion status bar
 * and calls initView once the view exists. It then turns pager visibility hints into
 * onFragmentVisibleChange callbacks. A hint that arrives before the view exists is skipped in
 * setUserVisibleHint; onViewCreated reports it instead if the fragment is already visible.
 * isFragmentVisible records the last reported state, so "hidden" is reported only after "visible".
 * onResume and onPause forward to the analytics agent, and onDestroy releases the immersion bar.
 */
package com.jalvirel.finet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.jalvirel.finet.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    // android ui required parameter
    public Activity context;
    private boolean hasCreateView = false;
    private boolean isFragmentVisible = false;

    public ImmersionBar mImmersionBar;
    // 做延迟加载使用
    protected boolean mIsPrepare = false;

    // 做延迟加载使用
    protected boolean mIsVisible = false;

    protected boolean mIsImmersion;
    protected boolean success;

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; context is null until attach.
        this.context = (Activity) context;
    }

    protected abstract void initView(View view);


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
        initView(view);

        // hasCreateView becomes true on the first setUserVisibleHint call made once the view
        // exists. A fragment visible before that reports its visibility once here.
        if (!hasCreateView&&getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }

    }

    /**
     * Fragment是否可见
     * @param isVisible
     */
    protected void onFragmentVisibleChange(boolean isVisible){
        LogUtils.e("newsFragment", "onFragmentVisibleChange -> isVisible: " + isVisible);

    }
    /**
     * Fragment 显示或者隐藏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("newsFragment", "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        // A pager sets the hint before the page is attached; onViewCreated reports it then.
        if (getView() == null) {
            return;
        }
        hasCreateView=true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    /**
     * 可见
     */

    protected void onVisible() {
        // Visibility entry point for subclasses; it ends in onLazyLoad, which re-initialises the
        // immersion bar.
        onLazyLoad();
    }
    public void  setmImmersionBar(){

    }


    public void backToFirst() {
    }
    /**
     * 可见时初始化沉浸式状态栏
     */
    private void onLazyLoad() {
        LogUtils.i("imbar","onLazyLoad()" + mIsVisible + "mIsPrepare" + mIsPrepare +"mIsImmersion"+mIsImmersion

                +"isImmersionBarEnabled()"+isImmersionBarEnabled() );

        // mIsPrepare is cleared only when both flags are set, yet the immersion bar is
        // re-initialised on every call.
        if (mIsVisible && mIsPrepare) {
            mIsPrepare = false;
        }
        initImmersionBar();
    }

    protected void initImmersionBar(){
        mImmersionBar = ImmersionBar.with(this.context);
        mImmersionBar.init();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null ) {
            // destroy runs only if the bar has bar parameters, so a bar that never produced them
            // is left alone.
            if (mImmersionBar.getBarParams() != null)
                mImmersionBar.destroy();
        }
    }
}
