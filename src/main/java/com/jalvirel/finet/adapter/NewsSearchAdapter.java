/*
 * Binds search-result news items into list rows, choosing between a text-only row and a row with a
 * thumbnail, and tints every case-insensitive occurrence of the current search keyword in the
 * title. The adapter holds the keyword set through setKeyWords, and each holder's setData reads it
 * at bind time, so a new keyword shows only on rows bound afterward or after a refresh. For type
 * "1" items the row style depends on whether an image URL is present; for other items it depends
 * on whether an mp4 URL is present. Both row styles live in one inflated layout, and setData hides
 * one of its two containers.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Item为News的recyclerview
 */
public class NewsSearchAdapter extends RecyclerArrayAdapter<NewsSearchEntity> {

    /**
     * Used by Glide for image loading and to read the highlight color resource.
     */
    private Context mContext;

    public NewsSearchAdapter(Context context) {
        super(context);
        mContext = context;
    }

    private int viewtype;

    public void setItemType(int viewType) {
        this.viewtype = viewType;
    }

    //搜索关键字
    private String keyWords;

    /**
     * A null or empty keyword leaves titles as plain text; any other value is highlighted in
     * titles on the next bind.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, since one layout carries both the image row and
        // the text-only row.
        return new NewsCNViewHolder(parent);
    }

    class NewsCNViewHolder extends BaseViewHolder<NewsSearchEntity> {
        private TextView tv_title;//标题
        private TextView tv_come;//来源
        private TextView tv_time;//时间
        private TextView tv_read_num;//浏览次数

        private ImageView iv_news;//图片
        private ImageView iv_video;//视频标识

        private TextView tv_title_no;
        private TextView tv_come_no;
        private TextView tv_time_no;
        private TextView tv_read_num_no;

        private RelativeLayout rl_img;
        private LinearLayout lin_img;
        private LinearLayout lin_no;


        /**
         * Looks up the views of both row variants once, so setData only fills them and toggles
         * lin_img and lin_no.
         */
        public NewsCNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_list);
            tv_title = $(R.id.tv_title);
            tv_come = $(R.id.tv_come);
            tv_time = $(R.id.tv_time);
            tv_read_num = $(R.id.tv_read_num);
            iv_news = $(R.id.news_pic);
            iv_video = $(R.id.news_type);
            rl_img = $(R.id.rl_img);
            lin_img = $(R.id.lin_img);
            lin_no = $(R.id.lin_no);
            tv_title_no = $(R.id.tv_news);
            tv_come_no = $(R.id.tv_news_come);
            tv_time_no = $(R.id.tv_news_time);
            tv_read_num_no = $(R.id.tv_news_read);
        }

        @Override
        public void setData(NewsSearchEntity data) {
            super.setData(data);
            if (data != null) {

                LogUtils.i("keywords", "adapter中的kyword" + keyWords);

                // Type "1" always hides iv_video; any other type picks the row variant by the mp4
                // URL instead of the image URL.
                if ("1".equals(data.getType())) {
                    iv_video.setVisibility(View.GONE);
                    // Without an image, the text-only container is shown and filled, and the
                    // thumbnail views are left as they were.
                    if (TextUtils.isEmpty(data.getImage())) {//判断图片地址为空的情况
                        lin_no.setVisibility(View.VISIBLE);
                        lin_img.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(keyWords)) {
                            tv_title_no.setText(data.getTitle());
                        } else {
                            tv_title_no.setText(matcherSearchTitle(data.getTitle(), keyWords));
                        }
                        tv_come_no.setText(data.getSource());
                        tv_read_num_no.setText(data.getReading());
                        tv_time_no.setText(data.getDate());
                    } else {//图片地址不为空时
                        lin_no.setVisibility(View.GONE);
                        lin_img.setVisibility(View.VISIBLE);
                        // The default mipmap shows while the image loads and also when the load
                        // fails.
                        Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into(iv_news);
                        if (TextUtils.isEmpty(keyWords)) {
                            tv_title.setText(data.getTitle());
                        } else {
                            tv_title.setText(matcherSearchTitle(data.getTitle(), keyWords));
                        }
                        tv_come.setText(data.getSource());
                        tv_read_num.setText(data.getReading());
                        tv_time.setText(data.getDate());
                    }

                } else {
                    // With no mp4 URL, the text-only container is used, just as for an image-less
                    // type "1" item.
                    if (TextUtils.isEmpty(data.getMp4url())) {//判断视频mp4地址为空的情况下
                        lin_no.setVisibility(View.VISIBLE);
                        lin_img.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(keyWords)) {
                            tv_title_no.setText(data.getTitle());
                        } else {
                            tv_title_no.setText(matcherSearchTitle(data.getTitle(), keyWords));
                        }
                        tv_come_no.setText(data.getSource());
                        tv_read_num_no.setText(data.getReading());
                        tv_time_no.setText(data.getDate());
                    } else {//视频地址不为空时
                        iv_video.setVisibility(View.VISIBLE);
                        lin_no.setVisibility(View.GONE);
                        lin_img.setVisibility(View.VISIBLE);

                        // The thumbnail still comes from the image URL, not the mp4 URL; the
                        // visible iv_video badge is what marks the row as a video.
                        Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into(iv_news);
                        if (TextUtils.isEmpty(keyWords)) {
                            tv_title.setText(data.getTitle());
                        } else {
                            tv_title.setText(matcherSearchTitle(data.getTitle(), keyWords));
                        }
                        tv_come.setText(data.getSource());
                        tv_read_num.setText(data.getReading());
                        tv_time.setText(data.getDate());
                    }

                }

            }
        }
    }


    //标题关键字格式化
    public SpannableString matcherSearchTitle(String text, String keyword) {

        // Matching runs on lowercased copies while the spans go on the original text, so case is
        // ignored but the shown title keeps its own casing; text and keyword must be non-null.
        String string = text.toLowerCase();

        String key = keyword.toLowerCase();

        //关键字按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(string);

        //使用构造方法，把字符串转换成可被TextView使用的Spannable类型
        SpannableString ss = new SpannableString(text);

        // find() walks non-overlapping matches from left to right; for example, the title "Gold
        // and GOLDEN" with keyword "gold" gets colored at 0–4 and 9–13.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            //改变关键字体的颜色
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_1))
                    , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return ss;
    }
}
