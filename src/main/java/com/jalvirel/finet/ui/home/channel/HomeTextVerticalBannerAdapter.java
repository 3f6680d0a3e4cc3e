/*
 * Adapts text-live items to the vertical banner view: each item is inflated from one layout and
 * bound by writing its content into a single text view. A click listener can be registered from
 * inside this package.
 */
package com.jalvirel.finet.ui.home.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.jalvirel.finet.view.verticalbannerview.BaseBannerAdapter;
import com.jalvirel.finet.view.verticalbannerview.VerticalBannerView;

import java.util.List;

public class HomeTextVerticalBannerAdapter extends BaseBannerAdapter<TextLiveEntity> {
    private Context context;
    private List<TextLiveEntity> datas;


    public HomeTextVerticalBannerAdapter(List<TextLiveEntity> datas) {
        // The list is handed to the base adapter, which holds the data shown by the banner.
        super(datas);
    }


    /**
     * Package-private, so only classes in this package, such as ChannelView, can implement it.
     */
    interface onShowHomeTextClickListener {
        void onShowHomeClick(TextLiveEntity textLiveEntity, ImageView ivDown);
    }

    private onShowHomeTextClickListener listener;

    public void setonShowHomeTextClickListener(onShowHomeTextClickListener listener) {
        this.listener = listener;
    }


    @Override
    public View getView(VerticalBannerView parent) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vertical_banner, null);

    }

    @Override
    public void setItem(View view, final TextLiveEntity data) {
        final TextView content;
        // Binding is skipped for a null view; data is read without a check, so it must be
        // non-null.
        if (view != null) {
            content = (TextView) view.findViewById(R.id.text_live_content);
            content.setText(data.getContent());
        }
    }


}
