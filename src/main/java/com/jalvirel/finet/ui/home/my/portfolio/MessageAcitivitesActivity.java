/*
 * Shows one message passed in through the intent. Type "3" messages fill native text fields. Any
 * other type loads the message content as a URL in a WebView. initViews reads the message, picks
 * which panel is visible, and marks the message as viewed in local storage. initData then fills
 * the chosen panel, so it depends on the messageEntity that initViews set.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.os.Build;
import android.os.Bundle;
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
import com.jalvirel.finet.utils.ToastUtil;

public class MessageAcitivitesActivity extends BaseBackActivity {
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_tv_left)
    TextView topTvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_come)
    TextView tvCome;
    @BindView(R.id.tv_time_botoom)
    TextView tvTimeBotoom;
    @BindView(R.id.lin_other)
    LinearLayout linOther;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Found with findViewById in initViews rather than by ButterKnife.
     */
    private WebView mWebView;
    Bundle bundle;
    private MessageEntity messageEntity;
    private MessageModel messageModel;

    @Override
    public int setContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        messageModel = new MessageModel(this);
        mWebView = (WebView) findViewById(R.id.wv_detail);
        mWebView.setWebViewClient(new WebViewClient());
        //禁止WebView水平滚动
        mWebView.setHorizontalScrollBarEnabled(false);
        //禁止WebView垂直滚动
        mWebView.setVerticalScrollBarEnabled(false);
        // The sender puts a Bundle under the "message" extra, and the serializable entity sits
        // inside it under the same key. If either is missing, messageEntity is null.
        bundle = getIntent().getBundleExtra("message");
        messageEntity = bundle == null ? null : (MessageEntity) bundle.getSerializable("message");
        WebSettings webSettings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21 on.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Type "3" messages use the lin_other text panel and hide the WebView. Every other case,
        // including a null message, shows the WebView.
        if (messageEntity != null && "3".equals(messageEntity.getType())) {
            linOther.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            linOther.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
        webSettings.setJavaScriptEnabled(true);
        if (messageEntity != null) {
            // The viewed flag is stored as soon as the screen opens, before any content has
            // loaded.
            messageEntity.setIsbrower(1);
            messageModel.update(messageEntity);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 the status bar can use dark icons, so it is white with dark font. Older
        // versions get a ccc-colored bar with light font.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setLeftMaigin(20, 20);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Without a message, only a toast is shown and nothing is loaded.
        if (messageEntity == null) {
            ToastUtil.showShort(this, R.string.down_net_errors);
        } else {
            if ("3".equals(messageEntity.getType())) {
                fillData(messageEntity);
            } else {
                mWebView.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                // For these types, the content field is treated as a URL.
                mWebView.loadUrl(messageEntity.getContent());
            }
        }
    }

    /**
     * The parameter hides the field of the same name. create_time is shown in both the top and
     * bottom time views.
     */
    private void fillData(MessageEntity messageEntity) {
        if (messageEntity != null) {
            tvTitle.setText(messageEntity.getTitle());
            tvContent.setText(messageEntity.getContent());
            tvCome.setText(messageEntity.getSignature());
            tvTimeBotoom.setText(messageEntity.getCreate_time());
            tvTime.setText(messageEntity.getCreate_time());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has already bound the @BindView fields; this binds them again.
        ButterKnife.bind(this);
    }
}
