/*
 * Shows one stored message passed in through the intent. Type "3" is shown in native views: title,
 * content, source and two formatted times. Other types hide those views and load the content
 * string as a URL in a WebView. initViews picks the view set, marks the entity read (isbrower = 1)
 * and writes it back through MessageModel. initData, which relies on the fields initViews set,
 * then fills the chosen views.
 */
package com.jalvirel.finet.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends BaseBackActivity {
    private WebView mWebView;
    private MessageEntity messageEntity;
    @BindView(R.id.lin_other)
    LinearLayout linOther;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time_botoom)
    TextView tvTimeBotoom;
    @BindView(R.id.tv_come)
    TextView tvCome;
    @BindView(R.id.top_tv_left)
    TextView topTvLeft;
    @BindView(R.id.top_title)
    TextView topTitle;
    private MessageModel messageModel;
    private TextView tv_content;
    Bundle bundle;

    @Override
    public int setContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initViews() {
        // Binds the @BindView fields; it must come before linOther and the other bound views are
        // used below.
        ButterKnife.bind(this);
        messageModel = new MessageModel(this);
        mWebView = (WebView) findViewById(R.id.wv_detail);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The entity sits in a nested Bundle: the outer extra key "message" holds a Bundle whose
        // "message" entry is the Serializable entity, matching what MessageFragment puts in on
        // item click.
        bundle = getIntent().getBundleExtra("message");
        messageEntity = (MessageEntity) bundle.getSerializable("message");
        WebSettings settings = mWebView.getSettings();
        // JavaScript is on because non-"3" messages load their content as a web page URL in this
        // WebView.
        settings.setJavaScriptEnabled(true);
        // Type "3" uses the native layout (linOther) and hides the WebView; every other type, and
        // a null entity, shows the WebView instead.
        if (messageEntity != null && "3".equals(messageEntity.getType())) {
            linOther.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);

        } else {
            linOther.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
        if (messageEntity != null) {
            // Marks the message as read before saving. An empty newsid is first filled from
            // news_id, so the entity written back carries a newsid either way.
            messageEntity.setIsbrower(1);
            if (TextUtils.isEmpty(messageEntity.getNewsid())) {
                messageEntity.setNewsid(messageEntity.getNews_id());
            }
            messageModel.update(messageEntity);
        }
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        // Sets only the left margin; no title is set, unlike the list screen.
        topBar.setLeftMaigin(20, 20);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initData() {
        // Without an entity, only an error toast is shown and nothing is loaded.
        if (messageEntity == null) {
            ToastUtil.showShort(this, R.string.down_net_errors);
            return;
        } else {
            if ("3".equals(messageEntity.getType())) {
                fillData(messageEntity);
            } else {
                mWebView.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
                // For non-"3" types the content field is treated as a URL, not as text.
                mWebView.loadUrl(messageEntity.getContent());
            }

        }


    }

    private void fillData(MessageEntity messageEntity) {
        if (messageEntity != null) {
            tvTitle.setText(messageEntity.getTitle());
            tv_content.setText(messageEntity.getContent());
            tvCome.setText(messageEntity.getSignature());

            if (!TextUtils.isEmpty(messageEntity.getCreate_time())) {
                // create_time is preferred over time for the top label. Dashes are turned into
                // slashes before parsing with FORMAT_YMD_MESSAGE, then the date is formatted back
                // with that same pattern.
                String time = messageEntity.getCreate_time().replace("-", "/");
                Date newTime = DateUtil.parse(time, DateUtil.FORMAT_YMD_MESSAGE);
                SimpleDateFormat timesdf = new SimpleDateFormat(
                        DateUtil.FORMAT_YMD_MESSAGE);
                String format = timesdf.format(newTime.getTime());
                tvTime.setText(format);
            } else if (!TextUtils.isEmpty(messageEntity.getTime())) {
                String time = messageEntity.getTime().replace("-", "/");
                Date newTime = DateUtil.parse(time, DateUtil.FORMAT_YMD_MESSAGE);
                SimpleDateFormat timesdf = new SimpleDateFormat(
                        DateUtil.FORMAT_YMD_MESSAGE);
                String format = timesdf.format(newTime.getTime());
                tvTime.setText(format);
            }
            if (!TextUtils.isEmpty(messageEntity.getCreate_time())) {
                // The bottom label parses create_time with the one-argument parse (no dash
                // replacement) and formats it with FORMAT_YMD_CN. The time fallback takes the same
                // slash-and-FORMAT_YMD_MESSAGE route as the top label.
                Date newTime = DateUtil.parse(messageEntity.getCreate_time());
                SimpleDateFormat timesdf = new SimpleDateFormat(
                        DateUtil.FORMAT_YMD_CN);
                String format = timesdf.format(newTime.getTime());
                tvTimeBotoom.setText(format);
            } else if (!TextUtils.isEmpty(messageEntity.getTime())) {
                String time = messageEntity.getTime().replace("-", "/");
                Date newTime = DateUtil.parse(time, DateUtil.FORMAT_YMD_MESSAGE);
                SimpleDateFormat timesdf = new SimpleDateFormat(
                        DateUtil.FORMAT_YMD_CN);
                String format = timesdf.format(newTime.getTime());
                tvTimeBotoom.setText(format);
            }

        }

    }
}
