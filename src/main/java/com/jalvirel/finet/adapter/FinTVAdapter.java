/*
 * Binds NewsSearchEntity items as video rows. Each row holds a JCVideoPlayerStandard resized to
 * full screen width at half that height, a Glide-loaded thumbnail, and source, read-count and date
 * text. The row at adapter position 0 starts playback by itself when its player is idle or in
 * error, and that player is stored in FinetApp.instance.VideoPlaying. getVolume reads the music
 * stream level from the AudioManager obtained in the constructor.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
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
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.utils.LogUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class FinTVAdapter extends RecyclerArrayAdapter<NewsSearchEntity> {

    private Context mContext;
    /**
     * Taken from the adapter's context at construction and used only by getVolume.
     */
    AudioManager mAudioManager;

    public FinTVAdapter(Context context) {
        super(context);
        mContext = context;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = new CNViewHolder(parent);
        LogUtils.i("finetapp", "viewHolder");
        return viewHolder;
    }

    /**
     * Returns the current STREAM_MUSIC index, from 0 up to the device's maximum for that stream.
     */
    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    class CNViewHolder extends BaseViewHolder<NewsSearchEntity> {
        ImageView ivPic;
        TextView tvDuration;
        TextView tvTitle;
        TextView tvread;
        TextView tvcome;
        TextView tvdate;
        JCVideoPlayerStandard videoPlayer;
        RelativeLayout rl_bootom;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_search_cn);
            tvDuration = $(R.id.tv_duration);
            tvTitle = $(R.id.tv_title);
            tvread = $(R.id.tv_read_num);
            tvcome = $(R.id.tv_come);
            tvdate = $(R.id.tv_time);
            videoPlayer = $(R.id.videoplayer);
            rl_bootom = $(R.id.rl_bootom);

        }

        @Override
        public void setData(NewsSearchEntity data) {
            super.setData(data);
            // The size is applied before setUp on every bind, so recycled players also get the
            // full-width, half-height box.
            setLayoutParams(videoPlayer);
            videoPlayer.setUp(data.getMp4url(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,
                    data.getTitle());
            Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default)
                    .error(R.mipmap.load_default).into(videoPlayer.thumbImageView);
            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
            videoPlayer.titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            tvcome.setText(data.getSource());
            tvread.setText(data.getReading());
            tvdate.setText(data.getDate());
            //自动播放第一个
            if (getAdapterPosition() == 0 && (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL
                    || videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR)) {
                // Clicking the start button runs the same start path as a user tap.
                videoPlayer.startButton.performClick();
                videoPlayer.setVolume(true);
                // Records the auto-started player in app-wide state so other code can reach the
                // video that is playing.
                FinetApp.instance.VideoPlaying = videoPlayer;
            }
        }
    }

    /**
     * Sets width to the screen width in pixels and height to width * 2 / 4 using integer division,
     * e.g. 1080 gives 540 and 1081 gives 540. mContext must be an Activity for the window manager
     * lookup.
     */
    public void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        layoutParams.height = width * 2 / 4;
        view.setLayoutParams(layoutParams);
    }
}
