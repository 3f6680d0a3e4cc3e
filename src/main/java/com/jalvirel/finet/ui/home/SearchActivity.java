/*
 * Runs a search screen whose text field sits above one of two panes: saved and hot keywords, or a
 * three-page pager of result lists. A TextWatcher swaps the panes as the text changes and passes
 * the text to the result fragment for the current page, which is tracked in type; the page
 * listener does the same when the page changes. Chosen keywords go through saveKeyWordData into a
 * JSON list in shared preferences under "keywordList", and getHistory reads that list back into
 * histories and the history adapter. Hot keywords are fetched from the server once, and field
 * focus and the soft keyboard are switched by hand through the helpers at the end.
 */
package com.jalvirel.finet.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsFragmentPagerAdapter;
import com.jalvirel.finet.adapter.OnItemClickDelListner;
import com.jalvirel.finet.adapter.SearchHotAdapter;
import com.jalvirel.finet.adapter.SearchNewsHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.KeyWordEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.information.SarchNewsListFragment;
import com.jalvirel.finet.ui.information.ViewPagerFragment;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.home_rl_search)
    RelativeLayout homeRlSearch;
    @BindView(R.id.top_iv_right)
    TextView topIvRight;
    @BindView(R.id.home_rl_cancel)
    RelativeLayout homeRlCancel;
    @BindView(R.id.rl_top_all)
    RelativeLayout rlTopAll;
    @BindView(R.id.search_tab_view)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_search)
    ViewPager vp_search;
    @BindView(R.id.lin_search_tab)
    LinearLayout linSearchTab;
    @BindView(R.id.recyclerView_hotlist)
    EasyRecyclerView recyclerViewHotlist;
    @BindView(R.id.search_tv_info)
    TextView searchTvInfo;
    @BindView(R.id.search_ll_history)
    LinearLayout searchLlHistory;
    @BindView(R.id.recyclerView_history)
    EasyRecyclerView recyclerViewHistory;
    @BindView(R.id.scroll_search_history)
    ScrollView scrollSearchHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    private SearchHotAdapter hotAdapter;
    /**
     * In-memory copy of the saved keyword list, newest first. It is created in initKeyWordView, so
     * it stays null until that method has run.
     */
    private List<KeyWordEntity> histories;
    private SearchNewsHistoryAdapter hisroryAdapter;
    /**
     * Footer row holding the clear-all button. It is inflated once, and each footer that
     * getHistory adds returns this same view.
     */
    private View footView;
    private RelativeLayout search_clear_his;
    private int page = 1;
    private int size = 10;
    /**
     * Search type of the visible page: "1" for page 0, "3" for page 1 and "2" for page 2. It is
     * sent to the fragment together with the keyword.
     */
    private String type = "1";
    private Context context;
    /***状态栏**/
    protected ImmersionBar mImmersionBar;
    /**
     * titles1 is used when FinetSettings.isLanguageCN is true and titles2 otherwise; both follow
     * the order of fragments.
     */
    private String[] titles1 = {"文章", "股票", "视频"};
    private String[] titles2 = {"文章", "股票", "視頻"};
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private OnItemClickDelListner onItemClickDelListner;
    private boolean hasFouse;
    private String condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cn);
        context = this;
        // The bar object must exist before initImmersionBar configures it.
        mImmersionBar = ImmersionBar.with(this);
        initImmersionBar();
        // initViews binds the views with ButterKnife, so it has to run before initListeners
        // attaches listeners to them.
        initViews();
        initListeners();
    }

    public void initViews() {
        ButterKnife.bind(this);
        // A missing extra defaults to 1, which opens the first page; any other value opens page 1.
        int kind = getIntent().getIntExtra("kind", 1);
        // Builds the tab titles one at a time, taking each from the array that matches the current
        // language.
        for (int i = 0; i < titles1.length; i++) {
            if (FinetSettings.isLanguageCN(context)) {
                titles.add(titles1[i]);
                LogUtils.e("titles", "" + titles.toString());

            } else {
                titles.add(titles2[i]);
                LogUtils.e("titles", "" + titles.toString());
            }
        }
        fragments.add(SarchNewsListFragment.newInstance("searchnews", "1"));
        fragments.add(SearchStockFragment.newInstance("stock", ""));
        fragments.add(SarchNewsListFragment.newInstance("searchvideo", "2"));
        // The titles and fragments are in the same order, and the indexes 0, 1 and 2 are what the
        // type mapping later uses to pick a fragment.
        NewsFragmentPagerAdapter fragmentPagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vp_search.setAdapter(fragmentPagerAdapter);
        // A limit of 3 with three pages keeps every page attached instead of destroying the
        // off-screen ones.
        vp_search.setOffscreenPageLimit(titles1.length);

        if (FinetSettings.isLanguageCN(context)) {
            tabLayout.setViewPager(vp_search, titles1);
        } else {
            tabLayout.setViewPager(vp_search, titles2);
        }
        // Starting state: the history pane is shown, and the result tabs and the clear-text button
        // are hidden.
        homeRlSearch.setVisibility(View.VISIBLE);
        scrollSearchHistory.setVisibility(View.VISIBLE);
        linSearchTab.setVisibility(View.GONE);
        rlDelete.setVisibility(View.GONE);
        homeRlCancel.setOnClickListener(this);
        // type is set here by hand because the page listener is only added later in initListeners,
        // so no listener sees this setCurrentItem call.
        if (kind == 1) {
            vp_search.setCurrentItem(0);
            type = "1";
        } else {
            vp_search.setCurrentItem(1);
            type = "3";

        }
        rlDelete.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        int inputType = 528385;
        etSearch.setInputType(inputType);
        // initKeyWordView creates histories and initHistoryView creates the history adapter, and
        // getHistory needs both, so it is called last.
        initHistoryView();
        initKeyWordView();
        loadHotKeyWordData();
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        showSystemKeyboard(SearchActivity.this, etSearch);
        getHistory();
    }

    /**
     * Sets up the two-column hot-keyword grid and creates the empty histories list that the
     * history code relies on.
     */
    private void initKeyWordView() {
        hotAdapter = new SearchHotAdapter(context);
        GridLayoutManager manager1 = new GridLayoutManager(context, 2);
        histories = new ArrayList<>();
        recyclerViewHotlist.setLayoutManager(manager1);
        recyclerViewHotlist.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a click arriving after the list was replaced. Setting the text
                // fires the TextWatcher, which runs the search. The keyword is then saved.
                if (hotAdapter.getAllData().size() > position) {
                    // When isLanguageCN is true the item's getKeyword value is used, otherwise its
                    // getFantikeyword value.
                    if (FinetSettings.isLanguageCN(context)) {
                        etSearch.setText(hotAdapter.getItem(position).getKeyword());
                    } else {
                        etSearch.setText(hotAdapter.getItem(position).getFantikeyword());
                    }
                    if (etSearch.getText().length() > 0) {
                        saveKeyWordData(etSearch.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Builds the history list with a per-row delete callback, a row click callback and a footer
     * that clears everything.
     */
    private void initHistoryView() {
        hisroryAdapter = new SearchNewsHistoryAdapter(context);
        onItemClickDelListner = new OnItemClickDelListner() {
            @Override
            public void onItemClickDel(int position) {
                // Ignores a position that is past the end of the list.
                if (histories.size() > position) {
                    //这里进行删除操作
                    histories.remove(position);
                    String json = JSON.toJSONString(histories);
                    // The footer is removed so that getHistory adds it back only if entries are
                    // left; deleting the last entry leaves no footer.
                    hisroryAdapter.removeAllFooter();
                    SharePrefUtil.saveString(context, "keywordList", json);
                    getHistory();
                }
            }
        };
        hisroryAdapter.setOnitemDeleClickListner(onItemClickDelListner);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerViewHistory.setLayoutManager(manager);
        recyclerViewHistory.setAdapter(hisroryAdapter);
        footView = getLayoutInflater().inflate(R.layout.footview_clear, null);
        search_clear_his = (RelativeLayout) footView.findViewById(R.id.search_clear);
        search_clear_his.setOnClickListener(this);
        // Setting the text starts the search through the TextWatcher, and saving then moves the
        // keyword to the front of the stored list.
        hisroryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                etSearch.setText(histories.get(position).getKeyword());
                if (etSearch.getText().length() > 0) {
                    saveKeyWordData(etSearch.getText().toString());
                }
            }
        });
    }

    /**
     * Posts with no parameters; when it succeeds, the parsed keyword list replaces the whole
     * content of the grid.
     */
    private void loadHotKeyWordData() {
        List<RequestParam> params = new ArrayList<>();
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOT_KEYWORD, params, true
                , new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        List<KeyWordEntity> temp = JSON.parseArray(data, KeyWordEntity.class);
                        hotAdapter.clear();
                        hotAdapter.addAll(temp);
                    }
                });
    }

    /**
     * Hides the keyboard, moves content to the front of the list, keeps at most four entries and
     * stores the list as JSON.
     */
    private void saveKeyWordData(String content) {
        closeInputKeyboard(this, etSearch);
        // Removes any entry equal to content so that it moves to the front instead of being listed
        // twice. For example, saving "b" into [a,b,c,d] gives [a,c,d] here and then [b,a,c,d].
        for (int i = 0; i < histories.size(); i++) {
            if (content.equals(histories.get(i).getKeyword())) {
                histories.remove(i);
            }
        }
        histories.add(0, new KeyWordEntity(content));
        // Saving "e" into [a,b,c,d] first gives [e,a,b,c,d], which is trimmed to [e,a,b,c].
        if (histories.size() > 4) {
            histories = histories.subList(0, 4);

        }
        String json = JSON.toJSONString(histories);
        LogUtils.e("keywordList", json + "  ee");
        // The adapter is not refreshed here; the new order shows the next time getHistory runs,
        // for example when the field is emptied.
        SharePrefUtil.saveString(context, "keywordList", json);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initListeners() {
        vp_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page to a type: page 0 to "1", page 1 to "3", and page 2 to "2".
                if (position == 0) {
                    type = "1";

                } else if (position == 1) {
                    type = "3";
                } else {
                    type = "2";
                }
                // Runs the current text again on the newly shown page, so switching tabs searches
                // the other category without retyping.
                if (etSearch.getText().length() > 0) {
                    if ("1".equals(type)) {
                        // 文章
                        ((ViewPagerFragment) fragments.get(0)).updataKeyWord(etSearch.getText().toString(), type);
                    } else if ("2".equals(type)) {
                        // 视频
                        ((ViewPagerFragment) fragments.get(2)).updataKeyWord(etSearch.getText().toString(), type);
                    } else {
                        // 股票
                        ((ViewPagerFragment) fragments.get(1)).updataKeyWord(etSearch.getText().toString(), type);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 确定监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search key saves the keyword. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (textView.getText().toString().length() > 0) {
                        saveKeyWordData(textView.getText().toString());
                    }
                    hideKeyboard(etSearch);
                }
                return false;
            }
        });
        LogUtils.i("     etSearch.addTextChangedListener");

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit the history pane is shown; onTextChanged then sets the final
                // state from the new text.
                scrollSearchHistory.setVisibility(View.VISIBLE);
                linSearchTab.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the result tabs and the clear-text button; empty text shows
                // history instead.
                if (s.length() > 0) {
                    rlDelete.setVisibility(View.VISIBLE);
                    scrollSearchHistory.setVisibility(View.GONE);
                    linSearchTab.setVisibility(View.VISIBLE);

                } else {
                    rlDelete.setVisibility(View.GONE);
                    scrollSearchHistory.setVisibility(View.VISIBLE);
                    linSearchTab.setVisibility(View.GONE);
                    // Emptying the field reloads the history from preferences, which picks up any
                    // keywords saved since the last load.
                    getHistory();
                }
                // Moves the cursor to the end, for example after setText puts in a chosen keyword.
                etSearch.setSelection(etSearch.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i("==updataKeyWord==afterTextChanged" + s.toString());
                // Uses the same type-to-fragment mapping as onPageSelected: "1" goes to fragment
                // 0, "2" to fragment 2, and anything else to fragment 1.
                if (etSearch.getText().length() > 0) {
                    if ("1".equals(type)) {
                        // 文章
                        ((ViewPagerFragment) fragments.get(0)).updataKeyWord(s.toString(), type);
                    } else if ("2".equals(type)) {
                        // 视频
                        ((ViewPagerFragment) fragments.get(2)).updataKeyWord(s.toString(), type);
                    } else {
                        // 股票
                        ((ViewPagerFragment) fragments.get(1)).updataKeyWord(s.toString(), type);
                    }
                    // Keywords are saved on the search action or when a hot or history keyword is
                    // chosen, not on every edit.
                }
            }
        });
    }


    /**
     * Reloads histories and the history adapter from the stored JSON. For example, a stored list
     * of three keywords gives three rows plus a single clear-all footer.
     */
    private void getHistory() {
        String keywordList = SharePrefUtil.getString(context, "keywordList", "");
        // An empty stored string, whether never saved or cleared, skips parsing and leaves
        // histories and the adapter as they are.
        if (!TextUtils.isEmpty(keywordList)) {
            List<KeyWordEntity> temp = JSON.parseArray(keywordList, KeyWordEntity.class);
            histories.clear();
            histories.addAll(temp);
            hisroryAdapter.clear();
            // Removing every footer first means at most one clear-all footer exists, and one is
            // added only when at least one entry was parsed.
            hisroryAdapter.removeAllFooter();
            if (temp.size() > 0) {
                hisroryAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {

                        return footView;
                    }

                    @Override
                    public void onBindView(View headerView) {
                    }
                });
            }
            hisroryAdapter.addAll(histories);

        }
        // The whole history section is hidden when the adapter reports a count of zero.
        if (hisroryAdapter.getCount() == 0) {
            searchLlHistory.setVisibility(View.GONE);
        } else {
            searchLlHistory.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 沉浸式状态栏
     */
    protected void initImmersionBar() {


        //设置共同沉浸式样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the status bar is white with dark icons; older versions get the
            // ccc colour with light icons.
            mImmersionBar.fitsSystemWindows(true) //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor()，不然状态栏为透明色
                    .statusBarColor(R.color.white)    //统一设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)   //统一设置导航栏颜色
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true) //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor()，不然状态栏为透明色
                    .statusBarColor(R.color.ccc)    //统一设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)   //统一设置导航栏颜色
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search://编辑框
                LogUtils.i("etkey", "etSearch.hasFocus()" + etSearch.hasFocus());
                // hideKeyboard makes the field non-focusable. A tap on a focused field therefore
                // hides the keyboard, and a later tap goes through the else branch, which makes
                // the field focusable again and shows the keyboard.
                if (etSearch.hasFocus()) {
                    // 已经获得焦点
                    hideKeyboard(etSearch);
                } else {
                    //获得焦点，显示键盘
                    etSearch.setFocusable(true);//可以聚焦
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();//获取焦点
                    showKwyBoard(this, etSearch);
                }
                break;
            case R.id.home_rl_cancel:
                hideKeyboard(etSearch);
                finish();
                break;
            case R.id.rl_delete:
                // Clearing the text fires the TextWatcher, which hides the result tabs and reloads
                // the history.
                etSearch.setText("");
                rlDelete.setVisibility(View.GONE);
                if (histories.size() == 0) {
                    hisroryAdapter.removeAllFooter();
                }
                break;
            // Storing an empty string makes getHistory skip parsing on later calls, so the cleared
            // list stays empty.
            case R.id.search_clear:
                hisroryAdapter.clear();
                histories.clear();
                searchLlHistory.setVisibility(View.GONE);
                SharePrefUtil.saveString(context, "keywordList", "");
                hisroryAdapter.notifyDataSetChanged();
                hisroryAdapter.removeAllFooter();
                break;
            default:
                break;
        }
    }

    /**
     * 显示键盘
     */
    public static void showInputKeyboard(Activity activity, View currentFocusedView) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(currentFocusedView, InputMethodManager.SHOW_FORCED);
    }

    //开启键盘
    public static void showSystemKeyboard(Activity context, View editText){
        final Activity activity=context;
        final View inputView=editText;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                // Called after showSoftInput, with the same SHOW_FORCED flag.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
    }

    public void showKwyBoard(Activity context,View editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
//关闭键盘
public static void closeInputKeyboard(Activity activity, EditText etSearch) {
        // Does nothing if either argument is null, and any exception from the input manager is
        // only printed.
        if (activity == null || etSearch == null) return;
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy, while the field still has its window
        // token.
        hideKeyboard(etSearch);
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * Clears focus and makes the field non-focusable, then hides the keyboard using the field's
     * window token; onClick relies on this state to decide whether to show the keyboard again.
     */
    private void hideKeyboard(EditText v) {
            v.clearFocus();//失去焦点
            v.setFocusableInTouchMode(false);
            v.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(etSearch);
        finish();
    }

}
