/*
 * Inflates a prompt bar holding a message, a second message, a time and two separator lines, and
 * lets callers recolour the text and show or hide the parts. initView gives root_view the
 * prompt_info_bac background and the prompt_info_text colour, and hides both lines. upDateTime
 * shows the second message while setting the time, and setGone hides it again.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class PromptInfoView extends LinearLayout {
    private TextView tvPrompt;
    private TextView tvPrompt2;
    private TextView tvTime;
    private TextView tvLine;
    private TextView top_line;
    private LinearLayout rootView;
    private Context mContext;

    public PromptInfoView(Context context) {
        super(context);
        initView(context);
    }

    public PromptInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromptInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_prompt_info, this);
        tvPrompt=findViewById(R.id.tv_prompt);
        tvPrompt2=findViewById(R.id.tv_prompt2);
        tvTime=findViewById(R.id.tv_time);
        tvLine=findViewById(R.id.tv_line);
        top_line=findViewById(R.id.top_line);
        rootView=findViewById(R.id.root_view);
        rootView.setBackgroundColor(context.getResources().getColor(R.color.prompt_info_bac));
        setTextColor(context.getResources().getColor(R.color.prompt_info_text));
        setBottomLineVisibility(GONE);
        setTopLineVisibility(GONE);
    }

    public void setTextColor(int textColor){
        tvPrompt.setTextColor(textColor);
        tvPrompt2.setTextColor(textColor);
        tvTime.setTextColor(textColor);
    }

    public void setTextColor(String textColor){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The first
        // call fails before any text view changes colour.
        tvPrompt.setTextColor(Color.parseColor(textColor));
        tvPrompt2.setTextColor(Color.parseColor(textColor));
        tvTime.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Overrides View.getRootView, which normally returns the top of the view hierarchy. Here it
     * returns the inflated root_view layout inside this view.
     */
    @Override
    public LinearLayout getRootView() {
        return rootView;
    }

    public void upDateTime(String time){
        tvPrompt2.setVisibility(VISIBLE);
        tvTime.setText(time);
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE. The same holds for
     * setTopLineVisibility.
     */
    public void setBottomLineVisibility(int isVisibility){
        tvLine.setVisibility(isVisibility);
    }

    public void setTopLineVisibility(int isVisibility){
        top_line.setVisibility(isVisibility);
    }
    public void setGone(){
        tvPrompt2.setVisibility(GONE);
    }
}
