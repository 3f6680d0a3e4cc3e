/*
 * Binds rows of a related-content list that mixes briefs and videos into one item layout. The
 * layout holds two variants: a text-only block and an image block. Items of type "0" use the
 * text-only block when they have no title image and the image block when they do. Every other type
 * uses the image block with the video marker shown. Each bind hides the source, read-count, dot
 * and read-icon views in both blocks, and shows the title according to the language setting.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.jalvirel.finet.entity.FinTVEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class RelatedVideoAdapter extends RecyclerArrayAdapter<FinTVEntity> {

    private Context context;

    public RelatedVideoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<FinTVEntity> {
        private TextView tv_title;
        private TextView tv_come;
        private TextView tv_time;
        private TextView tv_read_num;
        private ImageView iv_news;
        private ImageView iv_video;
        private RelativeLayout rl_img;
        private TextView tv_dian;
        private TextView tv_dian_no;
        private ImageView iv_read;
        private ImageView iv_read_no;
        private LinearLayout lin_img;
        private LinearLayout lin_no;
        private TextView tv_title_no;
        private TextView tv_come_no;
        private TextView tv_time_no;
        private TextView tv_read_num_no;

        public CNViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_list);
            tv_title = $(R.id.tv_title);
            tv_come = $(R.id.tv_come);
            tv_time = $(R.id.tv_time);
            tv_read_num = $(R.id.tv_read_num);
            iv_news = $(R.id.news_pic);
            iv_video = $(R.id.news_type);
            rl_img = $(R.id.rl_img);
            tv_dian = $(R.id.dian);
            tv_dian_no = $(R.id.dian_no);
            iv_read = $(R.id.read);
            iv_read_no = $(R.id.read_no);
            lin_img = $(R.id.lin_img);
            lin_no = $(R.id.lin_no);
            tv_title_no = $(R.id.tv_news);
            tv_come_no = $(R.id.tv_news_come);
            tv_time_no = $(R.id.tv_news_time);
            tv_read_num_no = $(R.id.tv_news_read);
        }

        @Override
        public void setData(FinTVEntity data) {
            super.setData(data);
            // A null item leaves the views as they were last bound.
            if (data != null) {
                // These views are hidden on every bind, in both blocks, so a recycled holder never
                // shows them.
                tv_come.setVisibility(View.GONE);
                tv_read_num.setVisibility(View.GONE);
                tv_dian.setVisibility(View.GONE);
                iv_read.setVisibility(View.GONE);

                tv_come_no.setVisibility(View.GONE);
                tv_read_num_no.setVisibility(View.GONE);
                tv_dian_no.setVisibility(View.GONE);
                iv_read_no.setVisibility(View.GONE);

                // The check is "0".equals, so a null type falls through to the video branch.
                if ("0".equals(data.getType())) {
                    //简报
                    iv_video.setVisibility(View.GONE);
                    // An empty or null title image picks the text-only block, whose title and time
                    // views differ from the image block's.
                    if (TextUtils.isEmpty(data.getTitle_img())) {
                        lin_no.setVisibility(View.VISIBLE);
                        lin_img.setVisibility(View.GONE);
                        if (FinetSettings.isLanguageCN(context)) {
                            tv_title_no.setText(data.getTitle_sc());
                        } else {
                            tv_title_no.setText(data.getTitle());
                        }
                        // The filter caps the time text at 20 characters. The substring keeps the
                        // first 19, so a value shaped "yyyy-MM-dd HH:mm:ss.S" loses its fraction.
                        // The length check of more than 18 makes substring(0, 19) safe; shorter
                        // values clear the text.
                        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                        tv_time_no.setFilters(filters);
                        if (!TextUtils.isEmpty(data.getPublish_time()) && data.getPublish_time().length() > 18) {
                            tv_time_no.setText(data.getPublish_time().substring(0, 19));
                        } else {
                            tv_time_no.setText("");
                        }
                    } else {
                        lin_no.setVisibility(View.GONE);
                        lin_img.setVisibility(View.VISIBLE);

                        // Glide loads the title image into iv_news, with load_default shown while
                        // loading and on failure.
                        Glide.with(context).load(data.getTitle_img())
                                .placeholder(R.mipmap.load_default)
                                .error(R.mipmap.load_default)
                                .into(iv_news);
                        if (FinetSettings.isLanguageCN(context)) {
                            tv_title.setText(data.getTitle_sc());
                        } else {
                            tv_title.setText(data.getTitle());
                        }
                        // setMaxEms limits the view's width in ems, not its character count.
                        // Creation time is preferred and publish time is the fallback, each cut to
                        // its first 19 characters when longer than 18; otherwise the time is
                        // cleared.
                        tv_time.setMaxEms(20);
                        if (!TextUtils.isEmpty(data.getCreatetime()) && data.getCreatetime().length() > 18) {
                            tv_time.setText(data.getCreatetime().substring(0, 19));
                        } else if (!TextUtils.isEmpty(data.getPublish_time()) && data.getPublish_time().length() > 18) {
                            tv_time.setText(data.getPublish_time().substring(0, 19));
                        } else {
                            tv_time.setText("");
                        }
                    }

                } else {
                    // Video rows always use the image block, with the container and the video
                    // marker made visible.
                    lin_no.setVisibility(View.GONE);
                    lin_img.setVisibility(View.VISIBLE);
                    rl_img.setVisibility(View.VISIBLE);
                    iv_video.setVisibility(View.VISIBLE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                    // Filters set here stay on the view, so a recycled holder later bound to an
                    // image-type brief still caps tv_time at 20 characters.
                    tv_time.setFilters(filters);
                    // Unlike the brief branch, creation time is shown whole apart from the
                    // 20-character filter; it is not cut or checked for length.
                    tv_time.setText(data.getCreatetime());
                    Glide.with(context).load(data.getImage())
                            .placeholder(R.mipmap.load_default)
                            .error(R.mipmap.load_default)
                            .into(iv_news);
                    //视频
                    if (FinetSettings.isLanguageCN(context)) {
                        // Video titles come from the zh-cn and zh-tw fields rather than the title
                        // and title_sc fields that briefs use.
                        tv_title.setText(data.getTitleZhcn());
                    } else {
                        tv_title.setText(data.getTitleZhtw());
                    }
                }
            }
        }
    }

}
