/*
 * Renders a news-detail screen as one RecyclerView list of mixed rows: related-news headings,
 * share bars, stock quotes, article entries, comment threads with replies, and a related-video
 * strip. The constructor maps each integer item type to a layout, and convert sends each row to a
 * binder for that type. A comment-list row (type 10) builds a nested instance of this same adapter
 * over the entity's comment list. That nested adapter binds the comment-title (type 9) and reply
 * (type 11) rows, and its click handlers publish replies through the outer adapter's CommentView.
 * Likes are sent to the server; on success the liked entity is updated in place and the nested
 * adapter is refreshed.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsDetailMuiltEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.CommentView;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ShareUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.CommentViewControl;
import com.jalvirel.finet.view.CustomHRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Multi-type adapter driven by NewsDetailMuiltEntity.getItemType(). Binders use the inherited
 * mContext and cast it to Activity for sharing and comment editors, so the adapter must be used
 * with an Activity context.
 */
public class NewDetailsMuiltpleAdapter extends BaseMultiItemQuickAdapter<NewsDetailMuiltEntity, BaseViewHolder> {
    private List<String> imageUrls;
    /**
     * Receives publishComment and showRlCommnt calls from reply editors. It stays null until
     * setCommentView is called. Listeners created in setLayoutCommntRecycl read this outer
     * adapter's field, not the nested adapter's.
     */
    private CommentView commentView;

    /**
     * Registers a layout for each item type. Types 5, 17, 18 and 19 all inflate news_layout_share,
     * and types 12 and 13 share the webview layout. Types 12, 13, 14 and 16 have layouts but no
     * case in convert, so those rows appear exactly as inflated.
     */
    public NewDetailsMuiltpleAdapter(List<NewsDetailMuiltEntity> data) {
        super(data);
        addItemType(4, R.layout.news_layout_relate_title);
        addItemType(5, R.layout.news_layout_share);
        addItemType(8, R.layout.item_news_stock);
        addItemType(6, R.layout.home_item_list);
        addItemType(7, R.layout.homt_layout_bo_img_list);
        addItemType(10, R.layout.news_layout_comment);
        addItemType(9, R.layout.news_layout_comment_title);
        addItemType(11, R.layout.news_layout_comment_reply);
        addItemType(13, R.layout.news_layout_webview);
        addItemType(12, R.layout.news_layout_webview);
        addItemType(14, R.layout.empty_comment);
        addItemType(15, R.layout.news_layout_comment_all);
        addItemType(16, R.layout.news_layout_comment_line);
        addItemType(17, R.layout.news_layout_share);
        addItemType(18, R.layout.news_layout_share);
        //分享相关视频
        addItemType(19, R.layout.news_layout_share);
    }


    /**
     * Call this before any reply can be sent. Otherwise the commentClick and showRlCommentControl
     * callbacks in the nested comment adapters would dereference a null field.
     */
    public void setCommentView(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDetailMuiltEntity item) {
        // Types with no case here, such as 12, 13, 14 and 16, get no binding. Types 17 and 18 both
        // go to the dialog-style share binder. Type 5 goes to the inline share binder, which uses
        // view code 1 instead of 2.
        switch (item.getItemType()) {
            case 4:
                setLayoutTitle(helper, item);
                break;
            case 5:
                //分享
                setLayoutShare(helper, item);
                break;
            case 6:
                //advisory
                setLayoutNews(helper, item);
                break;
            case 7:
                //有无图文文章列表
                setNoimgList(helper, item);
                break;
            case 8:
                setLayoutStock(helper, item);
                break;
            case 9:
                setLayoutCommntTitle(helper, item);
                break;
            case 10:
                setLayoutCommntRecycl(helper, item);
                break;
            case 11:
                setLayoutReply(helper, item);
                break;
            case 15:
                setLayoutCommentAll(helper, item);
                break;
            case 17:
                setLayoutShareDialog(helper, item);
                break;
            case 18:
                setLayoutShareDialog(helper, item);
                break;
            //视频 分享相关
            case 19:
                setLayoutVideoRelate(helper, item);
                break;

        }
    }


    /**
     * A titleCode of 3 shows the divider and any other value hides it. Both branches are needed
     * because view holders are recycled, and a reused row would otherwise keep the previous row's
     * divider state.
     */
    public void setLayoutTitle(BaseViewHolder helper, NewsDetailMuiltEntity data) {
        helper.setText(R.id.tv_relate_title, data.getTitle());
        if (data.getTitleCode() == 3) {
            //设置分界线
            helper.setVisible(R.id.view_line, true);
        } else {
            helper.setVisible(R.id.view_line, false);
        }

    }


