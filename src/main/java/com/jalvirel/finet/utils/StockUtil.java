/*
 * Normalizes exchange stock codes by zero-padding, recognizes index codes, and keeps stock-related
 * values in SharePrefUtil. dealGetWatchStock applies codeDeal to each entry of a comma-separated
 * "code.exchange" list. modifyHistoryStock reads the JSON search history stored under
 * "stockHistoryList", flags one entry, and writes the whole list back.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.entity.CodeSearchEntity;

import java.util.List;
import java.util.regex.Pattern;

public class StockUtil {
    //股票类型
    public static final String TYPE_EQTY = "EQTY";// 普通股票
    public static final String TYPE_WRNT = "WRNT";// 衍生权证
    public static final String TYPE_TRST = "TRST";// 信托凭证
    public static final String TYPE_INDEX = "INDEX";// 指数

    /**
     * 港股和深圳代码需要补0
     */
    public static String codeDeal(String code, String market) {
        // Null or empty codes become "" for every market.
        if (!TextUtils.isEmpty(code)) {
            if ("HKEX".equals(market)) {
                // HKEX codes are padded to five digits only when they are all digits; for example,
                // "700" becomes "00700". Codes of five or more characters are left unchanged.
                if (isNumeric(code)) {
                    switch (code.length()) {
                        case 1:
                            code = "0000".concat(code);
                            break;
                        case 2:
                            code = "000".concat(code);
                            break;
                        case 3:
                            code = "00".concat(code);
                            break;
                        case 4:
                            code = "0".concat(code);
                            break;
                    }
                }
            } else if ("SZSE".equals(market)) {
                // SZSE codes are padded to six characters with no digit check; for example, "1"
                // becomes "000001". SSE and any other market return the code unchanged.
                switch (code.length()) {
                    case 1:
                        code = "00000".concat(code);
                        break;
                    case 2:
                        code = "0000".concat(code);
                        break;
                    case 3:
                        code = "000".concat(code);
                        break;
                    case 4:
                        code = "00".concat(code);
                        break;
                    case 5:
                        code = "0".concat(code);
                        break;
                }

            } else if ("SSE".equals(market)) {

            }
        } else {
            code = "";
        }
        return code;
    }

    /**
     * The pattern accepts the empty string, since "*" allows zero digits. A null argument throws
     * at matcher.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static String dealGetWatchStock(String codes) {
        if (!TextUtils.isEmpty(codes)) {
            String tempStr = "";
            // Only SZSE and SSE entries are padded, so "1.SZSE,700.HKEX" becomes
            // "000001.SZSE,700.HKEX". Parts after a second dot are dropped, so "a.b.c" becomes
            // "a.b".
            String entries[] = codes.split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] code = entries[i].split("\\.");
                if (code != null && code.length >= 2) {
                    if (TextUtils.equals("SZSE", code[1])
                            || TextUtils.equals("SSE", code[1])) {
                        code[0] = StockUtil.codeDeal(code[0], code[1]);
                    }
                    entries[i] = code[0] + "." + code[1];
                    tempStr = tempStr + entries[i] + ",";
                } else {
                    // An entry with no dot aborts normalization, and the original string is
                    // returned unchanged.
                    return codes;
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                // Strips the trailing comma appended after the last entry.
                tempStr = tempStr.substring(0, tempStr.length() - 1);
            }
            codes = tempStr;
        } else {
            codes = "";
        }
        return codes;
    }

    /**
     * Numeric text below 10000 is returned as is, and 10000 or more becomes "". Non-numeric text
     * makes Long.parseLong throw NumberFormatException. This is an instance method, unlike the
     * rest of the class.
     */
    public String formatNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            long count = Long.parseLong(text);
            if (count >= 10000) {
                text = "";
            }
        }
        return text;
    }

    /**
     * Stores the three values under separate keys; any caller reading them back must use the same
     * key names.
     */
    public static void saveLastStockInfo(Context context, String stockCode, String stockExchange,
                                         int stockType) {

        SharePrefUtil.saveString(context, "stockCode", stockCode);
        SharePrefUtil.saveString(context, "stockExchange", stockExchange);
        SharePrefUtil.saveInt(context, "stockType", stockType);
    }

    public static boolean isIndex(String stockCode) {
        boolean isIndex = true;// 默认是指数
        // The result stays true unless the code is all digits, does not start with "399" and is
        // not "000001". So "600000" gives false, while "399001" and "HSI" give true. An empty
        // string gives false, and null throws.
        if (!stockCode.startsWith("399")
                && !TextUtils.equals("000001", stockCode)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(stockCode).matches()) {
                // 不是以399开头、不是000001，并且为纯数字，说明是股票
                isIndex = false;
            }
        }
        return isIndex;
    }

    //在历史记录中标记已关注的股票
    public static void modifyHistoryStock(Context context, String code, String exchange) {
        String keywordList = SharePrefUtil.getString(context,
                "stockHistoryList", "");
        if (!TextUtils.isEmpty(keywordList)) {
            List<CodeSearchEntity> stocks = JSON.parseArray(keywordList,
                    CodeSearchEntity.class);
            // Only the first entry matching both code and exchange is flagged. With no match, the
            // list is still re-serialized and saved.
            for (int i = 0; i < stocks.size(); i++) {
                if (TextUtils.equals(code, stocks.get(i).getCode()) && TextUtils.equals(exchange, stocks.get(i).getExchange())) {
                    stocks.get(i).setAdd(true);
                    break;
                }
            }
            keywordList = JSON.toJSONString(stocks);
            SharePrefUtil.saveString(context, "stockHistoryList", keywordList);
        }
    }
}
