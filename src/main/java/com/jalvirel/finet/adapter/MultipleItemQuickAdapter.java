/*
 * Binds a home feed of NewsDetailEntity rows to ten layouts keyed by integer item type. The base
 * adapter inflates the layout registered for each type, and convert hands the row to one binder
 * per type. Each binder fills text, loads images with Glide, sizes views from the screen width and
 * registers child click ids, which the base adapter reports through its child-click listener.
 * Types 7 and 10 nest a horizontal list fed from the entity's getData list, and they start detail
 * activities directly when an item is tapped. The sizing helpers cast mContext to Activity, so the
 * adapter must run with an Activity context.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.information.LeaderDetailActivity;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.view.CustomHRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsDetailEntity,BaseViewHolder> {
    private static int news_count=0;
    /**
     * Maps every type id that convert's switch handles to its layout; a new type needs both a line
     * here and a case below, or it binds as a title row.
     */
    public MultipleItemQuickAdapter(Context context, List data) {
        super(data);
        addItemType(1, R.layout.home_layout_title);
        addItemType(2, R.layout.home_layout_img);
        addItemType(3, R.layout.home_layout_video);
        addItemType(4, R.layout.home_item_list);
        addItemType(9, R.layout.homt_layout_bo_img_list);
        addItemType(5, R.layout.item_ver_two);
        addItemType(6, R.layout.item_stock_change);
        addItemType(7, R.layout.home_layout_vrtical);
        addItemType(8, R.layout.home_layout_bottom);
        addItemType(10, R.layout.home_layout_leader_v);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDetailEntity item) {
        // Any type outside 1 to 10 falls through to the title binder, so it must be given a layout
        // whose views include the title ids.
        switch (item.getItemType()) {
            case 1:
                setLayoutTitle(helper,item);
                break;
            case 2:
                setLayoutImg(helper,item);
                break;
            case 3:
                setLayoutVideo(helper,item);
                break;
            case 4:
                setLayoutList(helper,item);
                break;
            case 5:
                setLayoutGridNes(helper,item);
                break;
            case 6:
                setLayoutGridStock(helper,item);
                break;
            case 7:
                setLayoutVertical(helper,item);
                break;
            case 8:
                setLayoutBottom(helper,item);
                break;
            case 9:
                setNoimgList(helper,item);
                break;
            case 10:
                setLayoutGridLeader(helper,item);
                break;
            default:
                setLayoutTitle(helper,item);
                break;
        }
    }

    /**
     * Only the literal string "0" hides a part; null or any other value shows it. The lin_top
     * header is hidden only when both the title and the "more" link are hidden.
     */
    public void setLayoutTitle(BaseViewHolder helper, NewsDetailEntity data){
        if("0".equals(data.getShowTitle())){
            helper.setVisible(R.id.lin_title,false);
        }else{
            helper.setVisible(R.id.lin_title,true);
            helper.setText(R.id.tv_column,data.getTitle());
        }

        if("0".equals(data.getShowMore())){
            helper.setVisible(R.id.lin_more,false);
        }else{
            helper.setVisible(R.id.lin_more,true);
        }

        if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){
            helper.setVisible(R.id.lin_top,false);
        }else{
            helper.setVisible(R.id.lin_top,true);
        }
        // The "more" click is registered even when lin_more is hidden, so the listener only fires
        // while it is visible.
        helper.addOnClickListener(R.id.lin_more);
    }

    /**
     * The picture is shown and loaded only when type is "1"; for any other type this method leaves
     * the image view as the layout or an earlier bind left it.
     */
    public void setLayoutImg(BaseViewHolder helper, NewsDetailEntity data){
        if("1".equals(data.getType())){
            helper.setVisible(R.id.img,true);
            setImgParams(helper.getView(R.id.img));
            Glide.with(mContext)
                    .load(data.getImage())
                    .placeholder(R.mipmap.home_load_dfault)
                    .error(R.mipmap.home_load_dfault)
                    .into(((ImageView)helper.getView(R.id.img)));
        }
        helper.setText(R.id.tv_video_title,data.getTitle());
        helper.setText(R.id.tv_come,data.getSource());
        helper.setText(R.id.tv_read_num,data.getReading());
        helper.setText(R.id.tv_time,data.getDate());
        // Both the picture and the bottom info bar are reported as child clicks, so the fragment's
        // listener must handle both ids.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.lin_bootom);
    }


    //按屏幕宽度设置宽，高为宽的一半
    public void setLayoutParams(View view) {
        // The new LinearLayout params copy the view's existing params before width and height are
        // overwritten. With a 1080 px wide screen the view becomes 1080×540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        layoutParams.height = width*2/4;
        view.setLayoutParams(layoutParams);
    }