    /**
     * 分享界面
     *
     * @param helper
     * @param data
     */
    private void setLayoutShare(BaseViewHolder helper, NewsDetailMuiltEntity data) {
        // Each bind creates a fresh horizontal NewsShareAdapter filled from the entity's install
        // list. setViewCode(1) marks the inline bar, while setLayoutShareDialog passes 2 for the
        // same layout.
        NewsShareAdapter shareAdapter = new NewsShareAdapter(mContext);
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setAdapter(shareAdapter);
        shareAdapter.addAll(data.getInstall());
        shareAdapter.setViewCode(1);
        shareAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override

            public void onItemClick(int position) {
                // The size check ignores taps past the end of the install list. The share text
                // falls back to the title when the summary is empty. The link is built with
                // String.format, using the concatenated SHARRE_URL + NEWS_SHARE pattern and the
                // arguments "1", news_id and "1".
                if (data.getInstall().size() > position) {
                    String shareName = data.getInstall().get(position).name();
                    String content;
                    if (TextUtils.isEmpty(data.getSummary())) {
                        content = data.getTitle();
                    } else {
                        content = data.getSummary();
                    }
                    ShareUtils.shareAction((Activity) mContext, shareName, data.getTitle(), content, data.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", data.getNews_id(), "1"));

                }
            }
        });


