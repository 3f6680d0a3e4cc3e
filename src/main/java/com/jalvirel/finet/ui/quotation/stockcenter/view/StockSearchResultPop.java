package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SearchHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Drop-down list of stock search results. Tapping a row reports it to the listener and closes the
 * popup.
 */
public class StockSearchResultPop extends PopupWindow {

    private SearchHistoryAdapter historyAdapter;
    private Context mContext;
    private OnStockSelectListener mListener;

    public StockSearchResultPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;
        View view = View.inflate(context, R.layout.layout_stock_search_result, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        setContentView(view);
        /*设置弹出窗体的宽*/
        setWidth(ScreenUtil.getScreenWidth(context));
        /*设置弹出窗体高*/
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /*设置弹出窗体是否可点击*/
        setOutsideTouchable(true);
        setFocusable(true);
        // On older platform versions, PopupWindow only closes on outside touches when a background
        // drawable is set.
        setBackgroundDrawable(new BitmapDrawable());

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        historyAdapter = new SearchHistoryAdapter(context);
        recyclerView.setAdapter(historyAdapter);


        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a listener, a tap neither reports the row nor dismisses the popup.
                if (mListener != null) {
                    mListener.onStockSelect((CodeSearchEntity) (historyAdapter.getItem(position)));
                    dismiss();
                }
            }
        });
    }

    /**
     * Posts the keyword, adding the token only for logged-in users. Each response replaces the
     * list and shows the popup under the given view, even when there are no results.
     */
    public void search(String code, final View view) {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("keyWord", code));
        if (UserUtil.isLogin(mContext)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken()));
        }
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.STOCK_SEARCH, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String result) {
                try {
                    List<CodeSearchEntity> mResultList = parseSearchXml(result);
                    historyAdapter.clear();
                    historyAdapter.addAll(mResultList);
                    showAsDropDown(view);
                    if (mResultList != null && mResultList.size() >= 1) {
                        String stockIds = "";
                        for (int i = 0; i < mResultList.size(); i++) {
                            // Builds "code.exchange" pairs joined by commas, e.g. codes A1 and B2
                            // on exchange X give "A1.X,B2.X" after the trailing comma is cut.
                            stockIds = stockIds + mResultList.get(i).getCode() + "." + mResultList.get(i).getExchange() + ",";
                        }
                        stockIds = stockIds.substring(0, stockIds.length() - 1);
                        checkStockIsAdded(stockIds,mResultList);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    LogUtils.e("e" + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one CodeSearchEntity per ASSET element and returns null when no ASSETs start tag is
     * seen. ASSET attributes are read by position: code, exchange, type, listing date. A
     * LISTING_DATE child element overrides that attribute. TXT text is collected only after a NAME
     * start tag, and the list is attached when NAME ends. getName() is only used for tag events,
     * where it is non-null.
     */
    private List<CodeSearchEntity> parseSearchXml(String xml) throws XmlPullParserException, IOException {
        List<CodeSearchEntity> codeSearchEntities = null;
        CodeSearchEntity entity = null;
        List<String> list_names = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    if (name.equals("ASSETs")) {
                        codeSearchEntities = new ArrayList<>();
                    } else if (name.equals("ASSET")) {
                        entity = new CodeSearchEntity();
                        entity.setCode(parser.getAttributeValue(0));
                        entity.setExchange(parser.getAttributeValue(1));
                        entity.setType(parser.getAttributeValue(2));
                        entity.setListing_date(parser.getAttributeValue(3));
                    } else if (name.equals("NAME")) {
                        list_names = new ArrayList<>();
                    } else if (name.equals("TXT")) {
                        if (list_names != null) {
                            list_names.add(parser.nextText());
                        }
                    } else if (name.equals("BOARD")) {
                        entity.setBoard(parser.nextText());
                    } else if (name.equals("LISTING_DATE")) {
                        entity.setListing_date(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("NAME")) {
                        entity.setNames(list_names);
                    } else if (name.equals("ASSET")) {
                        if (entity != null) {
                            codeSearchEntities.add(entity);
                        }
                        entity = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return codeSearchEntities;
    }

    public interface OnStockSelectListener {
        void onStockSelect(CodeSearchEntity entity);
    }

    public void setListener(OnStockSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs only for logged-in users. Response entries are matched to results by position, so the
     * array must have at least as many entries as mResultList. Status "1" marks a stock as already
     * added, and anything else clears the mark.
     */
    private void checkStockIsAdded(String stockIds, final List<CodeSearchEntity> mResultList) {

        if (UserUtil.isLogin(mContext)) {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
            params.add(new RequestParam("stockid", stockIds));

            HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.optional_stock_check, params, false, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        List<OptionalGroupEntity> list = JSON.parseArray(result, OptionalGroupEntity.class);
                        for (int i = 0; i < mResultList.size(); i++) {
                            if (TextUtils.equals("1", list.get(i).getStatus())) {
                                mResultList.get(i).setAdd(true);
                            } else {
                                mResultList.get(i).setAdd(false);
                            }

                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
