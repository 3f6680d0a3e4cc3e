/*
 * Part of the replacement server (see FinetServer): quotes, charts, market lists and stock pages
 * from seed/quotes.json. Each quote is one session's close; changes, rankings, industry moves,
 * A+H premiums, warrant figures, ratios and technical indicators are computed from the seed. The
 * daily bars (DAYS sessions, the last one being the quote) and each session's 1-minute bars are
 * not stored: they are generated from the quote by a fixed pseudo-random walk per code and date,
 * then grouped into 5- to 60-minute, weekly and monthly bars. Quote data is XML turned into JSON
 * ("@attribute", "#text"), in the shape each caller of the app parses.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class QuoteApi {
    private static final JSONObject SEED = FinetServer.seed("quotes");
    private static final ZoneId ZONE = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final int DAYS = 60;
    /** The intraday scales and their bar lengths in minutes. */
    private static final List<String> SCALES = Arrays.asList("m01", "m05", "m15", "m30", "h01");
    private static final int[] STEPS = {1, 5, 15, 30, 60};
    /** Stocks, funds, warrants, CBBC and indices by "CODE.EXCH". */
    private static final Map<String, JSONObject> ALL = new LinkedHashMap<>();
    private static final Map<String, String[]> INDUSTRY = new LinkedHashMap<>();
    /** Financial ratios: key, numerator, denominator, factor (from the seed amounts, EQUITY and QUICK computed). */
    private static final Object[][] RATIOS = {{"CUR_RO", "CUR_AST", "CUR_LIAB", 1}, {"QUICK_RO", "QUICK", "CUR_LIAB", 1},
            {"NET_WORK_CAP_RO", "WORK_CAP", "TTL_AST", 1}, {"OPER_PF_MG", "OPER_PF", "TOR", 100}, {"PF_MG", "PF_AF_TAX", "TOR", 100},
            {"RETURN_ON_AST", "PF_ATTRI_TO_SH", "TTL_AST", 100}, {"RETURN_ON_EQY", "PF_ATTRI_TO_SH", "EQUITY", 100},
            {"AST_TOR_RO", "TOR", "TTL_AST", 1}, {"ACC_REC_TOR_RO", "TOR", "ACC_REC", 1}, {"COL_PERIOD_FOR_ACC_REC", "ACC_REC", "TOR", 365},
            {"DEBT_PER_EQY", "TTL_DEBTS", "EQUITY", 100}, {"LTERM_DEBT_PER_EQY", "LTERM_LIAB", "EQUITY", 100}};

    /** Votes: stockid, type (1 bullish, 2 bearish), user, day (yyyyMMdd), n. */
    private final List<JSONObject> votes = new ArrayList<>();

    static {
        for (Object o : SEED.getJSONArray("industries")) {
            JSONArray a = (JSONArray) o;
            INDUSTRY.put(a.getString(0), new String[]{a.getString(1), a.getString(2)});
        }
        for (Object o : SEED.getJSONArray("stocks")) {
            add((JSONObject) o);
        }
        for (Object o : SEED.getJSONArray("indices")) {
            JSONArray a = (JSONArray) o;
            JSONObject s = new JSONObject();
            s.put("code", a.get(0));
            s.put("exch", a.get(1));
            s.put("name", a.get(2));
            s.put("nameTc", a.get(3));
            s.put("q", a.get(4));
            s.put("type", "INDEX");
            add(s);
        }
    }

    private QuoteApi() {
        LocalDate today = LocalDate.now(ZONE);
        for (Object o : SEED.getJSONArray("votes")) {
            JSONArray a = (JSONArray) o;
            votes.add(vote(a.getString(0), a.getString(1), "", today.minusDays(a.getIntValue(2)), a.getIntValue(3)));
        }
    }

    static void register(FinetServer s) {
        QuoteApi q = new QuoteApi();
        WatchApi w = WatchApi.of(s);
        s.on("indicesRealtime", r -> indices(list(r.arg(0))));
        s.on("indexHQ", r -> indices(global()));
        s.on("remainQuota", r -> quota(r.arg(0)));
        s.on("northEQTY", r -> connect("SHHK"));
        s.on("sSENorthEQTY", r -> connect("SHHK"));
        s.on("southEQTY", r -> connect("HKSH"));
        s.on("sSESouthEQTY", r -> connect("HKSH"));
        s.on("sZSENorthEQTY", r -> connect("SZHK"));
        s.on("sZSESouthEQTY", r -> connect("HKSZ"));
        s.on("quote/constituents/", r -> rows(members(r.arg(0))));
        s.on("stockWatch", r -> watch(r.arg(0)));
        s.on("stockKLine", QuoteApi::kline);
        s.on("stockCenterDetail", r -> detail(find(r.str("stockCode") + "." + r.str("code"))));
        s.on("stockDetail", r -> stockDetail(r.arg(0), r.arg(1)));
        s.on("dataChartLanguage", r -> SEED.getJSONObject("chart"));
        s.on("dataChartSingleStock", r -> chart(r.arg(0)));
        for (String m : new String[]{"HSI", "CEI", "GEM"}) {
            s.on("topGain" + m, r -> top("GAIN", m));
            s.on("topLoss" + m, r -> top("LOSS", m));
        }
        s.on("topTurnoverMain", r -> top("TURN", "Main"));
        s.on("quote/rank/", r -> rank(r.arg(0)));
        s.on("listedIPO", r -> ipo(true, num(r.arg(0), 1)));
        s.on("upcomingIPO", r -> ipo(false, num(r.arg(0), 1)));
        s.on("ah", r -> ah());
        s.on("hot/plate", r -> plates());
        s.on("hot/plate/list", r -> plate(r.arg(0)));
        // CBBC bull, bear, all; warrants call, put, all; funds
        String[][] lists = {{"ccb", "C", "C"}, {"pcb", "C", "P"}, {"cbb", "C", ""}, {"cwa", "W", "C"}, {"pwa", "W", "P"}, {"war", "W", ""}, {"etf", null, ""}};
        for (String[] l : lists) {
            s.on(l[0], r -> derivatives(r, l[1], l[2]));
        }
        s.on("voteinfo", r -> q.voteInfo(r.arg(0)));
        s.on("voteadd", q::vote);
        s.on("dayvote", r -> q.voteTop(1));
        s.on("weeksvote", r -> q.voteTop(7));
        s.on("stock/search", r -> search(r, w));
        s.on("optional/stock/check", r -> check(r, w));
    }

    /**
     * The record of a stock, fund, warrant or index ("700.HKEX", leading zeros optional): code,
     * exch, type, name, nameTc, price, prevClose, open, high, low, volume, turnover, industry,
     * industryTc; null when unknown.
     */
    public static JSONObject stock(String code) {
        JSONObject s = ALL.get(id(code));
        return s == null ? null : (JSONObject) s.clone();
    }

    /** "00700.HKEX", "1.SZSE", "HSI.HKEX-index" become "700.HKEX", "000001.SZSE", "HSI.HKEX". */
    static String id(String raw) {
        String s = raw.trim();
        if (s.endsWith("-index")) {
            s = s.substring(0, s.length() - 6);
        }
        int dot = s.lastIndexOf('.');
        if (dot <= 0) {
            return s;
        }
        String code = s.substring(0, dot);
        String exch = s.substring(dot + 1).toUpperCase(Locale.ROOT);
        if (code.matches("\\d+")) {
            code = code.replaceFirst("^0+(?=\\d)", "");
            while (!exch.equals("HKEX") && code.length() < 6) {
                code = "0" + code;
            }
        }
        return code + "." + exch;
    }

    static boolean isIndex(JSONObject s) {
        return "INDEX".equals(s.getString("type"));
    }

    private static void add(JSONObject s) {
        JSONArray q = s.getJSONArray("q");
        s.put("prevClose", q.getDoubleValue(0));
        s.put("open", q.getDoubleValue(1));
        s.put("high", q.getDoubleValue(2));
        s.put("low", q.getDoubleValue(3));
        s.put("price", q.getDoubleValue(4));
        s.put("volume", q.getLongValue(5));
        s.put("turnover", q.getDoubleValue(6));
        if (!s.containsKey("type")) {
            s.put("type", "EQTY");
        }
        String[] in = INDUSTRY.get(s.getString("ind"));
        if (in != null) {
            s.put("industry", in[0]);
            s.put("industryTc", in[1]);
        }
        ALL.put(s.getString("code") + "." + s.getString("exch"), s);
    }

    private static JSONObject find(String code) {
        JSONObject s = ALL.get(id(code));
        if (s == null) {
            throw new ApiError("-1", "没有该代码的行情");
        }
        return s;
    }

    /** The known records of a comma-separated code list, in its order. */
    private static List<JSONObject> list(String codes) {
        List<JSONObject> out = new ArrayList<>();
        for (String c : codes.split(",")) {
            JSONObject s = c.isEmpty() ? null : ALL.get(id(c));
            if (s != null && !out.contains(s)) {
                out.add(s);
            }
        }
        return out;
    }

    private static List<JSONObject> global() {
        List<String> local = Arrays.asList("HKEX", "HSI", "SSE", "SZSE");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : ALL.values()) {
            if (isIndex(s) && !local.contains(s.getString("exch"))) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean isA(JSONObject s) {
        return s != null && (s.getString("exch").equals("SSE") || s.getString("exch").equals("SZSE"));
    }

    // ---- sessions, numbers and XML pieces

    private static boolean trading(LocalDate d) {
        // Only Saturdays and Sundays count as closed here; the Hong Kong, Shanghai and Shenzhen
        // exchanges also close on public holidays, so a weekday holiday is treated as a normal
        // session and gets generated daily and minute bars.
        return d.getDayOfWeek().getValue() < 6;
    }

    /** The latest trading day (weekday) whose session has opened (09:30 Hong Kong time). */
    private static LocalDate lastSession() {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        LocalDate d = now.toLocalTime().isBefore(LocalTime.of(9, 30)) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        while (!trading(d)) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** The DAYS trading days up to lastSession, oldest first. */
    private static List<LocalDate> sessions() {
        LinkedList<LocalDate> out = new LinkedList<>();
        // Because trading() knows weekends only, the DAYS sessions are the last 60 weekdays,
        // public holidays included.
        for (LocalDate d = lastSession(); out.size() < DAYS; d = d.minusDays(1)) {
            if (trading(d)) {
                out.addFirst(d);
            }
        }
        return out;
    }

    /** The time of the quote: the close of the latest session. */
    private static String stamp(JSONObject s) {
        return lastSession() + (isA(s) ? "T15:00:00.000+08:00" : "T16:08:00.000+08:00");
    }

    private static String fmt(double v, int dp) {
        return BigDecimal.valueOf(v).setScale(dp, RoundingMode.HALF_UP).toPlainString();
    }

    private static double round(double v, int dp) {
        return BigDecimal.valueOf(v).setScale(dp, RoundingMode.HALF_UP).doubleValue();
    }

    private static int dp(JSONObject s) {
        return !isIndex(s) && s.getDoubleValue("price") < 1 ? 3 : 2;
    }

    private static double rate(JSONObject s) {
        double p = s.getDoubleValue("prevClose");
        return p == 0 ? 0 : (s.getDoubleValue("price") - p) / p;
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** HKEX spread table; A shares trade in 0.01. */
    private static double tick(JSONObject s) {
        double p = s.getDoubleValue("price");
        if (!s.getString("exch").equals("HKEX")) {
            return 0.01;
        }
        // This follows the HKEX spread table band by band up to 2000. A price exactly on a band
        // limit gets the higher band's step here (10.00 gives 0.02), while the exchange's table
        // puts the limit in the lower band (10.00 trades in 0.01). Every price from 2000 up gets
        // 2, whereas the exchange's table moves to a step of 5 from 5000.
        double[][] table = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1}, {500, 0.2}, {1000, 0.5}, {2000, 1}};
        for (double[] t : table) {
            if (p < t[0]) {
                return t[1];
            }
        }
        return 2;
    }

    /** XML: one element stays an object, several become an array. */
    private static Object many(List<?> l) {
        return l.size() == 1 ? l.get(0) : l;
    }

    /** {key: element(s)}, without the key when there are none. */
    private static JSONObject wrap(String key, List<?> l) {
        JSONObject o = new JSONObject(true);
        if (!l.isEmpty()) {
            o.put(key, many(l));
        }
        return o;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    /** {TXT: [simplified, traditional]}, each {"#text", "@xml:lang"}. */
    private static JSONObject txt(String sc, String tc) {
        JSONObject s = obj("#text", sc);
        s.put("@xml:lang", "sc");
        JSONObject t = obj("#text", tc);
        t.put("@xml:lang", "tc");
        return obj("TXT", Arrays.asList(s, t));
    }

    private static JSONObject txt(JSONArray a) {
        return txt(a.getString(0), a.getString(1));
    }

    private static JSONObject name(JSONObject s) {
        return txt(s.getString("name"), s.getString("nameTc"));
    }

    /** LAST, CHG, PCHG (percent), OPEN, HIGH, LOW, PRE_CLOSE, VOLUME, TURNOVER. */
    private static JSONObject quote(JSONObject o, JSONObject s) {
        int dp = dp(s);
        o.put("LAST", fmt(s.getDoubleValue("price"), dp));
        o.put("CHG", fmt(s.getDoubleValue("price") - s.getDoubleValue("prevClose"), dp));
        o.put("PCHG", fmt(rate(s) * 100, 2));
        for (String[] k : new String[][]{{"OPEN", "open"}, {"HIGH", "high"}, {"LOW", "low"}, {"PRE_CLOSE", "prevClose"}}) {
            o.put(k[0], fmt(s.getDoubleValue(k[1]), dp));
        }
        o.put("VOLUME", String.valueOf(s.getLongValue("volume")));
        o.put("TURNOVER", fmt(s.getDoubleValue("turnover"), 0));
        return o;
    }

    private static void yearRange(JSONObject o, JSONObject s) {
        double hi = 0;
        double lo = Double.MAX_VALUE;
        // YEAR_HIGH and YEAR_LOW come only from the DAYS (60) generated daily bars, not from a
        // 52-week year of sessions.
        for (Bar b : days(s)) {
            hi = Math.max(hi, b.h);
            lo = Math.min(lo, b.l);
        }
        o.put("YEAR_HIGH", fmt(hi, dp(s)));
        o.put("YEAR_LOW", fmt(lo, dp(s)));
    }

    /** An INDEX element (QuotationIndexEntity). */
    private static JSONObject index(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("@code", s.getString("code"));
        o.put("@exchange", s.getString("exch"));
        o.put("NAME", name(s));
        quote(o, s);
        yearRange(o, s);
        o.put("MTIME", stamp(s));
        return o;
    }

    /** An ASSET element of stockWatch and hot_plate_list (StockListInfo2). */
    private static JSONObject asset(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("CODE", s.getString("code"));
        o.put("@exchange", s.getString("exch"));
        o.put("NAME", name(s));
        quote(o, s);
        o.put("ASK", fmt(s.getDoubleValue("price") + tick(s), dp(s)));
        o.put("BID", fmt(s.getDoubleValue("price"), dp(s)));
        o.put("IEP", "");
        o.put("IEV", "");
        o.put("REC_TIME", stamp(s));
        return o;
    }

    /** A row of the Stock Connect and constituent lists (StockListEntity: NAME is [sc, tc]). */
    private static JSONObject row(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("CODE", s.getString("code"));
        o.put("@exchange", s.getString("exch"));
        o.put("NAME", Arrays.asList(s.getString("name"), s.getString("nameTc")));
        return quote(o, s);
    }

    /** A ranked item (MarketRankStockInfo): CODE carries the Uid "EXCH.CODE". */
    private static JSONObject ranked(JSONObject s) {
        String code = s.getString("code");
        String exch = s.getString("exch");
        JSONObject c = obj("@Uid", exch + "." + code);
        c.put("@IID", "");
        c.put("MIC", exch);
        c.put("SYMBOL", code + ":" + exch);
        c.put("TYPE", s.getString("type"));
        c.put("VALID", "Y");
        JSONObject o = obj("CODE", c);
        o.put("NAME", name(s));
        quote(o, s);
        JSONArray d = s.getJSONArray("d");
        if (d != null) {
            o.put("EXPIRY_DATE", expiry(d).format(YMD));
            o.put("EX_PRICE", d.getString(5));
        }
        return o;
    }

    private static List<String> icons(JSONObject s) {
        Object i = s.get("icon");
        if (i == null) {
            return Collections.emptyList();
        }
        return i instanceof JSONArray ? ((JSONArray) i).toJavaList(String.class) : Collections.singletonList(i.toString());
    }

    // ---- quote lists

    private static Object indices(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : l) {
            if (isIndex(s)) {
                out.add(index(s));
            }
        }
        JSONObject o = obj("GMT", stamp(null));
        o.put("INDEXs", wrap("INDEX", out));
        return o;
    }

    /** Remaining Stock Connect quota (CSCSHQ / CSCSZQ), in millions of yuan; read without the '@' strip. */
    private static Object quota(String code) {
        String v = SEED.getJSONObject("quota").getString(id(code));
        if (v == null) {
            throw new ApiError("-1", "没有该额度数据");
        }
        return obj("INDEXs", obj("INDEX", obj("LAST", v)));
    }

    /** The stocks of one Stock Connect direction (ASSET_ICON), most traded first. */
    private static Object connect(String icon) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : ALL.values()) {
            if (icons(s).contains(icon)) {
                l.add(s);
            }
        }
        l.sort(Comparator.comparingDouble((JSONObject s) -> s.getDoubleValue("turnover")).reversed());
        JSONObject o = (JSONObject) rows(l);
        o.put("REC_TIME", stamp(l.isEmpty() ? null : l.get(0)));
        return o;
    }

    private static Object rows(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : l) {
            out.add(row(s));
        }
        return obj("ASSETs", out);
    }

    /** The constituents of HSI, HSCEI, HSCCI or GEM. */
    private static List<JSONObject> members(String index) {
        JSONArray a = SEED.getJSONObject("constituents").getJSONArray(index);
        if (a == null) {
            throw new ApiError("-1", "没有该指数的成分股");
        }
        List<JSONObject> l = new ArrayList<>();
        for (Object c : a) {
            l.add(ALL.get(c + ".HKEX"));
        }
        return l;
    }

    private static Object watch(String codes) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : list(codes)) {
            out.add(asset(s));
        }
        if (out.isEmpty() && !codes.isEmpty()) {
            throw new ApiError("-1", "没有该代码的行情");
        }
        JSONObject o = obj("GMT", stamp(null));
        o.put("REC_TIME", stamp(null));
        o.put("ASSETs", obj("ASSET", many(out))); // an empty list too, which the list pages take as the end
        return o;
    }

    /** Top movers of a market (HSI, CEI, CCI, GEM, Main): GAIN, LOSS (percent), AMT_GAIN, AMT_LOSS, TURN, VOL; always an array. */
    private static Object top(String kind, String market) {
        List<JSONObject> l = new ArrayList<>();
        if (market.equals("Main")) {
            List<JSONObject> gem = members("GEM");
            for (JSONObject s : ALL.values()) {
                if (s.getString("exch").equals("HKEX") && s.getString("type").equals("EQTY") && !gem.contains(s)) {
                    l.add(s);
                }
            }
        } else {
            String index = market.equals("CEI") ? "HSCEI" : market.equals("CCI") ? "HSCCI" : market;
            l.addAll(members(index));
        }
        Comparator<JSONObject> by;
        switch (kind) {
            case "GAIN":
            case "LOSS":
                by = Comparator.comparingDouble(QuoteApi::rate);
                break;
            case "AMT_GAIN":
            case "AMT_LOSS":
                by = Comparator.comparingDouble(s -> s.getDoubleValue("price") - s.getDoubleValue("prevClose"));
                break;
            case "TURN":
                by = Comparator.comparingDouble(s -> -s.getDoubleValue("turnover"));
                break;
            default:
                by = Comparator.comparingDouble(s -> -s.getDoubleValue("volume"));
        }
        if (kind.contains("GAIN")) {
            by = by.reversed();
            l.removeIf(s -> rate(s) <= 0);
        } else if (kind.contains("LOSS")) {
            l.removeIf(s -> rate(s) >= 0);
        }
        l.sort(by);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : page(l, 1, 10)) {
            out.add(ranked(s));
        }
        return obj("TOP_MOVER", obj(kind + "s", obj(kind, out)));
    }

    /** BaseMarketRank + <Turnover|Volume|GainP|LossP|Gain|Loss> + <Main|HSI|GEM|CCI|CEI>. */
    private static Object rank(String arg) {
        String[][] kinds = {{"Turnover", "TURN"}, {"Volume", "VOL"}, {"GainP", "GAIN"}, {"LossP", "LOSS"}, {"Gain", "AMT_GAIN"}, {"Loss", "AMT_LOSS"}};
        for (String[] k : kinds) {
            if (arg.startsWith(k[0])) {
                return top(k[1], arg.substring(k[0].length()));
            }
        }
        throw new ApiError("-1", "不支持的排行");
    }

    /** Warrants (W) and CBBC (C) of a nature (C call/bull, P put/bear, "" all), or funds (kind null); most traded first. */
    private static Object derivatives(Req r, String kind, String nature) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : ALL.values()) {
            JSONArray d = s.getJSONArray("d");
            boolean hit = kind == null ? s.getString("type").equals("TRST")
                    : d != null && d.getString(0).equals(kind) && (nature.isEmpty() || d.getString(1).equals(nature));
            if (hit) {
                l.add(s);
            }
        }
        l.sort(Comparator.comparingDouble((JSONObject s) -> s.getDoubleValue("turnover")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : page(l, num(r.arg(0), 1), num(r.arg(1), 20))) {
            out.add(ranked(s));
        }
        return out;
    }

    private static Object ipo(boolean listed, int page) {
        LocalDate day = lastSession();
        List<JSONObject> out = new ArrayList<>();
        for (Object x : SEED.getJSONObject("ipo").getJSONArray(listed ? "listed" : "upcoming")) {
            JSONObject p = (JSONObject) x;
            JSONObject s = listed ? ALL.get(p.getString("code") + ".HKEX") : p;
            JSONObject a = name(s);
            a.put("@code", p.getString("code"));
            a.put("@exchange", "HKEX");
            JSONObject o = obj("ASSET", a);
            if (listed) {
                o.put("LATEST_PRICE", quote(new JSONObject(true), s));
                o.put("LISTING_PRICE", p.getString("price"));
            }
            o.put("LISTING_DATETIME", date(p, "date", day) + "T09:30:00.000+08:00");
            o.put("OFFER_PRICE_RANGE", p.getString("range"));
            o.put("APPLICATION_LIST_OPEN", date(p, "open", day) + "T09:00:00.000+08:00");
            o.put("APPLICATION_LIST_CLOSE", date(p, "close", day) + "T12:00:00.000+08:00");
            o.put("GLOBAL_SHARE_OFFER", p.getString("shares"));
            o.put("RESULT_ANNOUNCEMENT", date(p, "result", day) + "T23:00:00.000+08:00");
            out.add(o);
        }
        JSONObject o = obj("GMT", stamp(null));
        o.put("IPOs", obj("IPO", page(out, page, 10)));
        return o;
    }

    /** A seed date: "yyyy-MM-dd", or a number of days after the latest session (moved to a weekday). */
    private static LocalDate date(JSONObject p, String key, LocalDate day) {
        Object v = p.get(key);
        if (!(v instanceof Number)) {
            return LocalDate.parse(v.toString());
        }
        LocalDate d = day.plusDays(((Number) v).intValue());
        // Only weekends are skipped, so a seeded date that falls on a public holiday is kept as it
        // is.
        while (!trading(d)) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** A+H pairs; RATE is the premium (percent) of the A share, in HKD, over the H share. */
    private static Object ah() {
        double fx = SEED.getDoubleValue("cnyHkd");
        List<JSONObject> out = new ArrayList<>();
        for (Object x : SEED.getJSONArray("ah")) {
            JSONArray p = (JSONArray) x;
            JSONObject h = ALL.get(p.getString(0) + ".HKEX");
            JSONObject a = ALL.get(p.getString(1));
            double ratio = a.getDoubleValue("price") * fx / h.getDoubleValue("price");
            JSONObject o = obj("@acode", a.getString("code"));
            o.put("@hcode", h.getString("code"));
            for (JSONObject s : Arrays.asList(a, h)) {
                String k = s == a ? "A" : "H";
                o.put(k + "LAST", fmt(s.getDoubleValue("price"), 2));
                o.put(k + "PCHG", fmt(rate(s) * 100, 2));
                o.put(k + "PE", pe(s));
                o.put(k + "VOLUME", s.getString("volume"));
                o.put(k + "YIELD", yield(s));
                o.put(k + "NAME", name(s));
            }
            o.put("PRICERELATIONS", fmt(ratio, 4));
            o.put("RATE", fmt((ratio - 1) * 100, 2));
            out.add(o);
        }
        JSONObject o = obj("GMT", stamp(null));
        o.put("ASSETs", obj("ASSET", out));
        return o;
    }

    private static String pe(JSONObject s) {
        JSONArray f = s.getJSONArray("f");
        double eps = f == null || f.size() < 3 ? 0 : f.getDoubleValue(2);
        return eps > 0 ? fmt(s.getDoubleValue("price") / eps, 2) : "";
    }

    private static String yield(JSONObject s) {
        JSONArray f = s.getJSONArray("f");
        return f == null || f.size() < 4 ? "" : fmt(f.getDoubleValue(3) / s.getDoubleValue("price") * 100, 2);
    }

    /** HK stocks of an industry, best first. */
    private static List<JSONObject> industry(String code) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : ALL.values()) {
            if (s.getString("exch").equals("HKEX") && s.getString("type").equals("EQTY") && code.equals(s.getString("ind"))) {
                l.add(s);
            }
        }
        l.sort(Comparator.comparingDouble(QuoteApi::rate).reversed());
        return l;
    }

    /** Industries with their average change (percent) over their HK stocks, best first. */
    private static Object plates() {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : INDUSTRY.entrySet()) {
            List<JSONObject> l = industry(e.getKey());
            double sum = 0;
            for (JSONObject s : l) {
                sum += rate(s);
            }
            if (!l.isEmpty()) {
                JSONObject o = obj("INDUSTRY_TYPE_CODE", e.getKey());
                o.put("PARENT_ID", "0");
                o.put("NAME_SC", e.getValue()[0]);
                o.put("NAME_TC", e.getValue()[1]);
                o.put("CHG", fmt(sum / l.size() * 100, 2));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("CHG")).reversed());
        return out;
    }

    private static Object plate(String code) {
        if (!INDUSTRY.containsKey(code)) {
            throw new ApiError("-1", "没有该行业");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : industry(code)) {
            out.add(asset(s));
        }
        JSONObject o = obj("GMT", stamp(null));
        o.put("ASSETs", obj("ASSET", out));
        return o;
    }

    // ---- stock page

    /** stockCenterDetail (StockCenterModel); indices get the quote part only. */
    private static Object detail(JSONObject s) {
        double price = s.getDoubleValue("price");
        int dp = dp(s);
        JSONObject o = obj("ASSET_TYPE", s.getString("type"));
        List<String> icons = icons(s);
        if (!icons.isEmpty()) {
            o.put("ASSET_ICON", obj("ICON", many(icons)));
        }
        o.put("SUSPENDED", "N");
        o.put("MTIME", stamp(s));
        o.put("NAME", name(s));
        o.put("MARKET", s.getString("exch"));
        o.put("INDUSTRY_TYPE_CODE", s.getString("ind"));
        JSONObject l1 = quote(new JSONObject(true), s);
        yearRange(l1, s);
        l1.put("ASK", fmt(price + tick(s), dp));
        l1.put("BID", fmt(price, dp));
        l1.put("IEP", "");
        l1.put("IEV", "");
        l1.put("SPREAD_LOW", fmt(tick(s), 3));
        l1.put("SPREAD_UP", fmt(tick(s), 3));
        JSONArray f = s.getJSONArray("f");
        if (f != null) {
            o.put("LOT_SIZE", f.getString(0));
            o.put("LISTED_DATE", s.getString("listed"));
        }
        if (f != null && f.size() > 4) {
            double shares = f.getDoubleValue(1) * 1e6;
            o.put("EPS", fmt(f.getDoubleValue(2), 3));
            o.put("DPS", fmt(f.getDoubleValue(3), 3));
            o.put("NAV", fmt(f.getDoubleValue(4), 2));
            o.put("SHARE_CAP", fmt(shares, 0));
            o.put("MARKET_CAP", fmt(shares * price, 0));
            l1.put("PE", pe(s));
            l1.put("PB", f.getDoubleValue(4) > 0 ? fmt(price / f.getDoubleValue(4), 2) : "");
            l1.put("YIELD", yield(s));
        }
        o.put("LEVEL1", l1);
        o.put("TECHNICAL_INDICATORS", technical(days(s)));
        JSONArray d = s.getJSONArray("d");
        if (d != null) {
            o.put("DER_PROFILE", derivative(s, d));
        }
        return o;
    }

    /** d: kind (W warrant, C CBBC), nature (C, P), underlying, issuer sc/tc, strike, call level, entitlement ratio, days to expiry, issued, outstanding %, delta. */
    private static JSONObject derivative(JSONObject s, JSONArray d) {
        JSONObject u = find(d.getString(2));
        double spot = u.getDoubleValue("price");
        double p = s.getDoubleValue("price");
        double k = d.getDoubleValue(5);
        double ratio = d.getDoubleValue(7);
        boolean call = d.getString(1).equals("C");
        double gearing = spot / (p * ratio);
        JSONObject o = obj("NATURE", d.getString(1));
        if (d.getString(0).equals("C")) {
            o.put("CALL_LEVEL", d.getString(6));
        }
        o.put("EX_PRICE", d.getString(5));
        o.put("MONEYNESS", fmt((call ? spot / k - 1 : k / spot - 1) * 100, 2));
        o.put("ISSUER", txt(d.getString(3), d.getString(4)));
        o.put("EX_COST", fmt(call ? k + p * ratio : k - p * ratio, 3));
        JSONObject under = obj("@code", u.getString("code"));
        under.put("@exchange", u.getString("exch"));
        under.put("NAME", name(u));
        o.put("UNDERLYING", under);
        o.put("OUTSTANDING_QTY", fmt(d.getDoubleValue(9) * d.getDoubleValue(10) / 100, 0));
        o.put("OUTSTANDING_QTY_PERCENT", fmt(d.getDoubleValue(10), 2));
        o.put("CONV_RO", d.getString(7));
        o.put("DELTA", d.getString(11));
        o.put("GEARING", fmt(gearing, 2));
        o.put("EFFECTIVE_GEARING", fmt(gearing * Math.abs(d.getDoubleValue(11)), 2));
        o.put("PREMIUM", fmt((call ? k + p * ratio - spot : spot - k + p * ratio) / spot * 100, 2));
        LocalDate expiry = expiry(d);
        LocalDate last = expiry.minusDays(1);
        while (!trading(last)) {
            last = last.minusDays(1);
        }
        o.put("EXPIRY_DATE", expiry.toString());
        o.put("LAST_TRADE_DATE", last.toString());
        return o;
    }

    private static LocalDate expiry(JSONArray d) {
        LocalDate e = lastSession().plusDays(d.getIntValue(8));
        // As elsewhere in this class, only weekends are skipped when the expiry is moved forward;
        // public holidays are not.
        while (!trading(e)) {
            e = e.plusDays(1);
        }
        return e;
    }

    /** RSI, moving averages, annualised volatility and Sharpe ratio (percent), 20-session range. */
    private static JSONObject technical(Bar[] d) {
        int n = d.length;
        JSONObject o = new JSONObject(true);
        for (int k : new int[]{9, 14}) {
            double up = 0;
            double down = 0;
            // Each RSI here sums the plain gains and losses of the last k daily changes; it does
            // not use Wilder's smoothed running averages, so its values differ from that usual
            // definition once more history is present.
            for (int i = n - k; i < n; i++) {
                double c = d[i].c - d[i - 1].c;
                up += Math.max(c, 0);
                down += Math.max(-c, 0);
            }
            o.put("RSI" + k, fmt(down == 0 ? 100 : 100 - 100 / (1 + up / down), 3));
        }
        for (int k : new int[]{10, 20, 50, 250}) {
            double sum = 0;
            // At most 60 daily bars exist, so SMA250 (and the 50-session one, which takes 50 of
            // the 60) is capped by m = min(k, n). For example, SMA250 is the mean of just the 60
            // generated closes, not of 250 sessions.
            int m = Math.min(k, n);
            for (int i = n - m; i < n; i++) {
                sum += d[i].c;
            }
            o.put("SMA" + k, fmt(sum / m, 3));
        }
        double mean = 0;
        double var = 0;
        for (int i = 1; i < n; i++) {
            mean += (d[i].c / d[i - 1].c - 1) / (n - 1);
        }
        for (int i = 1; i < n; i++) {
            var += Math.pow(d[i].c / d[i - 1].c - 1 - mean, 2) / (n - 2);
        }
        double sd = Math.sqrt(var);
        o.put("STANDDEV", fmt(sd * Math.sqrt(250) * 100, 3));
        o.put("SHARPERATIO", fmt(sd == 0 ? 0 : mean / sd * Math.sqrt(250) * 100, 3));
        double hi = 0;
        double lo = Double.MAX_VALUE;
        for (int i = n - 20; i < n; i++) {
            hi = Math.max(hi, d[i].h);
            lo = Math.min(lo, d[i].l);
        }
        o.put("MONTHMAX", fmt(hi, 3));
        o.put("MONTHMIN", fmt(lo, 3));
        return o;
    }

    /** stockDetail /code/type for the HK stock-page tabs (the app renames only "#text" and "@xml:lang"). */
    private static Object stockDetail(String code, String type) {
        String c = find(code + ".HKEX").getString("code");
        JSONObject p = SEED.getJSONObject("profiles").getJSONObject(c);
        String key = type.toUpperCase(Locale.ROOT);
        List<JSONObject> rows = new ArrayList<>();
        switch (type) {
            case "profile":
                JSONObject o = obj("NAME", name(ALL.get(c + ".HKEX")));
                if (p != null) {
                    o.put("PROFILE", xml(p.getJSONObject("PROFILE")));
                }
                return o;
            case "business_review":
            case "prospects":
                return p == null ? new JSONObject() : obj(key, txt(p.getJSONArray(key)));
            case "financial_ratio":
            case "profit_loss":
            case "balance_sheet":
                for (JSONObject y : finance(c)) {
                    rows.add(y.getJSONObject(type.equals("financial_ratio") ? "ratio" : type.equals("profit_loss") ? "pl" : "bs"));
                }
                // FINANCIAL_RATIO is always a list, as its caller parses it
                return rows.isEmpty() ? new JSONObject() : obj(key + "s", type.equals("financial_ratio") ? obj(key, rows) : wrap(key, rows));
            case "dividend":
                JSONArray dv = SEED.getJSONObject("dividends").getJSONArray(c);
                for (int i = 0; dv != null && i < dv.size(); i++) {
                    JSONObject e = xml(dv.getJSONObject(i));
                    e.put("CODE", c);
                    rows.add(e);
                }
                return rows.isEmpty() ? new JSONObject() : obj("ENTITLEMENT_HISTORYs", wrap("ENTITLEMENT_HISTORY", rows));
            case "disclosure_interest":
                JSONArray h = SEED.getJSONObject("holders").getJSONArray(c);
                String[] keys = {"CODE", "SHARE_TYPE", "HOLDER_NAME_EN", "CHANGE_DATE", "SHARE_SUM", "BALANCE_BEFORE", "BALANCE_NOW", "BALANCE_BEFORE_TYPE_ID"};
                for (int i = 0; h != null && i < h.size(); i++) {
                    JSONObject e = new JSONObject(true);
                    for (int k = 0; k < keys.length; k++) {
                        e.put(keys[k], h.getJSONArray(i).getString(k));
                    }
                    rows.add(e);
                }
                return many(rows);
            default:
                throw new ApiError("-1", "不支持的资料类型");
        }
    }

    /** A copy of a seed record with each [simplified, traditional] pair as a TXT element. */
    private static JSONObject xml(JSONObject seed) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            o.put(e.getKey(), e.getValue() instanceof JSONArray ? txt((JSONArray) e.getValue()) : e.getValue());
        }
        return o;
    }

    /** The finance years of an HK stock, oldest first: {year, pl, bs, ratio}; seed amounts are millions, sent in units. */
    private static List<JSONObject> finance(String code) {
        JSONArray a = SEED.getJSONObject("finance").getJSONArray(code);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            JSONObject y = a.getJSONObject(i);
            JSONObject m = new JSONObject();
            JSONObject e = obj("year", y.getString("FIN_YR"));
            for (String part : new String[]{"pl", "bs"}) {
                JSONObject o = period(y);
                for (Map.Entry<String, Object> k : y.getJSONObject(part).entrySet()) {
                    o.put(k.getKey(), fmt(((Number) k.getValue()).doubleValue() * 1e6, 0));
                    m.put(k.getKey(), k.getValue());
                }
                e.put(part, o);
            }
            double shares = y.getDoubleValue("SHARES");
            double equity = m.getDoubleValue("TTL_AST") - m.getDoubleValue("TTL_DEBTS") - m.getDoubleValue("MINORITY_INT");
            JSONObject pl = e.getJSONObject("pl");
            pl.put("PF_AF_TAX_N_DIV", fmt((m.getDoubleValue("PF_ATTRI_TO_SH") - y.getDoubleValue("DPS") * shares) * 1e6, 0));
            pl.put("EPS_BASIC", y.getString("EPS_BASIC"));
            m.put("EQUITY", equity);
            if (m.containsKey("CUR_AST")) {
                m.put("QUICK", m.getDoubleValue("CUR_AST") - m.getDoubleValue("INVENTORIES"));
                m.put("WORK_CAP", m.getDoubleValue("CUR_AST") - m.getDoubleValue("CUR_LIAB"));
            }
            JSONObject r = period(y);
            for (Object[] k : RATIOS) {
                Double d = m.getDouble((String) k[2]);
                if (m.containsKey(k[1]) && d != null && d != 0) {
                    r.put((String) k[0], fmt(m.getDoubleValue((String) k[1]) / d * (Integer) k[3], 2));
                }
            }
            if (i > 0) {
                double prev = a.getJSONObject(i - 1).getDoubleValue("EPS_BASIC");
                r.put("EPS_PCHG", fmt((y.getDoubleValue("EPS_BASIC") - prev) / Math.abs(prev) * 100, 2));
            }
            for (String k : new String[]{"EPS_BASIC", "EPS_DILUTE"}) {
                r.put(k, y.getString(k));
            }
            r.put("TTL_DIV_PER_SHARE", y.getString("DPS"));
            r.put("SHARES_OUTSTANDING", fmt(shares * 1e6, 0));
            r.put("NET_PF", pl.getString("PF_ATTRI_TO_SH"));
            r.put("BOOK_NAV_PER_SHARE", fmt(equity / shares, 3));
            e.put("ratio", r);
            out.add(e);
        }
        return out;
    }

    private static JSONObject period(JSONObject y) {
        JSONObject o = obj("FIN_YR", y.getString("FIN_YR"));
        o.put("FIN_CUTOFF_MONTH", "12");
        return o;
    }

    /** dataChartSingleStock: one series of JSON text {KEY: {year: {cell: value, cell_UNIT: 6 (millions)}}}. */
    private static Object chart(String code) {
        List<JSONObject> years = finance(find(code + ".HKEX").getString("code"));
        JSONObject series = new JSONObject(true);
        for (Map.Entry<String, Object> k : SEED.getJSONObject("chart").entrySet()) {
            JSONObject byYear = new JSONObject(true);
            for (JSONObject y : years) {
                JSONObject cells = new JSONObject(true);
                for (String cell : ((JSONObject) k.getValue()).getJSONObject("detail").keySet()) {
                    String v = y.getJSONObject("ratio").getString(cell);
                    String amount = y.getJSONObject("pl").containsKey(cell) ? y.getJSONObject("pl").getString(cell) : y.getJSONObject("bs").getString(cell);
                    if (v == null && amount != null) {
                        v = fmt(Double.parseDouble(amount) / 1e6, 0);
                        cells.put(cell + "_UNIT", 6);
                    }
                    if (v != null) {
                        cells.put(cell, v);
                    }
                }
                byYear.put(y.getString("year"), cells);
            }
            series.put(k.getKey(), byYear);
        }
        return years.isEmpty() ? new JSONArray() : Collections.singletonList(JSON.toJSONString(series));
    }

    // ---- bars

    /** One bar: date yyyyMMdd, time HH:mm, open, close, high, low, volume, turnover. */
    private static final class Bar {
        String date;
        String time;
        double o;
        double c;
        double h;
        double l;
        double v;
        double t;

        Bar(String date, String time) {
            this.date = date;
            this.time = time;
        }

        /** Extends this bar by the next one. */
        void add(Bar b) {
            date = b.date;
            time = b.time;
            c = b.c;
            h = Math.max(h, b.h);
            l = Math.min(l, b.l);
            v += b.v;
            t += b.t;
        }
    }

    /** A generator fixed by code and key; the hash is mixed so that near keys give unrelated walks. */
    private static Random random(JSONObject s, String key) {
        long z = (s.getString("code") + s.getString("exch") + key).hashCode() * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        return new Random(z ^ (z >>> 31));
    }

    /** The daily bars of the DAYS sessions: the last is the quote, the ones before follow a walk back from its previous close. */
    private static Bar[] days(JSONObject s) {
        List<LocalDate> dates = sessions();
        String type = s.getString("type");
        double vol = type.equals("INDEX") ? 0.009 : type.equals("WRNT") ? 0.05 : type.equals("TRST") ? 0.01 : 0.018;
        int dp = dp(s);
        Bar[] b = new Bar[dates.size()];
        double close = s.getDoubleValue("price");
        for (int i = b.length - 1; i >= 0; i--) {
            Bar x = new Bar(dates.get(i).format(YMD), "00:00");
            Random rnd = random(s, x.date);
            double prev;
            x.c = close;
            if (i == b.length - 1) {
                x.o = s.getDoubleValue("open");
                x.h = s.getDoubleValue("high");
                x.l = s.getDoubleValue("low");
                x.v = s.getLongValue("volume");
                x.t = s.getDoubleValue("turnover");
                prev = s.getDoubleValue("prevClose");
            } else {
                prev = round(close / (1 + rnd.nextGaussian() * vol), dp);
                x.o = round(prev * (1 + rnd.nextGaussian() * vol / 3), dp);
                x.h = round(Math.max(x.o, x.c) * (1 + rnd.nextDouble() * vol / 2), dp);
                x.l = round(Math.min(x.o, x.c) * (1 - rnd.nextDouble() * vol / 2), dp);
                x.v = Math.round(s.getLongValue("volume") * (0.6 + 0.8 * rnd.nextDouble()));
                x.t = s.getDoubleValue("turnover") * x.v / s.getLongValue("volume") * (x.o + x.h + x.l + x.c) / 4 / s.getDoubleValue("price");
            }
            b[i] = x;
            close = prev;
        }
        return b;
    }

    /**
     * The opening auction and the 1-minute bars of one session (HK 09:30-12:00, 13:00-16:00; A shares
     * 09:30-11:30, 13:00-15:00), each labelled with its end: a bridge from the open to the close
     * that touches the day's high and low and shares out its volume and turnover.
     */
    private static List<Bar> minutes(JSONObject s, Bar d) {
        boolean a = isA(s);
        int morning = a ? 120 : 150;
        int m = morning + (a ? 120 : 180);
        int dp = dp(s);
        Random rnd = random(s, d.date + "m");
        double[] w = new double[m + 1];
        for (int k = 1; k <= m; k++) {
            w[k] = w[k - 1] + rnd.nextGaussian();
        }
        double up = 0;
        double down = 0;
        for (int k = 0; k <= m; k++) {
            w[k] -= w[m] * k / m;
            up = Math.max(up, w[k]);
            down = Math.min(down, w[k]);
        }
        double room = Double.MAX_VALUE;
        if (up > 0) {
            room = (d.h - Math.max(d.o, d.c)) / up;
        }
        if (down < 0) {
            room = Math.min(room, (Math.min(d.o, d.c) - d.l) / -down);
        }
        room = room == Double.MAX_VALUE ? 0 : Math.max(room, 0);
        Bar au = new Bar(d.date, a ? "09:25" : "09:20");
        au.o = au.c = au.h = au.l = d.o;
        au.v = Math.round(d.v * 0.02);
        au.t = d.t * au.v / d.v;
        List<Bar> out = new ArrayList<>();
        out.add(au);
        double[] wt = new double[m + 1];
        double sum = 0;
        for (int k = 1; k <= m; k++) {
            wt[k] = 1 + 2 * Math.exp(-(k - 1) / 15.0) + Math.exp(-(m - k) / 15.0) + 0.5 * rnd.nextDouble();
            sum += wt[k];
        }
        double left = d.v - au.v;
        double rest = left;
        double raw = 0;
        double prev = d.o;
        Bar hi = null;
        Bar lo = null;
        for (int k = 1; k <= m; k++) {
            int t = k <= morning ? 570 + k : 780 + k - morning;
            Bar b = new Bar(d.date, String.format(Locale.ROOT, "%02d:%02d", t / 60, t % 60));
            b.o = prev;
            b.c = k == m ? d.c : round(d.o + (d.c - d.o) * k / m + room * w[k], dp);
            b.h = Math.max(b.o, b.c);
            b.l = Math.min(b.o, b.c);
            b.v = k == m ? left : Math.floor(rest * wt[k] / sum);
            left -= b.v;
            raw += b.v * (b.o + b.c) / 2;
            prev = b.c;
            hi = hi == null || b.h > hi.h ? b : hi;
            lo = lo == null || b.l < lo.l ? b : lo;
            out.add(b);
        }
        hi.h = d.h;
        lo.l = d.l;
        for (Bar b : out.subList(1, out.size())) {
            b.t = raw == 0 ? 0 : (d.t - au.t) * b.v * (b.o + b.c) / 2 / raw;
        }
        return out;
    }

    /** stockKLine: {PTs: {"@holiday", PT: ["date;time;open;close;high;low;volume;turnover"]}, AUCTION_PTs (h01)}. */
    private static Object kline(Req r) {
        JSONObject s = find(r.str("code"));
        String from = r.str("sdate");
        String to = r.str("edate");
        String scale = r.str("scale");
        Integer step = SCALES.contains(scale) ? STEPS[SCALES.indexOf(scale)] : null;
        if (step == null && !Arrays.asList("day", "wek", "mon").contains(scale)) {
            throw new ApiError("-1", "不支持的周期");
        }
        LocalDate end;
        try {
            end = LocalDate.parse(to, YMD);
        } catch (RuntimeException e) {
            throw new ApiError("-1", "日期格式错误");
        }
        Bar[] days = days(s);
        List<Bar> in = new ArrayList<>();
        Bar before = null;
        for (Bar b : days) {
            if (b.date.compareTo(to) <= 0) {
                before = b;
                if (b.date.compareTo(from) >= 0) {
                    in.add(b);
                }
            }
        }
        List<Bar> pts = new ArrayList<>();
        List<Bar> auction = new ArrayList<>();
        if (step == null) {
            pts = scale.equals("day") ? in : group(in, scale.equals("wek"));
        } else {
            if (in.isEmpty() && from.equals(to) && before != null) {
                in.add(before); // no session that day (holiday, not open yet): the latest one before it
            }
            for (Bar d : in) {
                List<Bar> m = minutes(s, d);
                Bar au = m.remove(0);
                if (step == 60) {
                    auction.add(au);
                } else {
                    m.get(0).v += au.v;
                    m.get(0).t += au.t;
                }
                int morning = isA(s) ? 120 : 150;
                int key = -1;
                for (int i = 0; i < m.size(); i++) {
                    int k = i < morning ? i / step : 1000 + (i - morning) / step;
                    if (k == key) {
                        pts.get(pts.size() - 1).add(m.get(i));
                    } else {
                        pts.add(m.get(i));
                        key = k;
                    }
                }
            }
        }
        // "@holiday" is "Y" only when the end date falls on a Saturday or Sunday, since trading()
        // has no list of public holidays.
        JSONObject pt = obj("@holiday", trading(end) ? "N" : "Y");
        if (!pts.isEmpty()) {
            pt.put("PT", text(s, pts));
        }
        JSONObject o = obj("PTs", pt);
        if (step != null && step == 60) {
            o.put("AUCTION_PTs", auction.isEmpty() ? new JSONObject() : obj("PT", text(s, auction)));
        }
        return o;
    }

    /** Days grouped into weeks or months, each labelled with its last day. */
    private static List<Bar> group(List<Bar> in, boolean week) {
        List<Bar> out = new ArrayList<>();
        String key = null;
        for (Bar b : in) {
            LocalDate d = LocalDate.parse(b.date, YMD);
            String k = week ? d.with(DayOfWeek.MONDAY).toString() : b.date.substring(0, 6);
            if (k.equals(key)) {
                out.get(out.size() - 1).add(b);
            } else {
                out.add(b);
                key = k;
            }
        }
        return out;
    }

    private static List<String> text(JSONObject s, List<Bar> bars) {
        int dp = dp(s);
        List<String> out = new ArrayList<>();
        for (Bar b : bars) {
            out.add(b.date + ";" + b.time + ";" + fmt(b.o, dp) + ";" + fmt(b.c, dp) + ";" + fmt(b.h, dp) + ";" + fmt(b.l, dp)
                    + ";" + Math.round(b.v) + ";" + Math.round(b.t));
        }
        return out;
    }

    // ---- votes, search

    private static JSONObject vote(String stockid, String type, String user, LocalDate day, int n) {
        JSONObject v = obj("stockid", stockid);
        v.put("type", type);
        v.put("user", user);
        v.put("day", day.format(YMD));
        v.put("n", n);
        return v;
    }

    private synchronized Object voteInfo(String code) {
        JSONObject s = find(code);
        String id = s.getString("code") + "." + s.getString("exch");
        int[] count = new int[3];
        for (JSONObject v : votes) {
            if (v.getString("stockid").equals(id)) {
                count[v.getIntValue("type")] += v.getIntValue("n");
            }
        }
        JSONObject o = obj("lovecount", String.valueOf(count[1]));
        o.put("nolovecount", String.valueOf(count[2]));
        return o;
    }

    /** One vote per user, stock and day: type 1 bullish, 2 bearish. */
    private synchronized Object vote(Req r) {
        String user = r.user().getString("userId");
        String id = id(r.str("stockid"));
        find(id);
        String type = r.str("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ApiError("-1", "投票类型错误");
        }
        String today = LocalDate.now(ZONE).format(YMD);
        for (JSONObject v : votes) {
            if (v.getString("user").equals(user) && v.getString("stockid").equals(id) && v.getString("day").equals(today)) {
                throw new ApiError("-1", "今天已经投过票了");
            }
        }
        votes.add(vote(id, type, user, LocalDate.now(ZONE), 1));
        return voteInfo(id);
    }

    /** The ten stocks with the most votes in the last `days` days. */
    private synchronized Object voteTop(int days) {
        String since = LocalDate.now(ZONE).minusDays(days - 1).format(YMD);
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JSONObject v : votes) {
            if (v.getString("day").compareTo(since) >= 0) {
                count.merge(v.getString("stockid"), v.getIntValue("n"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> l = new ArrayList<>(count.entrySet());
        l.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : page(l, 1, 10)) {
            JSONObject o = obj("stockname", ALL.get(e.getKey()).getString("name"));
            o.put("count", String.valueOf(e.getValue()));
            out.add(o);
        }
        return out;
    }

    /**
     * Stocks, funds and warrants whose code starts with the key (leading zeros ignored) or whose
     * name holds it; exact codes first; no key (StockSearchActivity's list): all of them.
     * Answered as the JSON list of SearchStockFragment; none found is a failure, which the app
     * shows as its empty view.
     */
    private static Object search(Req r, WatchApi w) {
        String k = r.str("keyWord").trim();
        JSONObject user = r.userOrNull();
        String digits = k.matches("\\d+") ? k.replaceFirst("^0+(?=\\d)", "") : null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : ALL.values()) {
            String code = s.getString("code");
            String bare = code.replaceFirst("^0+(?=\\d)", "");
            boolean hit = digits != null ? bare.startsWith(digits)
                    : s.getString("name").contains(k) || s.getString("nameTc").contains(k) || code.equalsIgnoreCase(k);
            if (!hit || isIndex(s)) {
                continue;
            }
            JSONObject o = obj("stockCode", code);
            o.put("stockSuffix", s.getString("exch"));
            o.put("stockName", s.getString("name"));
            o.put("type", s.getString("type"));
            o.put("isCollect", user != null && w.watched(user, code + "." + s.getString("exch")) ? "1" : "0");
            if (bare.equals(digits)) {
                out.add(0, o);
            } else {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError("-1", "没有找到相关股票");
        }
        return page(out, 1, 20);
    }

    /** For each id of the list, status "1" when the user's watch list holds it. */
    private static Object check(Req r, WatchApi w) {
        JSONObject user = r.user();
        List<JSONObject> out = new ArrayList<>();
        for (String c : r.str("stockid").split(",")) {
            JSONObject o = obj("stockid", c);
            o.put("status", !c.isEmpty() && w.watched(user, c) ? "1" : "0");
            out.add(o);
        }
        return out;
    }
}