//按屏幕宽度设置宽，高为宽除以1.5
    public void setImgParams(View view) {
        // Height is the screen width divided by 1.5 and truncated, so a 1080 px screen gives
        // 1080×720.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        layoutParams.height = (int)(width/(1.5));
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置首页列表图片的宽及最大宽高
     * @param view
     */
    public void setListImgParams(BaseViewHolder helper, View view) {
        // The width is a fixed 120 dp converted to pixels, not the screen width. The news_pic
        // image is capped at that width and at five times that width in height.
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = DensityUtil.dp2px(mContext,120);
        layoutParams.width = width*1;

        view.setLayoutParams(layoutParams);
        ((ImageView)helper.getView(R.id.news_pic)).setMaxWidth(width);
        ((ImageView)helper.getView(R.id.news_pic)).setMaxHeight(layoutParams.width*5);
    }


    //按屏幕宽度设置宽，高为宽的3/4
    public void setrootParams(View view) {
        // With a 1080 px screen this gives 1080×810; the screen height is read but not used in the
        // result.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        layoutParams.width = width;
        layoutParams.height = width*3/4;
        view.setLayoutParams(layoutParams);
    }
    /**
     * 设置首页的列表的宽高
     * @param view
     */
    public void setListRlParams(View view) {
        // Width is half the screen and height three quarters of it, so a 1080 px screen gives
        // 540×810.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width/2;
        layoutParams.height = width*3/4;
        view.setLayoutParams(layoutParams);
    }




    /**
     * 设置父布局铺满
     * @param view
     */
    public void  setRootParams(View view) {
        // The existing params are copied so other fields carry over, then both sides are set to
        // MATCH_PARENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        //获取屏幕的宽高
        display.getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);

    }
    /**
     * 让视图铺满父布局
     * @param view
     */
    public void  setMatch_parent(View view) {

        // Fresh RelativeLayout params are built instead of copied, so any margins or rules the
        // view had are dropped.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(p);


    }



    /**
     * Forces the player visible and sizes it to the full screen width at half that height before
     * the video and thumbnail are attached.
     */
    public void setLayoutVideo(BaseViewHolder helper, NewsDetailEntity data){
        helper.getView(R.id.videoplayer).setVisibility(View.VISIBLE);
        setLayoutParams(helper.getView(R.id.videoplayer));
        setVideoPlay(data.getMp4url(),data.getImage(),(JCVideoPlayerStandard)helper.getView(R.id.videoplayer));
        helper.setText(R.id.tv_video_title,data.getTitle());
        helper.setText(R.id.tv_come,data.getSource());
        helper.setText(R.id.tv_read_num,data.getReading());
        helper.setText(R.id.tv_time,data.getDate());
        // Registers the same child click ids as the image row, so one listener can serve both
        // layouts.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.lin_bootom);
    }

    public void setVideoPlay(String mp4Url, String thumbimg, JCVideoPlayerStandard  jcVideoPlayer){
        // The title argument is an empty string, so the player shows no caption of its own; the
        // row's title is set in a separate text view.
        jcVideoPlayer.setUp(mp4Url, 0, "");
        Glide.with(mContext)
                .load(thumbimg)
                .placeholder(R.mipmap.home_load_dfault)
                .error(R.mipmap.home_load_dfault)
                .into(jcVideoPlayer.thumbImageView);
    }

    /**
     * Each row layout holds two alternative blocks: lin_no shows text only, and lin_img shows text
     * beside a picture. Each block has its own set of text ids, so the binder fills only the block
     * it makes visible.
     */
    public void setLayoutList(BaseViewHolder helper, NewsDetailEntity data){
        // For articles (type "1") the video badge is always hidden, and an empty image URL selects
        // the text-only block.
        if("1".equals(data.getType())){//文章
            helper.setVisible(R.id.news_type,false);
            if(TextUtils.isEmpty(data.getImage())){
                helper.setVisible(R.id.lin_no,true);
                helper.setVisible(R.id.lin_img,false);
                helper.setText(R.id.tv_news, data.getTitle());
                helper.setText(R.id.tv_news_come, data.getSource());
                helper.setText(R.id.tv_news_read, data.getReading());
                helper.setText(R.id.tv_news_time, data.getDate());
            }else{
                helper.setVisible(R.id.lin_no,false);
                helper.setVisible(R.id.lin_img,true);
                Glide.with(mContext)
                        .load(data.getImage())
                        .into(((ImageView)helper.getView(R.id.news_pic)));

                helper.setText(R.id.tv_title, data.getTitle());
                helper.setText(R.id.tv_come, data.getSource());
                helper.setText(R.id.tv_read_num, data.getReading());
                helper.setText(R.id.tv_time, data.getDate());
            }

        }else{
            // For any other type, the presence of an mp4 URL, not of an image, decides between the
            // blocks. Only this branch shows the news_type badge, and its text-only path leaves
            // the badge untouched.
            if(TextUtils.isEmpty(data.getMp4url())){
                helper.setVisible(R.id.lin_no,true);
                helper.setVisible(R.id.lin_img,false);
                helper.setText(R.id.tv_news, data.getTitle());
                helper.setText(R.id.tv_news_come, data.getSource());
                helper.setText(R.id.tv_news_read, data.getReading());
                helper.setText(R.id.tv_news_time, data.getDate());
            }else{
                helper.setVisible(R.id.news_type,true);
                helper.setVisible(R.id.lin_no,false);
                helper.setVisible(R.id.lin_img,true);
                Glide.with(mContext)
                        .load(data.getImage())
                        .into(((ImageView) helper.getView(R.id.news_pic)));
                helper.setText(R.id.tv_title, data.getTitle());
                helper.setText(R.id.tv_come, data.getSource());
                helper.setText(R.id.tv_read_num, data.getReading());
                helper.setText(R.id.tv_time, data.getDate());
            }
        }
    }

    public void setNoimgList(BaseViewHolder helper, NewsDetailEntity data){
        // Types "1" and "-103" show the text-only block; every other type hides it and fills the
        // picture variant using the placeholder image.
        if ("1".equals(data.getType()) || "-103".equals(data.getType())) {
            helper.setVisible(R.id.lin_no, true);
            helper.setText(R.id.tv_news, data.getTitle());
            helper.setText(R.id.tv_news_come, data.getSource());
            helper.setText(R.id.tv_news_read, data.getReading());
            helper.setText(R.id.tv_news_time, data.getDate());
        }else{
            helper.setVisible(R.id.lin_no, false);
            Glide.with(mContext)
                    .load(data.getImage())
                    .placeholder(R.mipmap.load_default)
                    .error(R.mipmap.load_default)
                    .into(((ImageView) helper.getView(R.id.news_pic)));
            helper.setText(R.id.tv_title, data.getTitle());
            helper.setText(R.id.tv_come, data.getSource());
            helper.setText(R.id.tv_read_num, data.getReading());
            helper.setText(R.id.tv_time, data.getDate());
        }
    }

    public void setLayoutBottom(BaseViewHolder helper, NewsDetailEntity data){
        // This footer row only reports taps on rl_change; the entity's data is not read.
        helper.addOnClickListener(R.id.rl_change);
    }

    public void setLayoutVertical(BaseViewHolder helper, NewsDetailEntity data){
        ((CustomHRecyclerView)helper.getView(R.id.recyclerView__hor)).setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the items of the entity it showed before.
        final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);

        ((CustomHRecyclerView)helper.getView(R.id.recyclerView__hor)).setAdapter(adapter);
        adapter.setViewCode("view4");
        // The same list feeds the inner adapter and the click handler, so an item position indexes
        // both in the same way.
        final List<NewsDetailEntity> list = data.getData();
        adapter.addAll(list);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            public void onItemClick(int position) {
                Intent intent;
                // A type of "1" opens the article screen with newsId; any other type opens the
                // video screen with videoId and the image URL as thumbimg.
                if (adapter.getItem(position).getType().equals("1")) {
                    intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                    intent.putExtra("newsId", list.get(position).getNews_id());
                } else {
                    intent = new Intent(mContext, VideoNewDetailActivity.class);
                    intent.putExtra("videoId", list.get(position).getNews_id()).putExtra("thumbimg",list.get(position).getImage());
                }
                mContext.startActivity(intent);
            }
        });
    }

    public void setLayoutGridNes(BaseViewHolder helper, NewsDetailEntity data){
        helper.setText(R.id.tv_title,data.getTitle());
        Glide.with(mContext)
                .load(data.getImage())
                .placeholder(R.mipmap.load_default)
                .error(R.mipmap.load_default)
                .into(((ImageView) helper.getView(R.id.iv_news)));
        // Even entity list positions get a 10 px right margin and odd ones a 10 px left margin,
        // which leaves a gap between the two grid columns. The parity comes from the entity, not
        // from the holder.
        if(data.getListPosition()%2==0){
            news_count++;
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(helper.getView(R.id.linitem).getLayoutParams());
            params.setMargins(0,0,10,0);
            helper.getView(R.id.linitem).setLayoutParams(params);
        }else{
            news_count++;
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(helper.getView(R.id.linitem).getLayoutParams());
            params.setMargins(10,0,0,0);
            helper.getView(R.id.linitem).setLayoutParams(params);
        }
    }

    public void setLayoutGridStock(BaseViewHolder helper, NewsDetailEntity data){
        // The entity's fields are reused here: the source becomes the stock name, the mp4url field
        // the news count, and reading the visit count.
        helper.setText(R.id.stock_name,data.getSource());
        Glide.with(mContext)
                .load(data.getImage())
                .asBitmap()
                .placeholder(R.mipmap.load_default)
                .error(R.mipmap.load_default)
                .into(((ImageView) helper.getView(R.id.stock_img)));
        helper.setText(R.id.news_num,data.getMp4url());
        helper.setText(R.id.stock_name,data.getSource());
        helper.setText(R.id.stock_visit,data.getReading());
        // The parity comes from the holder's layout position, which counts every row above it in
        // this adapter. Whether the item lands left or right therefore depends on how many rows
        // precede it.
        if(helper.getLayoutPosition()%2==0){
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(helper.getView(R.id.linitem).getLayoutParams());
            params.setMargins(0,20,5,0);
            helper.getView(R.id.linitem).setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(helper.getView(R.id.linitem).getLayoutParams());
            params.setMargins(5,20,0,0);
            helper.getView(R.id.linitem).setLayoutParams(params);
        }
    }

    public void setLayoutGridLeader(BaseViewHolder helper, NewsDetailEntity data){
        ((CustomHRecyclerView)helper.getView(R.id.recyclerView__hor)).setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
        final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);

        ((CustomHRecyclerView)helper.getView(R.id.recyclerView__hor)).setAdapter(adapter);
        // Same inner-list setup as the vertical row, with view code "view6". Every tap opens the
        // leader detail screen, passing the item's news_id as columnId.
        adapter.setViewCode("view6");
        final List<NewsDetailEntity> list = data.getData();
        adapter.addAll(list);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, LeaderDetailActivity.class) ;
                intent.putExtra("columnId", list.get(position).getNews_id()) ;
                mContext.startActivity(intent);
            }
        });
    }
}
