/*
 * Binds NewsSearchEntity results into related-video cards, each showing the title, a "source·date"
 * line and a Glide-loaded thumbnail. Card width and image size are recomputed from the screen
 * width on every bind, and the first card gets a wider left margin than the rest. setImgParams
 * casts the adapter's Context to Activity to read display metrics, so the adapter must be built
 * with an Activity.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.utils.DensityUtil;

public class VideoRelateAdapter extends RecyclerArrayAdapter<NewsSearchEntity> {
    private Context context;

    public VideoRelateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new VideoHodler(parent);
    }


    class VideoHodler extends BaseViewHolder<NewsSearchEntity> {
        TextView tv_title, tv_time;
        ImageView img_video;
        LinearLayout lin_root,lin_zhe;

        public VideoHodler(ViewGroup parent) {
            super(parent, R.layout.video_relate);


            tv_title = $(R.id.tv_title);
            tv_time = $(R.id.tv_time);
            img_video = $(R.id.img_video);
            lin_root = $(R.id.lin_root);
            lin_zhe = $(R.id.lin_zhe);

        }

        @Override
        public void setData(NewsSearchEntity data) {
            super.setData(data);
            if (data != null) {
                tv_title.setText(data.getTitle());
                tv_time.setText(data.getSource() + "·" + data.getDate());
                // Placeholder and error share one default image, so a missing or failed thumbnail
                // looks the same as one still loading.
                Glide.with(context).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default)
                        .into(img_video);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lin_root.getLayoutParams());
                int scrennWidth = DensityUtil.ScreenWh(context)[0] / 2;
                int i = scrennWidth / 2;
                // Example: on a 1080 px wide screen getHalfScreenWidth is 540, so every card is
                // 490 px wide; position 0 gets margins 20/10 and the others 10/10, which gives the
                // first card extra space against the list edge.
                if (getDataPosition() == 0) {
                    params.setMargins(20, 0, 10, 0);
                    params.width = getHalfScreenWidth() - 30-20;
                    lin_root.setLayoutParams(params);
                } else {
                    params.setMargins(10, 0, 10, 0);
                    params.width = getHalfScreenWidth() - 30-20;
                    lin_root.setLayoutParams(params);
                }


                lin_root.setLayoutParams(params);

                setImgParams(img_video);
                setImgParams(lin_zhe);
            }

        }
    }


    /**
     * 处理图片大小
     *
     * @param view
     */
    public void setImgParams(View view) {
        // Builds FrameLayout params, so the view's parent must be a FrameLayout; width is half the
        // screen width and height a third of it, e.g. 1080 px wide gives 540 x 360.
        FrameLayout.LayoutParams paramsImg = new FrameLayout.LayoutParams(view.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        paramsImg.width = width / 2;
        paramsImg.height = (width * 2) / 6; //选取比例2:3数值越大压缩的越小
        view.setLayoutParams(paramsImg);

    }

    private int getHalfScreenWidth() {
        return DensityUtil.ScreenWh(context)[0] / 2;
    }
}
