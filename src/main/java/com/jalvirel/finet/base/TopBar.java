/*
 * Wraps the shared top bar layout, looking up its views either in an activity or in a given view.
 * Callers can then set the title, show or hide the side items, and get the shown views back to
 * attach listeners. The Activity constructor wires the back area to finish the activity and
 * applies the white day style. The View constructor only hides the back area. setStatusBarColor is
 * an empty hook that runs after either style method, for subclasses to override.
 */
package com.jalvirel.finet.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.DensityUtil;

public class TopBar {
    /**
     * Assigned only by the Activity constructor; setRightTVColor, both style methods and
     * setLeftMaigin read resources through it.
     */
    private Activity context;
    private RelativeLayout topBack;
    private RelativeLayout rl_top_all;
    private LinearLayout rightView;
    private TextView titleTV;
    private TextView rightTV;
    private ImageView leftIV;
    private ImageView rightIV;
    private TextView leftTV;


    public TopBar(Activity context) {
        this.context = context;
        initView();
    }
    /**
     * This path does not look up leftTV, so showLeft and the style methods depend on the Activity
     * constructor.
     */
    public TopBar(View view){
        initView(view);
    }
    private void initView() {
        topBack = context.findViewById(R.id.top_back);
        rl_top_all=context.findViewById(R.id.rl_top_all);
        rightView = context.findViewById(R.id.top_right);
        titleTV =  context.findViewById(R.id.top_title);
        rightTV = context.findViewById(R.id.top_tv_right);
        leftIV = context.findViewById(R.id.iv_left);
        rightIV=context.findViewById(R.id.top_iv_right);
        leftTV = context.findViewById(R.id.top_tv_left);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back area closes the hosting activity.
                context.finish();
            }
        });
        setTopBarCN();
    }
    private void initView(View view) {
        topBack = view.findViewById(R.id.top_back);
        rl_top_all=view.findViewById(R.id.rl_top_all);
        rightView = view.findViewById(R.id.top_right);
        titleTV =  view.findViewById(R.id.top_title);
        rightTV = view.findViewById(R.id.top_tv_right);
        leftIV = view.findViewById(R.id.iv_left);
        rightIV=view.findViewById(R.id.top_iv_right);
        hideBack();
    }
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setRightTVColor(int color) {
        rightTV.setTextColor(context.getResources().getColor(color));
    }

    public void setTitle(int title) {
        titleTV.setText(title);
    }

    /**
     * Returns the shown view so the caller can attach its own click listener.
     */
    public TextView showRight(String right) {
        rightTV.setText(right);
        rightTV.setVisibility(View.VISIBLE);
        return rightTV;
    }

    public ImageView showRightIV(int srcID) {
        rightIV.setImageResource(srcID);
        rightIV.setVisibility(View.VISIBLE);
        return rightIV;
    }

    public ImageView showLeftIV(int srcID) {
        leftIV.setImageResource(srcID);
        leftIV.setVisibility(View.VISIBLE);
        return leftIV;
    }

    public LinearLayout showRightRL() {
        rightView.setVisibility(View.VISIBLE);
        return rightView;
    }

    public TextView showLeft(String left) {
        leftTV.setText(left);
        leftTV.setVisibility(View.VISIBLE);
        // The text takes the place of the back icon, which is hidden.
        leftIV.setVisibility(View.GONE);
        return leftTV;
    }
    public void setTopBarCN() {
        rl_top_all.setBackgroundResource(R.color.white);
        topBack.setBackgroundResource(R.color.white);
        rightView.setBackgroundResource(R.color.white);
        leftIV.setImageResource(R.mipmap.back_login);
        leftTV.setTextColor(context.getResources().getColor(R.color.black));
        rightTV.setTextColor(context.getResources().getColor(R.color.black));
        setStatusBarColor();
    }

    /**
     * Night variant: dark base colour, white back icon and light text including the title, which
     * the day style leaves unchanged.
     */
    public  void  setTopBarCNNight(){
        rl_top_all.setBackgroundResource(R.color.baseColor_cn);
        topBack.setBackgroundResource(R.color.baseColor_cn);
        rightView.setBackgroundResource(R.color.baseColor_cn);
        leftIV.setImageResource(R.drawable.ic_back_white);
        leftTV.setTextColor(context.getResources().getColor(R.color.Cee));
        rightTV.setTextColor(context.getResources().getColor(R.color.Cee));
        titleTV.setTextColor(context.getResources().getColor(R.color.Cee));
        setStatusBarColor();
    }



    protected void setStatusBarColor() {
    }



    public void hideBack() {
        topBack.setVisibility(View.GONE);
    }

    public void hideRight() {
        rightView.setVisibility(View.GONE);
    }

    public void setTopBackgoundColor(int color) {
        rl_top_all.setBackgroundResource(color);
    }

    public RelativeLayout getTopBack() {
        // Getting the back area also makes it visible again, undoing hideBack.
        topBack.setVisibility(View.VISIBLE);
        return topBack;
    }

    public String getRightText() {
        return TextUtils.isEmpty(rightTV.getText().toString().trim()) ? "" : rightTV
                .getText().toString().trim();
    }

    public void hideBar() {
        rl_top_all.setVisibility(View.GONE);
    }
    public void showBar() {
        rl_top_all.setVisibility(View.VISIBLE);
    }

    public void showRefreshIcon() {
        rightIV.setImageResource(R.drawable.ic_refresh_white);
        rightIV.setVisibility(View.VISIBLE);
    }

    public void setLeftMaigin(int leftMaigin, int topMargin) {
        // The margins are given in dp and converted; for example, 10dp at density 2 becomes 20 px.
        // The new params start from the current ones before replacing them.
        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(topBack.getLayoutParams());
        params_back.setMargins(
                DensityUtil.dp2px(context,leftMaigin), DensityUtil.dp2px(context,topMargin), 0, 0);
		topBack.setLayoutParams(params_back);
    }
}
