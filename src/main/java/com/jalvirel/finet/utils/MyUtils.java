/*
 * Collects helpers used across the app's screens: rounding and string formatting for market
 * figures, EditText length limits that can weight CJK characters double, view animations and
 * dialog sizing, WebView setup, navigation to the stock detail screen, and a browsing history kept
 * in preferences. The watchlist helpers chain network calls. They first fetch the user's watchlist
 * groups with the access token, then either show a GroupSelectDialog or post the stock to the add
 * endpoint, handing the caller's delegate to the dialog or to that final request. On each save,
 * the history list is read, edited and rewritten as one JSON string.
 */
package com.jalvirel.finet.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.HistoryEntity;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.view.dialog.GroupSelectDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyUtils {

    /**
     * Rounds half-up to dight decimal places using the float's shortest decimal string, so 2.345f
     * with dight 2 becomes "2.35" before converting back; the result is still a float and may
     * print with extra digits.
     */
    public static float getDouble(float value, int dight){
        BigDecimal beforeNum = new BigDecimal(String.valueOf(value));
        String afterNum = beforeNum.setScale(dight, BigDecimal.ROUND_HALF_UP).toString();
        return Float.valueOf(afterNum);
    }

    /**
     * 展开动画
     * @param moreView     展开的View
     * @param addTempHeight   展开的高度
     */
    public static void showMoreInfo(final View moreView, int addTempHeight){
        ValueAnimator va =null;
        int endTempHeight;
        // A visible view collapses from addTempHeight to 0, while an invisible or gone one expands
        // from 0 to addTempHeight, so repeated calls toggle it.
        if (moreView.getVisibility()==View.VISIBLE) {
            endTempHeight = 0;
            va = ValueAnimator.ofInt(addTempHeight, endTempHeight);
        }else {
            endTempHeight = addTempHeight;
            va = ValueAnimator.ofInt(0, endTempHeight);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                // Visibility follows each frame's height: any positive height shows the view, and
                // 0 hides it as GONE, which is how a collapse ends hidden.
                if (h>0){
                    moreView.setVisibility(View.VISIBLE);
                }else {
                    moreView.setVisibility(View.GONE);
                }
                // Writing the height into the existing layout params requires the view to have
                // them already, and requestLayout makes each frame's height take effect.
                moreView.getLayoutParams().height = h;
                moreView.requestLayout();
            }
        });
        va.setDuration(400);
        va.start();
    }

    /**
     * 是否为中文
     * @param c
     * @return true/false
     */
    public static boolean isChinese(char c) {
        // Counts only the code-point range 0x4E00 to 0x9FA5 of CJK ideographs; Chinese
        // punctuation, full-width forms and rarer ideographs fall outside it.
        return (c >= 0x4E00 && c <= 0x9FA5);
    }
    /**
     * 是否为中文
     * @param str
     * @return true/false
     */
    public static boolean isChinese(String str) {
        // Null and empty strings give false; the loop stops at the first matching character.
        if (str==null) return false;
            for (char c : str.toCharArray()) {
                if (isChinese(c)) {
                    return true;// 有一个中文字符就返回
                }
            }
        return false;
    }

    /**
     * Weighted length: each character in isChinese's range counts 2 and every other char counts 1,
     * so "ab中" gives 4; null gives 0.
     */
    public static int strCount(String str) {
        int count = 0;
        if (str == null) return count;
        for (char c : str.toCharArray()) {
            if (isChinese(c)) {
                count = count + 2;
            }else{
                count = count + 1;
            }
        }
        return count;
    }

    /***
     * 控制EditText的字符,中文算2个
     * @param editText
     * @param limit
     */
    public static void setEditTextLimitCount2(final Context context, final EditText editText,
                                             final int limit) {
        // Rejects an edit whose result exceeds limit by the strCount weight, removing the whole
        // inserted range rather than trimming it to fit. With limit 4 and text "abc", typing "中"
        // makes the weight 5, so the character is removed and a hint toast is shown.
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;

            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // start and start + after bound the text about to be inserted, which
                // afterTextChanged deletes if the limit is broken.
                editStart = start;
                editEnd = start + after;//输入前光标最后的位置
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the whole current text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (strCount(temp.toString()) > limit) {
                    s.delete(editStart, editEnd);
                    // setTextKeepState puts the shortened text back while keeping the cursor and
                    // selection state.
                    editText.setTextKeepState(s);
                    ToastUtil.showLong(context, context.getString(R.string.text_limit_hint));

                }
            }
        });
    }

    /***
     * 控制EditText的字符
     * @param editText
     * @param limit
     */
    public static void setEditTextLimitCount(final Context context, final EditText editText,
            final int limit) {
        // Same rollback as setEditTextLimitCount2, but measured by plain char count: with limit 3
        // and "ab", pasting "cd" gives length 4, so both pasted characters are removed.
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;

            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                editStart = start;
                editEnd = start + after;//输入前光标最后的位置
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(temp.length() > limit){
                    s.delete(editStart, editEnd);
                    editText.setTextKeepState(s);
                    ToastUtil.showLong(context, context.getString(R.string.text_limit_hint));

                }
            }
        });
    }
    /**
     * 初始化WebView的setting参数，或者自己稍作修改进行设定
     * @param mWebView
     */
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public static void initWebView(WebView mWebView) {
        // Enables JavaScript, DOM storage, app cache, zoom and multiple windows for pages shown in
        // the app.
        WebSettings websetting = mWebView.getSettings();
        websetting.setLoadWithOverviewMode(false);
        websetting.setSaveFormData(true);
        websetting.setSupportZoom(true);
        websetting.setAppCacheEnabled(true);
        websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        websetting.setJavaScriptEnabled(true);
        websetting.setBlockNetworkImage(false);
        websetting.setDomStorageEnabled(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setSupportMultipleWindows(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 https pages may still load http images and media, but not http scripts.
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        websetting.setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());//防止打开浏览器调用系统默认浏览器
        mWebView.setWebChromeClient(new WebChromeClient());
    }




    /**
     * Only the types EQTY, WRNT and TRST can be added; other types get a hint toast, and an empty
     * code returns without any feedback. Group-list data opens GroupSelectDialog with an empty
     * source group. A reply whose success flag is not "1" falls back to adding the stock directly.
     */
    public static void addToOptional(final Context context, final String code, String type, final HttpRequestDelegate delegate){
        if(TextUtils.isEmpty(code)) return;
       if(TextUtils.equals("EQTY", type)||TextUtils.equals("WRNT", type) || TextUtils.equals("TRST", type)){
           final List<RequestParam> params = new ArrayList<>();
           params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
           HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, true, new HttpRequestDelegate() {
               @Override
               protected void onMetaSuccess(String dataJson) {
                   List<OptionalGroupEntity> optionalGroupEntityList = JSON.parseArray(dataJson, OptionalGroupEntity.class);
                   GroupSelectDialog dlg = new GroupSelectDialog(context);
                   dlg.setDatas(optionalGroupEntityList, code, "", delegate);
                   dlg.show();
               }

               @Override
               protected void onSuccess(Call call, Meta meta, String dataJson) {
                   // super.onSuccess runs first so the base delegate's handling of the reply is
                   // kept before the fallback check.
                   super.onSuccess(call, meta, dataJson);
                   if(!TextUtils.equals("1", meta.getSuccess())){
                       List<RequestParam> params = new ArrayList<>();
                       params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
                       params.add(new RequestParam("stockid", code));
                       HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.add_stock_to_optional, params, false, delegate);
                   }
               }
           });
       }else{
           ToastUtil.showLong(context, context.getString(R.string.add_to_stock_hint));

       }
    }

    /**
     * Same type gate as addToOptional but with no dialog: group-list data leads straight to the
     * add request, and a non-"1" reply also posts it, so the stock is added without choosing a
     * group.
     */
    public static void addToOptionalSearch(final Context context, final String code, String type, final HttpRequestDelegate delegate){
        if(TextUtils.isEmpty(code)) return;
        if(TextUtils.equals("EQTY", type)||TextUtils.equals("WRNT", type) || TextUtils.equals("TRST", type)){
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, false, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String dataJson) {
                    List<RequestParam> params = new ArrayList<>();
                    params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
                    params.add(new RequestParam("stockid", code));
                    HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.add_stock_to_optional, params, false, delegate);
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String dataJson) {
                    super.onSuccess(call, meta, dataJson);
                    if(!TextUtils.equals("1", meta.getSuccess())){
                        List<RequestParam> params = new ArrayList<>();
                        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
                        params.add(new RequestParam("stockid", code));
                        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.add_stock_to_optional, params, false, delegate);
                    }
                }
            });
        }else{
            ToastUtil.showLong(context, context.getString(R.string.add_to_stock_hint));

        }
    }

    /**
     * A user who is not logged in gets a toast and nothing is requested. The dialog receives
     * fromGroupId, where addToOptional passes an empty string.
     */
    public static void moveToGroup(final Context context, final String code, final String fromGroupId, final HttpRequestDelegate delegate){
        if(!UserUtil.isLogin(context)){
            ToastUtil.showLong(context, "请先登录");
            return;
        }
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String dataJson) {
                List<OptionalGroupEntity> optionalGroupEntityList = JSON.parseArray(dataJson, OptionalGroupEntity.class);
                GroupSelectDialog dlg = new GroupSelectDialog(context);
                dlg.setDatas(optionalGroupEntityList, code, fromGroupId, delegate);
                dlg.show();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String dataJson) {
                super.onSuccess(call, meta, dataJson);
                if(!TextUtils.equals("1", meta.getSuccess())){
                }
            }
        });
    }

    /**
     * 跳转到行情中心
     * @param context
     * @param stockCode 股票代码
     * @param stockexchange 股票所属位置
     */
    public static void goToStockCenter(Context context, String stockCode,String stockexchange){
        LogUtils.e("xx","跳转"+stockCode+"=="+stockexchange);
        // "stockCode" and "stockExchange" are the extra keys the detail screen receives. No
        // FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
        context.startActivity(new Intent(context, StockDetailActivity.class).putExtra("stockCode", stockCode).putExtra("stockExchange", stockexchange));

    }
    /**
     * 跳转到行情中心,带股票类型
     * @param context
     * @param stockCode 股票代码
     * @param stockexchange 股票所属位置
     * @param stockType 股票类型
     */
    public static void goToStockCenter(Context context, String stockCode,String stockexchange,int stockType){
        // Adds the int extra "stockType" to the same two extras.
        context.startActivity(new Intent(context, StockDetailActivity.class)
                .putExtra("stockCode", stockCode)
                .putExtra("stockExchange", stockexchange)
                .putExtra("stockType",stockType));
    }


    /**
     * 记录浏览历史: what was opened goes to the top of the JSON list of HistoryEntity under
     * "newsHistory" that HistoryActivity shows; an earlier entry of the same id and kind gives way.
     */
    public static void saveHistory(Context context, String newsId, String kind, String title, String titleSc, String titleImg, String publishTime) {
        String list = SharePrefUtil.getString(context, "newsHistory", "");
        List<HistoryEntity> history = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            history = JSON.parseArray(list, HistoryEntity.class);
        }
        // Walking backwards lets remove(i) drop every earlier duplicate without skipping the
        // element that shifts into its place; no cap on the list length is applied here.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(newsId, history.get(i).getNewsId()) && TextUtils.equals(kind, history.get(i).getKind())) {
                history.remove(i);
            }
        }
        HistoryEntity entity = new HistoryEntity();
        entity.setNewsId(newsId);
        entity.setKind(kind);
        entity.setTitle(title);
        entity.setTitleSc(titleSc);
        entity.setTitleImg(titleImg);
        entity.setPublishTime(publishTime);
        // Index 0 holds the newest entry.
        history.add(0, entity);
        SharePrefUtil.saveString(context, "newsHistory", JSON.toJSONString(history));
    }

    /**
     * Values whose magnitude is below the radix come back unchanged; larger ones are divided by it
     * and printed with thousands separators and no decimals. With radix 10000, "123456789" becomes
     * 12345.6789 and prints "12,346", while "5000" stays "5000". Empty becomes "-", and unparsable
     * text is returned as given.
     */
    public static String formatValue(String value, long dailyMarketValueRadix) {
        if (TextUtils.isEmpty(value)) {
            value = "-";
        }else {
            try {
                double num = Double.valueOf(value);
                if (num <dailyMarketValueRadix && num>-dailyMarketValueRadix)
                    return value;
                num = num/dailyMarketValueRadix;
                DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
                value = mFormat.format(num);
            }catch (NumberFormatException e){
                // 无法解析时保留原值
            }

        }
        return value;
    }

    //把0或无效值转化成-
    public static String formatValue2(String text) {
        // Empty, unparsable and zero values in any notation, such as "0.00", become "-"; other
        // numbers are returned exactly as written, so "1.50" stays "1.50".
        String value = text;
        if (TextUtils.isEmpty(text)) {
            value = "-";
        }else {
            try {
                double num = Double.valueOf(text);
                if (num==0)
                    value =  "-";
            }catch (Exception e){
                value =  "-";
            }

        }
        return value;
    }

    public static String formatDate(String date) {
        // Null becomes "-". Only an 8-character string is split 4-2-2 with dashes, without
        // checking that it is digits, and other lengths are returned unchanged.
        if (date==null){
            date = "-";
        }else{
            //yyyymmdd --> yyyy-mm-dd
            if (date.length()==8)
                date = date.substring(0,4)+"-" + date.substring(4,6)+"-"+date.substring(6,8);
        }
        return date;
    }

    public static void showDialog(Context context, Dialog dlg) {
        // Gravity is set before show, while the screen width is applied after show through the
        // window attributes; context must be an Activity because of the cast.
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        dlg.show();
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        dlg.getWindow().setAttributes(p);     //设置生效
    }

    public static void animationRefresh(View v) {
        // One full turn about the view's own center in 500 ms at constant speed; it runs once, and
        // the view is left in its original state.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);//设置动画持续时间
        rotate.setFillAfter(false); //不能使控件停留在执行结束时的动画画面上
        rotate.setInterpolator(new LinearInterpolator());//设置为线性速率
        v.startAnimation(rotate);
    }

    /**
     * 获取当前app版本名称
     * @return 当前版本名
     */
    public static String getVersionNamw() {
        String versionName = "";
        try {
            // Uses the application context, so no caller context is needed; an empty string is
            // returned if the package lookup fails.
            versionName = FinetApp.sContext.getPackageManager().getPackageInfo(FinetApp.sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前app版本号
     * @return 当前版本号
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            // Returns 0 if the package lookup fails.
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     *       * 精确的减法
     *       */
    public float calPrice(float totalFee,float totalFeeAfter) {
        // Float.toString gives each float's shortest decimal form, so the subtraction works on
        // those decimals exactly and only the final result is rounded to float. Unlike the other
        // helpers this is an instance method, so it needs a MyUtils object.
        BigDecimal decimal1 = new BigDecimal(Float.toString(totalFee));

        BigDecimal decimal2 = new BigDecimal(Float.toString(totalFeeAfter));
        return decimal1.subtract(decimal2).floatValue();
    }

  public static  String  getViewCode(){
        // A fixed comma-separated list of six names.
        return "view1,view2,view3,view4,view5,view6";
  }
}
