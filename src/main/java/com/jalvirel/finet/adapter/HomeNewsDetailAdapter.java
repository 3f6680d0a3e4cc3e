/*
 * Binds NewsDetailEntity items into one of five row layouts for a home-screen news section, and
 * the layout is chosen for the whole adapter by the string given to setViewCode.
 * OnCreateViewHolder reads that string each time a holder is made. Each inner holder's setData
 * fills in text and Glide images, and the horizontal, two-column, leader and stock holders also
 * rewrite their container margins from the item's data position. setImgParams and
 * getHalfScreenWidth size views from the screen width for HorViewHolder. The constructor's context
 * is used for image loading, resources and starting activities.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.ui.home.my.AboutActivity;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.view.RoundImageView;

public class HomeNewsDetailAdapter extends RecyclerArrayAdapter<NewsDetailEntity> {

    /**
     * Layout selector shared by every row. It is not part of the view type, so it must be set
     * before the list creates holders; holders made earlier keep their layout.
     */
    private String viewCode;
    /**
     * Also cast to Activity in setImgParams, so the horizontal layout needs an Activity context.
     */
    private Context mContext;
    public HomeNewsDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setViewCode(String viewCode) {
        this.viewCode = viewCode;
    }

    /**
     * The viewType argument is ignored and only viewCode decides. "view1", "view2", null and any
     * unknown code all get the article row, "view3" a two-column card, "view4" a horizontal card,
     * "view5" a stock card and "view6" a leader card.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;
        if ("view1".equals(viewCode)) {//重要新闻
            viewHolder = new FirstImPortantViewHolder(parent);
        } else if ("view2".equals(viewCode)) {//分析观点
            viewHolder = new FirstImPortantViewHolder(parent);
        } else if("view3".equals(viewCode)){//两列
            viewHolder = new TwoViewHolder(parent);
        }else  if ("view4".equals(viewCode)){//两行
            viewHolder = new HorViewHolder(parent);
        }else if("view5".equals(viewCode)){//股市变动
            viewHolder = new StockViewHolder(parent);
        }else if("view6".equals(viewCode)){//领导人物
            viewHolder = new LeaderViewHolder(parent);
        }else{
            viewHolder = new FirstImPortantViewHolder(parent);
        }
        return viewHolder;
    }


    /**
     * Article row with two alternative containers: lin_img holds a picture with its own title,
     * source, read count and date views, and lin_no holds text-only copies of the same four fields
     * (the _no views).
     */
    class FirstImPortantViewHolder extends BaseViewHolder<NewsDetailEntity> {
        private TextView tv_title, tv_come, tv_time, tv_read_num, tv_title_no, tv_come_no, tv_time_no, tv_read_num_no;
        private ImageView iv_news, iv_video;
        private RelativeLayout rl_img;
        private LinearLayout lin_img, lin_no;

        public FirstImPortantViewHolder(ViewGroup parent) {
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

        /**
         * Both containers' visibility is set on every bind because holders are recycled between
         * items. Type "1" is an article, shown in lin_img with an image and in lin_no without one.
         * Any other type is treated as video: it falls back to lin_no when mp4url is empty, and
         * otherwise uses lin_img with the video marker shown. A null item leaves the views
         * unchanged.
         */
        @Override
        public void setData(NewsDetailEntity data) {
            super.setData(data);
            if (data != null) {
                if ("1".equals(data.getType())) {//新闻文章
                    iv_video.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(data.getImage())){//有图
                        lin_no.setVisibility(View.GONE);
                        lin_img.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(data.getImage()).into(iv_news);
                        tv_title.setText(data.getTitle());
                        tv_come.setText(data.getSource());
                        tv_read_num.setText(data.getReading());
                        tv_time.setText(data.getDate());
                    }else{//无图
                        lin_no.setVisibility(View.VISIBLE);
                        lin_img.setVisibility(View.GONE);
                        tv_title_no.setText(data.getTitle());
                        tv_come_no.setText(data.getSource());
                        tv_read_num_no.setText(data.getReading());
                        tv_time_no.setText(data.getDate());
                    }

                } else {//视频
                    if (TextUtils.isEmpty(data.getMp4url())) {//异常
                        lin_no.setVisibility(View.VISIBLE);
                        lin_img.setVisibility(View.GONE);
                        tv_title_no.setText(data.getTitle());
                        tv_come_no.setText(data.getSource());
                        tv_read_num_no.setText(data.getReading());
                        tv_time_no.setText(data.getDate());
                    } else {//正常
                        iv_video.setVisibility(View.VISIBLE);
                        lin_no.setVisibility(View.GONE);
                        lin_img.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(data.getImage()).into(iv_news);
                        tv_title.setText(data.getTitle());
                        tv_come.setText(data.getSource());
                        tv_read_num.setText(data.getReading());
                        tv_time.setText(data.getDate());
                    }
                }
            }
        }
    }

    /**
     * Sizes a view to half the screen width and one third of it in height, using the Activity's
     * display metrics; for example, 1080 px wide gives 540 × 360. The new LinearLayout params copy
     * only the old width and height, and the view's parent must accept LinearLayout params.
     */
    public void setImgParams(View view) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        linearParams.width = width / 2; // 宽为屏幕宽度的一半
        linearParams.height = width * 2 / 6;
        view.setLayoutParams(linearParams);
    }

    /**
     * Horizontal news card whose container width and margins are recomputed on each bind.
     */
    class HorViewHolder extends BaseViewHolder<NewsDetailEntity> {
        private TextView tv_title, tv_come, tv_time, tv_read_num;
        private ImageView iv_news;
        private LinearLayout lin_hor;

        public HorViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_list_hor);
            tv_title = $(R.id.tv_title);
            iv_news = $(R.id.iv_news);
            lin_hor = $(R.id.lin_hor);
            tv_come = $(R.id.tv_come);
            tv_time = $(R.id.tv_time);
            tv_read_num = $(R.id.tv_read_num);
        }

        @Override
        public void setData(NewsDetailEntity data) {
            super.setData(data);
            if (data != null) {
               // The first item gets a 20 px left margin and the rest 10 px, so the row starts
               // inset from the edge; all items share 10 px right and bottom margins. Width is
               // half the screen minus 50, so a 1080 px screen gives 540 − 50 = 490 px.
               if(getDataPosition()==0){//第一个
                   LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_hor.getLayoutParams());
                   linearParams.setMargins(20, 0, 10, 10);// 通过自定义坐标来放置你的控件
                   linearParams.width = getHalfScreenWidth()-30-20;
                   lin_hor.setLayoutParams(linearParams);
               }else{
                   LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_hor.getLayoutParams());
                   linearParams.setMargins(10, 0, 10, 10);// 通过自定义坐标来放置你的控件
                   linearParams.width = getHalfScreenWidth()-30-20;
                   lin_hor.setLayoutParams(linearParams);
               }

                tv_title.setText(data.getTitle());
                tv_come.setText(data.getSource());
                tv_read_num.setText(data.getReading());
                tv_time.setText(data.getDate());
                // The image size comes from setImgParams, not from the card width set above.
                setImgParams(iv_news);
                // load_default is shown while the image loads and when loading fails.
                Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into(iv_news);
            }
        }
    }

    /**
     * Integer division rounds down, so an odd width such as 1081 gives 540.
     */
    private int getHalfScreenWidth() {
        //因为返回的是一个int的数组，数组0位存放着宽度，1位存放着高度，screenSizeArr[0]为宽度
        int[] screenSizeArr = DensityUtil.ScreenWh(mContext);
        int Width = screenSizeArr[0];
        return Width/2;
    }



    /**
     * Two-column card showing only a title and an image.
     */
    class TwoViewHolder extends BaseViewHolder<NewsDetailEntity> {
        private TextView tv_title;
        private ImageView iv_news;
        private LinearLayout rl_item;

        public TwoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ver_two);
            tv_title = $(R.id.tv_title);
            iv_news = $(R.id.iv_news);
            rl_item = $(R.id.linitem);
        }

        @Override
        public void setData(NewsDetailEntity data) {
            super.setData(data);
            if (data != null) {
                tv_title.setText(data.getTitle());
                Glide.with(mContext).load(data.getImage()).into(iv_news);
                // Even data positions get a 10 px right margin and odd ones a 10 px left margin,
                // so an even item followed by an odd one sit 20 px apart with no outer margin.
                if(getDataPosition()%2==0){//偶数
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rl_item.getLayoutParams());
                    linearParams.setMargins(0, 0, 10, 0);// 通过自定义坐标来放置你的控件
                    rl_item.setLayoutParams(linearParams);
                }else{
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rl_item.getLayoutParams());
                    linearParams.setMargins(10, 0, 0,0);// 通过自定义坐标来放置你的控件
                    rl_item.setLayoutParams(linearParams);
                }

            }
        }
    }

    /**
     * Leader card. An item with both image and title empty is shown as the lin_no block instead,
     * and tapping that block opens AboutActivity.
     */
    class LeaderViewHolder extends BaseViewHolder<NewsDetailEntity> {
        private TextView tv_title;
        private TextView tv_read_num;
        private ImageView iv_leader;
        private LinearLayout lin_hor, lin_no;

        public LeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.home_layout_leader);
            tv_title = $(R.id.tv_title);
            iv_leader = $(R.id.iv_leader);
            lin_hor = $(R.id.linitem);
            tv_read_num = $(R.id.tv_num);
            lin_no = $(R.id.lin_no);
        }

        @Override
        public void setData(NewsDetailEntity data) {
            super.setData(data);
            if (data != null) {
                // For such an item the click listener is set again on each bind, and the block
                // gets margins of 10 left, 20 top and 20 right.
                if(TextUtils.isEmpty(data.getImage())&&TextUtils.isEmpty(data.getTitle())){
                    lin_no.setVisibility(View.VISIBLE);
                    lin_hor.setVisibility(View.GONE);
                    lin_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.startActivity(new Intent(mContext, AboutActivity.class));
                        }
                    });
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_no.getLayoutParams());
                    linearParams.setMargins(10, 20, 20, 0);// 通过自定义坐标来放置你的控件
                    lin_no.setLayoutParams(linearParams);
                }else{
                    lin_no.setVisibility(View.GONE);
                    lin_hor.setVisibility(View.VISIBLE);
                    // Position 0 gets 20 left and 5 right, the last position 5 left and 20 right,
                    // and all others 10 on both sides, each with 20 top. With a single item,
                    // position 0 is also the last and takes the first branch.
                    if(getDataPosition()==0){
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_hor.getLayoutParams());
                        linearParams.setMargins(20, 20, 5, 0);// 通过自定义坐标来放置你的控件
                        lin_hor.setLayoutParams(linearParams);
                    }else{
                        if(getDataPosition()==getAllData().size()-1){//最后一个
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_hor.getLayoutParams());
                            linearParams.setMargins(5, 20, 20, 0);// 通过自定义坐标来放置你的控件
                            lin_hor.setLayoutParams(linearParams);
                        }else{
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_hor.getLayoutParams());
                            linearParams.setMargins(10, 20, 10, 0);// 通过自定义坐标来放置你的控件
                            lin_hor.setLayoutParams(linearParams);
                        }

                    }

                    tv_title.setText(data.getTitle());
                    // The read count is followed directly by the search_visit string, with no
                    // separator added.
                    tv_read_num.setText(data.getReading()+mContext.getText(R.string.search_visit));
                    Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into(iv_leader);
                }

            }
        }
    }

    /**
     * Stock card: the name comes from the entity's source field, the news count from its mp4url
     * field and the visit count from its reading field.
     */
    class StockViewHolder extends BaseViewHolder<NewsDetailEntity> {
        private TextView stock_name, news_num, stock_visit;
        private RoundImageView stock_img;
        private LinearLayout lin_stock;

        public StockViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stock_change);
            stock_name = $(R.id.stock_name);
            stock_img = $(R.id.stock_img);
            news_num = $(R.id.news_num);
            stock_visit = $(R.id.stock_visit);
            lin_stock = $(R.id.linitem);
        }

        @Override
        public void setData(NewsDetailEntity data) {
            super.setData(data);
            if (data != null) {
                stock_name.setText(data.getSource());
                // asBitmap makes Glide deliver a Bitmap to the RoundImageView.
                Glide.with(mContext).load(data.getImage()).asBitmap().into(stock_img);
                news_num.setText(data.getMp4url());
                stock_name.setText(data.getSource());
                stock_visit.setText(data.getReading());
                // Even positions get a 5 px right margin and odd ones a 5 px left margin, all with
                // 20 px top, which leaves a 10 px gap between an adjacent even and odd pair.
                if(getDataPosition()%2==0){//偶数
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_stock.getLayoutParams());
                    linearParams.setMargins(0, 20, 5, 0);// 通过自定义坐标来放置你的控件
                    lin_stock.setLayoutParams(linearParams);
                }else{
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(lin_stock.getLayoutParams());
                    linearParams.setMargins(5, 20, 0,0);// 通过自定义坐标来放置你的控件
                    lin_stock.setLayoutParams(linearParams);
                }
            }
        }
    }


}
