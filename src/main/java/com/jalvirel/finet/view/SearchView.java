/*
 * Compound search bar inflated from layout_search, made of an EditText and a delete icon. The
 * delete icon clears the text and calls onClear. The keyboard Search action hides the soft
 * keyboard and passes the current text to onSearch. A TextWatcher keeps the delete icon visible
 * only while the field holds text. Both callbacks are null-checked, so the listener is optional.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class SearchView extends LinearLayout {

    private EditText etContent;
    private ImageView ivDelete;
    /**
     * Stays null until setOnSearchListener is called, and both callbacks are skipped while it is
     * null.
     */
    private OnSearchListener mOnSearchListener;

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_search, this);
        etContent = (EditText) findViewById(R.id.et_search);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        etContent.setHint("请输入搜索内容");

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which sees length 0 and hides the
                // delete icon.
                etContent.setText("");
                if (null != mOnSearchListener) {
                    mOnSearchListener.onClear();
                }
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search action is handled; Done, Go and any other actions fall through
                // to the return.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //获取文字内容
                    final String content = etContent.getText().toString();
                    if (null != mOnSearchListener) {
                        // The raw text is passed with no trimming or emptiness check, so onSearch
                        // can receive "".
                        mOnSearchListener.onSearch(content);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after this.
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            int mStart;
            int mEnd;
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mStart = start;
                mEnd = start + after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so currentText is
                // already set when it is read below.
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" gives length 1 and shows the icon; deleting that
                // character gives length 0 and sets the icon to GONE, which frees its layout
                // space.
                if (currentText.length() > 0) {
                    ivDelete.setVisibility(VISIBLE);
                } else {
                    ivDelete.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 设置搜索监听器
     *
     * @param onSearchListener
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    /**
     * 搜索事件
     */
    public interface OnSearchListener {
        /**
         * 搜索回调
         *
         * @param content 搜索内容
         */
        void onSearch(String content);

        /**
         * 清理回调
         */
        void onClear();
    }


}
