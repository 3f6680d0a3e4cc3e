/*
 * Screen with a titled top bar and two rows. One row opens InfoNewActivity; the other opens
 * ForgetActivity with the extra "kind" set to 2. The base activity calls the overridden hooks to
 * set the layout, find views, style the bars and attach listeners, and the listeners need the rows
 * already found.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;

public class MemberActivity extends BaseBackActivity {


    private LinearLayout ll_member;
    private LinearLayout ll_fix;


    @Override
    public int setContentView() {
        return R.layout.activity_member;
    }

    @Override
    public void initViews() {
        ll_member = (LinearLayout) findViewById(R.id.member_ll_member);
        ll_fix = (LinearLayout) findViewById(R.id.member_ll_fix);
    }

    @Override
    public void setTopBar() {
        new TopBar(this).setTitle(R.string.my_member);
    }

    /**
     * The base setup runs first so that mImmersionBar exists before it is styled here.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // On API 23 and up the status bar is white with dark icons. Below that it uses the ccc
        // color with light icons, since dark status bar icons are only supported from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        ll_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(context,InfoNewActivity.class));
            }
        });

        ll_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The integer extra "kind" is passed as 2; ForgetActivity reads it under that key.
                startActivity(new Intent(context,ForgetActivity.class).putExtra("kind",2));
            }
        });
    }


}
