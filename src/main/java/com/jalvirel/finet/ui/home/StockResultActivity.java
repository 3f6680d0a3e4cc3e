/*
 * Runs a stock search for the keyword passed in the launching intent, lists the matches and acts
 * on the one the user taps. initViews reads the "stock" and "from" extras and sets up the list
 * with its adapter and empty view. initData posts the keyword, parses the XML reply into
 * CodeSearchEntity objects and fills the adapter. For a logged-in user it then asks the server
 * which matches are already in the user's watchlist and flags them. A tap first records the pick
 * in a JSON history in shared preferences, then either hands code, exchange and name back to the
 * caller or opens the stock page.
 */
package com.jalvirel.finet.ui.home;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SearchHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StockResultActivity extends BaseBackActivity {

    /**
     * Search keyword from the "stock" intent extra, sent as the keyWord parameter in initData.
     */
    private String stock;
    private EasyRecyclerView recyclerView;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Parsed search results; the watchlist check callback reads it later and sets each entry's
     * added flag by its position in this list.
     */
    private List<CodeSearchEntity> mResultList;
    /**
     * Caller tag from the "from" extra; the value "chatActivity" makes a tap return a result
     * instead of opening the stock page.
     */
    private String from;

    @Override
    public int setContentView() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initViews() {
        stock = getIntent().getStringExtra("stock");
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        historyAdapter = new SearchHistoryAdapter(this);
        recyclerView.setAdapter(historyAdapter);
        // Shown through showEmpty when the search finds nothing, the XML fails to parse, or the
        // reply's success flag is not "1" while the list is empty.
        View inflate = getLayoutInflater().inflate(R.layout.empty_view,null);
        recyclerView.setEmptyView(inflate);

        from = getIntent().getStringExtra("from");
    }

    @Override
    public void setTopBar() {
        new TopBar(this).setTitle(R.string.search_result);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // On Marshmallow and above the status bar is white with dark icons; below it, the ccc
        // colour with light icons is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            mImmersionBar.fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        }else {
            mImmersionBar.fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initListeners() {
        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CodeSearchEntity bean = historyAdapter.getItem(position);
                // The pick is saved to history before branching, so both the return path and the
                // open-page path record it.
                saveKeyWordData(bean);
                if(TextUtils.equals("chatActivity",from)){
                    // Requires at least one name; when there are two or more the second is used,
                    // e.g. names ["A", "B"] give "B".
                    String name = bean.getNames().get(0);
                    if(bean.getNames().size()>1){
                        name = bean.getNames().get(1);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("stockCode",bean.getCode());
                    intent.putExtra("stockExchange",bean.getExchange());
                    intent.putExtra("stockName",name);
                    // The launcher receives code, exchange and name in its activity result; finish
                    // closes this screen right after.
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    MyUtils.goToStockCenter(context, bean.getCode(), bean.getExchange());
                }

            }
        });
    }

    /**
     * Reads the JSON array stored under "stockHistoryList", drops entries with the same code and
     * exchange, puts the new pick first, keeps at most 10 entries and writes the array back.
     * Example: 10 stored entries plus a new stock make 11, so the oldest, the last one, is cut.
     */
    private void saveKeyWordData(CodeSearchEntity bean) {
        String list = SharePrefUtil.getString(context, "stockHistoryList", "");
        LogUtils.e("stockHistoryList", "" + list);
        List<CodeSearchEntity> temp = new ArrayList<>();
        // An empty stored string means no history yet, so the empty list is used as is.
        if (!TextUtils.isEmpty(list)) {
            //对list进行解析
            temp = JSON.parseArray(list, CodeSearchEntity.class);
        }
        //删除已存在的相同数据
        for (int i = 0; i < temp.size(); i++) {
            // Both code and exchange must match, so the same code on another exchange stays in the
            // history.
            if (bean.getCode().equals(temp.get(i).getCode()) &&
                    bean.getExchange().equals(temp.get(i).getExchange())) {
                temp.remove(i);
            }
        }
        //添加新数据
        temp.add(0, bean);
        //最多存储10条
        if (temp.size() > 10) {
            temp = temp.subList(0, 10);
        }
        String json = JSON.toJSONString(temp);
        SharePrefUtil.saveString(context, "stockHistoryList", json);
    }

    @Override
    public void initData() {
        List<RequestParam> list = new ArrayList<>();
        list.add(new RequestParam("keyWord", stock));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL()+ StaticApi.STOCK_SEARCH, list, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    mResultList = parseSearchXml(data);
                    historyAdapter.clear();
                    historyAdapter.addAll(mResultList);
                    if(mResultList!=null && mResultList.size()>=1){
                        //判断是否已经自选
                        String stock_ids = "";
                        for (int i = 0; i < mResultList.size(); i++) {
                            stock_ids += mResultList.get(i).getCode()+"."+mResultList.get(i).getExchange()+",";
                        }
                        stock_ids = stock_ids.substring(0,stock_ids.length()-1);
                        // Runs only after the adapter has been filled, because the check callback
                        // updates entries in mResultList in place.
                        checkStockIsAdded(stock_ids);
                    }else {
                        recyclerView.showEmpty();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    recyclerView.showEmpty();
                } catch (IOException e) {
                    e.printStackTrace();
                    recyclerView.showEmpty();
                }
            }
            @Override
            protected void onSuccess(Call call, Meta meta, String responseJson) {
                super.onSuccess(call, meta, responseJson);
                // When the reply's success flag is not "1", the empty view is shown only if the
                // adapter holds nothing, so results already shown stay visible.
                if(!TextUtils.equals("1",meta.getSuccess())){
                    if(historyAdapter.getCount()==0){
                        recyclerView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * Walks the XML with a pull parser. An ASSETs tag creates the result list; each ASSET starts
     * an entity from its attributes; a NAME tag opens a name list that TXT children fill and that
     * is stored on the NAME end tag; BOARD and LISTING_DATE children set fields by their text; the
     * ASSET end tag appends the entity. Returns null when no ASSETs tag appears.
     */
    protected List<CodeSearchEntity> parseSearchXml(String xml)
            throws XmlPullParserException, IOException {
        List<CodeSearchEntity> searchs = null;
        CodeSearchEntity search = null;
        List<String> names = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (tagName.equals("ASSETs")) {
                        searchs = new ArrayList<CodeSearchEntity>();
                    } else if (tagName.equals("ASSET")) {
                        search = new CodeSearchEntity();
                        // Attributes are read by position, so the server must send them in the
                        // order code, exchange, type, listing date.
                        search.setCode(parser.getAttributeValue(0));
                        search.setExchange(parser.getAttributeValue(1));
                        search.setType(parser.getAttributeValue(2));
                        search.setListing_date(parser.getAttributeValue(3));

                    } else if (tagName.equals("NAME")) {
                        names = new ArrayList<String>();
                    } else if (tagName.equals("TXT")) {
                        // TXT text is kept only while a NAME list is open; nextText consumes the
                        // text up to the TXT end tag.
                        if (names != null)
                            names.add(parser.nextText());
                    }else if (tagName.equals("BOARD")) {
                        search.setBoard(parser.nextText());
                    }else if (tagName.equals("LISTING_DATE")) {
                        // A LISTING_DATE child overrides the listing date already taken from the
                        // ASSET attributes.
                        search.setListing_date(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (tagName.equals("NAME")) {
                        search.setNames(names);
                    } else if (tagName.equals("ASSET")) {
                        if (search != null)
                            searchs.add(search);
                        // Cleared so that a later ASSET end tag without a new start tag adds
                        // nothing.
                        search = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return searchs;
    }



    /**
     * 查询结果中的股票是否已加入自选（仅登录时）
     */
    private void checkStockIsAdded(final String stock_id) {
        // Only logged-in users are checked; otherwise every result keeps its default added flag.
        if (UserUtil.isLogin(context)) {
        List<RequestParam> list = new ArrayList<>();
        list.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        list.add(new RequestParam("stockid", stock_id));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL()+ StaticApi.optional_stock_check, list, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // The reply is matched to results by position: entry i of stockList is taken
                    // as the status of mResultList entry i.
                    List<OptionalGroupEntity> stockList = JSON.parseArray(data, OptionalGroupEntity.class);
                        for (int i = 0; i < mResultList.size(); i++) {
                            // A status of "1" marks the stock as already in the watchlist; any
                            // other value clears the mark.
                            if (TextUtils.equals("1", stockList.get(i).getStatus())) {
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