        // Registers NewsShareAdapter's own view-based OnItemClickListener as well. It applies the
        // same bounds check, content fallback and shareAction call as the position-only listener
        // above.
        shareAdapter.setOnItemClickListener(new NewsShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (data.getInstall().size() > position) {
                    String shareName = data.getInstall().get(position).name();
                    String content;
                    if (TextUtils.isEmpty(data.getSummary())) {
                        content = data.getTitle();
                    } else {
                        content = data.getSummary();
                    }
                    ShareUtils.shareAction((Activity) mContext, shareName, data.getTitle(), content, data.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", data.getNews_id(), "1"));

                }
            }
        });


    }

    /**
     * 分享界面
     *
     * @param helper
     * @param data
     */
    private void setLayoutShareDialog(BaseViewHolder helper, final NewsDetailMuiltEntity data) {
        // The same share strip as setLayoutShare, but with view code 2 and only the
        // RecyclerArrayAdapter click listener. It serves item types 17 and 18.
        final NewsShareAdapter shareAdapter = new NewsShareAdapter(mContext);
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setAdapter(shareAdapter);
        shareAdapter.addAll(data.getInstall());
        shareAdapter.setViewCode(2);
        shareAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override

            public void onItemClick(int position) {
                if (data.getInstall().size() > position) {
                    String shareName = data.getInstall().get(position).name();
                    String content;
                    if (TextUtils.isEmpty(data.getSummary())) {
                        content = data.getTitle();
                    } else {
                        content = data.getSummary();
                    }
                    ShareUtils.shareAction((Activity) mContext, shareName, data.getTitle(), content, data.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", data.getNews_id(), "1"));

                }
            }
        });
        // Hides the layout's R.id.view element for the dialog variant. The inline share row leaves
        // it as inflated.
        helper.setVisible(R.id.view, false);

    }

    /**
     * The collect icon appears only for the types EQTY, WRNT and TRST. An isCollect value of "0"
     * shows the add icon; any other value shows the delete icon.
     */
    public void setLayoutStock(BaseViewHolder helper, NewsDetailMuiltEntity data) {
        if (data != null) {
            //名称
            helper.setText(R.id.stock_tv_name, data.getStockName());
            String type = data.getType();
            //股票基金
            if (TextUtils.equals("EQTY", type) || TextUtils.equals("WRNT", type) ||
                    TextUtils.equals("TRST", type)) {
                //显示选股是否收藏
                helper.setVisible(R.id.stock_iv_add, true);
                //选股状态
                if (data.getIsCollect().equals("0")) {
                    helper.getView(R.id.stock_iv_add).setBackgroundResource(R.mipmap.search_stock_add);
                } else {
                    helper.getView(R.id.stock_iv_add).setBackgroundResource(R.mipmap.search_stock_del);
                }
            } else {
                helper.setVisible(R.id.stock_iv_add, false);
            }
            // Both values default to 0. If parsing chg fails, pchg is never parsed and also stays
            // 0, so the row shows "0.00%". The sign is chosen from chg, but the printed number is
            // pchg. For example, chg "0.35" and pchg "1.234" give "+1.23%". A chg of zero or less
            // gets no plus sign, and a negative pchg already carries its own minus.
            double chg = 0;
            double pchg = 0;
            try {
                chg = Double.parseDouble(data.getChg());
                pchg = Double.parseDouble(data.getPchg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chg > 0) {
                helper.setText(R.id.tv_stock_chg, "+" + String.format("%.2f", pchg) + "%");
            } else {
                helper.setText(R.id.tv_stock_chg, String.format("%.2f", pchg) + "%");
            }
            // Under the CODE_SETTINGS_RED preference, a positive chg is red and a zero or negative
            // chg is green. The else branch swaps the two colors. Zero change always takes the
            // "not positive" color.
            if (TextUtils.equals(Constants.CODE_SETTINGS_RED, FinetSettings.getCodeSetting(mContext))) {
                if (chg > 0) {
                    helper.setTextColor(R.id.tv_stock_chg, mContext.getResources().getColor(R.color.stock_red));
                } else {
                    helper.setTextColor(R.id.tv_stock_chg, mContext.getResources().getColor(R.color.stock_green));
                }
            } else {
                //红跌绿涨
                if (chg > 0) {
                    helper.setTextColor(R.id.tv_stock_chg, mContext.getResources().getColor(R.color.stock_green));
                } else {
                    helper.setTextColor(R.id.tv_stock_chg, mContext.getResources().getColor(R.color.stock_red));
                }
            }

        }
        //选股跳转行情详情  股票 基金
        helper.addOnClickListener(R.id.rl_img);

    }

    /**
     * Type "1" rows hide the news_type marker and pick the image layout (lin_img) only when an
     * image URL exists. For other types, the choice depends on mp4url: with a video URL, the image
     * layout is shown along with the news_type marker; without one, the text-only lin_no block is
     * filled. Each layout has its own set of title, source, read-count and date view ids.
     */
    public void setLayoutNews(BaseViewHolder helper, NewsDetailMuiltEntity data) {
        if ("1".equals(data.getType())) {
            //快讯
            helper.setVisible(R.id.news_type, false);
            if (TextUtils.isEmpty(data.getImage())) {
                helper.setVisible(R.id.lin_no, true);
                helper.setVisible(R.id.lin_img, false);
                helper.setText(R.id.tv_news, data.getTitle());
                helper.setText(R.id.tv_news_come, data.getSource());
                helper.setText(R.id.tv_news_read, data.getReading());
                helper.setText(R.id.tv_news_time, data.getDate());
            } else {
                helper.setVisible(R.id.lin_no, false);
                helper.setVisible(R.id.lin_img, true);
                Glide.with(mContext).load(data.getImage()).into((ImageView) helper.getView(R.id.news_pic));
                helper.setText(R.id.tv_title, data.getTitle());
                helper.setText(R.id.tv_come, data.getSource());
                helper.setText(R.id.tv_read_num, data.getReading());
                helper.setText(R.id.tv_time, data.getDate());
            }
            //视频
        } else {
            if (TextUtils.isEmpty(data.getMp4url())) {
                helper.setVisible(R.id.lin_no, true);
                helper.setVisible(R.id.lin_img, false);
                helper.setText(R.id.tv_news, data.getTitle());
                helper.setText(R.id.tv_news_come, data.getSource());
                helper.setText(R.id.tv_news_read, data.getReading());
                helper.setText(R.id.tv_news_time, data.getDate());
            } else {
                helper.setVisible(R.id.news_type, true);
                helper.setVisible(R.id.lin_no, false);
                helper.setVisible(R.id.lin_img, true);
                Glide.with(mContext).load(data.getImage()).into((ImageView) helper.getView(R.id.news_pic));
                helper.setText(R.id.tv_title, data.getTitle());
                helper.setText(R.id.tv_come, data.getSource());
                helper.setText(R.id.tv_read_num, data.getReading());
                helper.setText(R.id.tv_time, data.getDate());
            }
        }
    }

    /**
     * Types "1" and "-103" show the text-only lin_no block. Every other type hides it and loads
     * the image with load_default as both placeholder and error image. The text goes to a
     * different set of view ids in each branch.
     */
    public void setNoimgList(BaseViewHolder helper, NewsDetailMuiltEntity data) {
        //快讯
        if ("1".equals(data.getType()) || "-103".equals(data.getType())) {
            helper.setVisible(R.id.lin_no, true);
            helper.setText(R.id.tv_news, data.getTitle());
            helper.setText(R.id.tv_news_come, data.getSource());
            helper.setText(R.id.tv_news_read, data.getReading());
            helper.setText(R.id.tv_news_time, data.getDate());
        } else {
            helper.setVisible(R.id.lin_no, false);
            Glide.with(mContext).load(data.getImage()).placeholder(R.mipmap.load_default).error(R.mipmap.load_default).into((ImageView) helper.getView(R.id.news_pic));
            helper.setText(R.id.tv_title, data.getTitle());
            helper.setText(R.id.tv_come, data.getSource());
            helper.setText(R.id.tv_read_num, data.getReading());
            helper.setText(R.id.tv_time, data.getDate());
        }
    }

    /**
     * 更多回复
     *
     * @param helper
     * @param commentEntity
     */
    private void setLayoutCommntRecycl(BaseViewHolder helper, final NewsDetailMuiltEntity commentEntity) {
        // This layout manager reports that horizontal scrolling is allowed for the nested comment
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        // Builds a nested adapter of this class over the entity's comment list, so its rows are
        // bound by the type 9 and 11 binders above. commentPraise later updates entities from this
        // same getCommentList() and calls notifyDataSetChanged on this nested adapter.
        final NewDetailsMuiltpleAdapter commntadapter = new NewDetailsMuiltpleAdapter(commentEntity.getCommentList());
        helper.<RecyclerView>getView(R.id.recyclerView_comment).setLayoutManager(linearLayoutManager);
        helper.<RecyclerView>getView(R.id.recyclerView_comment).setAdapter(commntadapter);
        commntadapter.notifyDataSetChanged();
        commntadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks act only on in-range comment-title rows (type 9); users who are not
                // logged in are sent to LoginNewActivity. The comment icon opens an editor hinted
                // with reply_dian plus the nickname, and tapping the text uses the reply string
                // instead. The like area calls commentPraise. For a top-level comment,
                // publishComment receives the comment's own commfinneId both as the target and as
                // the final argument.
                if (commentEntity.getCommentList().size() > position && 9 == commentEntity.getCommentList().get(position).getItemType()) {
                    //判断登录
                    if (UserUtil.isLogin(mContext)) {
                        switch (view.getId()) {
                            case R.id.comment_ll_comment:
                                if (!UserUtil.isLogin(mContext)) {
                                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));

                                } else {
                                    CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                                    commentViewControl.setETHint(mContext.getResources().getString(R.string.reply_dian) + commentEntity.getCommentList().get(position).getNickName());
                                    commentViewControl.setCommentsLimitCount(1, 150);
                                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                                        @Override
                                        public void commentClick(String comment) {
                                            commentView.publishComment(commentEntity.getCommentList().get(position).getCommfinneId(),
                                                    commentEntity.getCommentList().get(position).getUserId(),
                                                    comment, commentEntity.getCommentList().get(position).getCommfinneId());
                                        }

                                        @Override
                                        public void showRlCommentControl(boolean isShow) {
                                            commentView.showRlCommnt(isShow);
                                        }
                                    });
                                    commentViewControl.showEdit();
                                }
                                break;
                            case R.id.comment_ll_zan:
                                commentPraise(commentEntity.getCommentList(), position, commntadapter);
                                //赞
                                break;
                            case R.id.comment_tv_content:
                                if (!UserUtil.isLogin(mContext)) {
                                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                                } else {
                                    CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                                    commentViewControl.setETHint(mContext.getResources().getString(R.string.reply) + commentEntity.getCommentList().get(position).getNickName());
                                    commentViewControl.setCommentsLimitCount(1, 150);
                                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                                        @Override
                                        public void commentClick(String comment) {
                                            commentView.publishComment(commentEntity.getCommentList().get(position).getCommfinneId(),
                                                    commentEntity.getCommentList().get(position).getUserId(),
                                                    comment, commentEntity.getCommentList().get(position).getCommfinneId());
                                        }

                                        @Override
                                        public void showRlCommentControl(boolean isShow) {
                                            commentView.showRlCommnt(isShow);
                                        }
                                    });
                                    commentViewControl.showEdit();
                                }
                                break;
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
            }
        });


        // Row taps open the editor only for in-range reply rows (type 11). Here publishComment's
        // last argument is getMaincommfineId rather than the reply's own id, so the new reply is
        // sent with the thread's main comment id.
        commntadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //回复 判断登录
                if (!UserUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                } else {
                    if (commentEntity.getCommentList().size() > position && 11 == commentEntity.getCommentList().get(position).getItemType()) {
                        CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                        commentViewControl.setETHint(mContext.getResources().getString(R.string.reply) + commentEntity.getCommentList().get(position).getNickName());
                        commentViewControl.setCommentsLimitCount(1, 150);
                        commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                            @Override
                            public void commentClick(String comment) {
                                LogUtils.i("adapter==mainId" + commentEntity.getCommentList().get(position).getMaincommfineId());
                                commentView.publishComment(commentEntity.getCommentList().get(position).getCommfinneId(),
                                        commentEntity.getCommentList().get(position).getUserId(),
                                        comment, commentEntity.getCommentList().get(position).getMaincommfineId());
                            }

                            @Override
                            public void showRlCommentControl(boolean isShow) {
                                LogUtils.i("newsdetail", "isShow" + isShow);
                                commentView.showRlCommnt(isShow);
                            }
                        });
                        commentViewControl.showEdit();
                    }

                }

            }


        });

        // Returning false leaves the long press unconsumed, so it is not treated as handled.
        commntadapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }


        });
    }


    /**
     * 标题
     *
     * @param helper
     * @param commentEntity
     */
    private void setLayoutCommntTitle(BaseViewHolder helper, NewsDetailMuiltEntity commentEntity) {
        // When ispra is 0, the count is gray and the icon is news_zan_normal; any other value
        // shows green text and the liked icon. A praiseNum of 0 hides the count. For example,
        // ispra 1 with praiseNum 3 shows a green "3". The three child ids registered below are the
        // ones the nested adapter's child-click listener switches on.
        Glide.with(mContext).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into((CircleImageView) helper.getView(R.id.comment_iv_head));
        helper.setText(R.id.comment_tv_name, commentEntity.getNickName());
        helper.setText(R.id.comment_tv_time, commentEntity.getDate());
        if (commentEntity.getIspra() == 0) {
            helper.setTextColor(R.id.comment_tv_zan, mContext.getResources().getColor(R.color.gray_d12));
            if (commentEntity.getPraiseNum() == 0) {
                helper.setVisible(R.id.comment_tv_zan, false);
            } else {
                helper.setVisible(R.id.comment_tv_zan, true);
                helper.setText(R.id.comment_tv_zan, "" + commentEntity.getPraiseNum());
            }

        } else {
            if (commentEntity.getPraiseNum() == 0) {
                helper.setVisible(R.id.comment_tv_zan, false);
            } else {
                helper.setVisible(R.id.comment_tv_zan, true);
                helper.setText(R.id.comment_tv_zan, "" + commentEntity.getPraiseNum());
            }

            helper.setTextColor(R.id.comment_tv_zan, mContext.getResources().getColor(R.color.green_1));
        }

        helper.setText(R.id.comment_tv_content, commentEntity.getContent());
        //默认不点赞
        if (commentEntity.getIspra() == 0) {
            helper.getView(R.id.iv_zan).setBackgroundResource(R.mipmap.news_zan_normal);
            //点赞
        } else {
            helper.getView(R.id.iv_zan).setBackgroundResource(R.mipmap.news_zan);
        }
        helper.addOnClickListener(R.id.comment_ll_zan);
        helper.addOnClickListener(R.id.comment_ll_comment);
        helper.addOnClickListener(R.id.comment_tv_content);
        //设置分割线
        LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(helper.<LinearLayout>getView(R.id.lin).getLayoutParams());
    }

    /**
     * 回复
     *
     * @param helper
     * @param commentEntity
     */
    private void setLayoutReply(BaseViewHolder helper, NewsDetailMuiltEntity commentEntity) {
        // New LayoutParams built from the existing ones keep the original width and height while
        // the margins are replaced. Only the first reply (list_postition 0) gets a 15dp top outer
        // margin, and every reply is indented 68dp on the left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(helper.<LinearLayout>getView(R.id.lin_reply_item).getLayoutParams());
        if (commentEntity.getList_postition() == 0) {
            params.setMargins(DensityUtil.dp2px(mContext, 68), DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 0));
        } else {
            params.setMargins(DensityUtil.dp2px(mContext, 68), 0, DensityUtil.dp2px(mContext, 20), 0);
        }
        helper.<LinearLayout>getView(R.id.lin_reply_item).setLayoutParams(params);


        // The inner block gets a 13dp top margin for the first reply and a 15dp bottom margin when
        // list_postition equals reply_size. All other replies get 1dp above and below. A position
        // of 0 takes the first branch even if it also equals reply_size.
        LinearLayout.LayoutParams params_in = new LinearLayout.LayoutParams(helper.<LinearLayout>getView(R.id.lin_reply_in).getLayoutParams());
        if (commentEntity.getList_postition() == 0) {
            params_in.setMargins(DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 13), DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 1));
        } else if (commentEntity.getList_postition() == commentEntity.getReply_size()) {
            params_in.setMargins(DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 15));
        } else {
            params_in.setMargins(DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 1));
        }

        helper.<LinearLayout>getView(R.id.lin_reply_in).setLayoutParams(params_in);


        helper.setText(R.id.tv_name, commentEntity.getNickName());

        // The name line reads nickname + " " + reply_dian + " " + reply target. The span covers
        // only the connector, from the end of the nickname to the end of the connector. For
        // example, with a 3-character nickname and a 4-character connector, the gray span runs
        // over [3, 7). The spannable replaces the plain nickname set just above.
        String reply = " " + mContext.getResources().getString(R.string.reply_dian) + " ";

        SpannableString spannableString = new SpannableString(commentEntity.getNickName() + reply + commentEntity.getReply_userName());
        ForegroundColorSpan colorSpan_replay = new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.gray_121));
        spannableString.setSpan(colorSpan_replay, commentEntity.getNickName().length(), (commentEntity.getNickName() + reply).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_name, spannableString);

        helper.setText(R.id.tv_content, commentEntity.getContent());


    }

    /**
     * 全部评论
     *
     * @param helper
     * @param commentEntity
     */
    private void setLayoutCommentAll(BaseViewHolder helper, NewsDetailMuiltEntity commentEntity) {
        // Only registers the click; the adapter's host handles opening the full comment list
        // through its child-click listener.
        helper.addOnClickListener(R.id.lin_comment_all);
    }


    /**
     * 点赞
     *
     * @param commentList
     * @param position
     * @param newDetailsMuiltpleAdapter
     */
    private void commentPraise(final List<NewsDetailMuiltEntity> commentList, final int position, final NewDetailsMuiltpleAdapter newDetailsMuiltpleAdapter) {
        // Does nothing for an out-of-range position. Otherwise it POSTs the comment id and the
        // user's access token to COMMENT_PRAISE, passing true as the fourth argument.
        // onMetaSuccess raises praiseNum by one, sets ispra to 1 and refreshes the nested adapter,
        // so the title binder redraws the row in the liked style. onSuccess runs the base handling
        // and then toasts the server message whenever the success flag is not "1".
        if (commentList.size() > position) {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("id", commentList.get(position).getCommfinneId()));
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
            HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    commentList.get(position).setPraiseNum(commentList.get(position).getPraiseNum() + 1);
                    commentList.get(position).setIspra(1);
                    newDetailsMuiltpleAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showShort(mContext, meta.getMessage());
                    }
                }
            });

        }
    }


    /**
     * Fills a horizontal VideoRelateAdapter from relatedNews. Tapping an in-range item opens
     * VideoNewDetailActivity with the item's image as "thumbimg" and its news_id as "videoId". The
     * R.id.view element is hidden and its margins are cleared.
     */
    private void setLayoutVideoRelate(BaseViewHolder helper, final NewsDetailMuiltEntity data) {
        final VideoRelateAdapter shareAdapter = new VideoRelateAdapter(mContext);
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        helper.<CustomHRecyclerView>getView(R.id.recyclerView_hor).setAdapter(shareAdapter);
        shareAdapter.addAll(data.getRelatedNews());
        shareAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (data.getRelatedNews().size() > position) {
                    mContext.startActivity(new Intent(mContext, VideoNewDetailActivity.class)
                            .putExtra("thumbimg", data.getRelatedNews().get(position).getImage())
                            .putExtra("videoId", data.getRelatedNews().get(position).getNews_id()));
                }
            }
        });
        helper.setVisible(R.id.view, false);
        setImgParams(helper.getView(R.id.view));
    }

    /**
     * Copies the view's current layout params into LinearLayout.LayoutParams so the size is kept.
     * All four margins are then set to zero before the params are applied back to the view.
     */
    public void setImgParams(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }


}
