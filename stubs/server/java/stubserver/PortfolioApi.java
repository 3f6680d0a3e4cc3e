/*
 * Part of the replacement server (see FinetServer): investment portfolios per user (profile_id)
 * and their transactions, in memory; holdings, profit and loss and the industry shares are
 * computed from the transactions and the current quotes of QuoteApi.stock.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PortfolioApi {
    private static final List<String> TYPES = Arrays.asList("B", "S", "SS", "CS");

    /** Portfolios by id ("P1"): portfolio_id, name, port_desc, profile_id, enable, sort. */
    private final Map<String, JSONObject> portfolios = new LinkedHashMap<>();
    /** Transactions by id ("T1"): id, portfolio_id, date (yyyyMMdd), type, uid, vol, price, fee. */
    private final Map<String, JSONObject> trades = new LinkedHashMap<>();
    private int nextId;

    static void register(FinetServer s) {
        PortfolioApi p = new PortfolioApi();
        s.on("getPortfolio", p::list);
        s.on("addUserPortfolio", p::add);
        s.on("updateUserPortfolio", p::update);
        s.on("deleteUserPortfolio", p::delete);
        s.on("portfolioSort", p::sort);
        s.on("portfolioListDetail", p::detail);
        s.on("portfolioAnalysis", p::analysis);
        s.on("createTransaction", r -> p.saveTrade(r, null));
        s.on("updateTransaction", r -> p.saveTrade(r, r.str("transaction_id")));
        s.on("transactionLists", p::tradeList);
        s.on("deleteTransaction", p::deleteTrade);
    }

    private static ApiError fail(String message) {
        return new ApiError("-1", message);
    }

    private static String fmt(double v, int places) {
        return String.format(Locale.US, "%." + places + "f", v);
    }

    private static String plain(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    private static String profile(Req r) {
        if (r.str("profile_id").isEmpty()) {
            throw fail("请先登录");
        }
        return r.str("profile_id");
    }

    /** The portfolio, which must belong to profile_id when one is sent. */
    private JSONObject portfolio(Req r) {
        JSONObject p = portfolios.get(r.str("portfolio_id"));
        if (p == null || !r.str("profile_id").isEmpty() && !r.str("profile_id").equals(p.getString("profile_id"))) {
            throw fail("组合不存在");
        }
        return p;
    }

    private static JSONObject stock(int uid) {
        return QuoteApi.stock(uid + ".HKEX");
    }

    private static String name(JSONObject stock, Req r) {
        String tc = stock.getString("nameTc");
        return r.str("language").equals("zhTW") && tc != null ? tc : stock.getString("name");
    }

    private synchronized Object list(Req r) {
        String profile = profile(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : portfolios.values()) {
            if (p.getString("profile_id").equals(profile)) {
                out.add(p);
            }
        }
        out.sort((a, b) -> a.getIntValue("sort") - b.getIntValue("sort"));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject p : out) {
            JSONObject v = (JSONObject) p.clone();
            v.remove("sort");
            views.add(v);
        }
        return views;
    }

    private String checkName(Req r, String profile, String self) {
        String name = r.str("name").trim();
        if (name.isEmpty()) {
            throw fail("请输入组合名称");
        }
        for (JSONObject p : portfolios.values()) {
            if (p.getString("profile_id").equals(profile) && p.getString("name").equals(name) && !p.getString("portfolio_id").equals(self)) {
                throw fail("组合名称已存在");
            }
        }
        return name;
    }

    private synchronized Object add(Req r) {
        String profile = profile(r);
        String name = checkName(r, profile, "");
        JSONObject p = new JSONObject(true);
        p.put("portfolio_id", "P" + (++nextId));
        p.put("name", name);
        p.put("port_desc", r.str("description"));
        p.put("profile_id", profile);
        p.put("enable", "1");
        p.put("sort", nextId);
        portfolios.put(p.getString("portfolio_id"), p);
        return null;
    }

    private synchronized Object update(Req r) {
        JSONObject p = portfolio(r);
        p.put("name", checkName(r, p.getString("profile_id"), p.getString("portfolio_id")));
        p.put("port_desc", r.str("description"));
        return null;
    }

    private synchronized Object delete(Req r) {
        JSONObject p = portfolio(r);
        portfolios.remove(p.getString("portfolio_id"));
        trades.values().removeIf(t -> t.getString("portfolio_id").equals(p.getString("portfolio_id")));
        return null;
    }

    /** param: the portfolio ids in their new order, "P3,P1,P2". */
    private synchronized Object sort(Req r) {
        String[] ids = r.str("param").split(",");
        for (int i = 0; i < ids.length; i++) {
            JSONObject p = portfolios.get(ids[i].trim());
            if (p != null) {
                p.put("sort", i);
            }
        }
        return null;
    }

    /** createTransaction (id null) or updateTransaction (transaction_id, the trans_id without its portfolio id). */
    private synchronized Object saveTrade(Req r, String id) {
        JSONObject t;
        if (id == null) {
            profile(r);
            t = new JSONObject(true);
            t.put("portfolio_id", portfolio(r).getString("portfolio_id"));
        } else {
            t = trades.get(id);
            if (t == null) {
                throw fail("交易记录不存在");
            }
        }
        String date = r.str("transaction_date");
        String type = r.str("transaction_type");
        int uid = r.num("uid", 0);
        if (!date.matches("\\d{8}")) {
            throw fail("请选择日期");
        }
        if (!TYPES.contains(type)) {
            throw fail("请选择交易类型");
        }
        if (stock(uid) == null) {
            throw fail("没有找到该股票");
        }
        double vol;
        double price;
        double fee;
        try {
            vol = Double.parseDouble(r.str("vol"));
            price = Double.parseDouble(r.str("price"));
            fee = Double.parseDouble(r.str("fee"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的数量、价格和费用");
        }
        if (vol <= 0 || price < 0 || fee < 0) {
            throw fail("请输入正确的数量、价格和费用");
        }
        if (id == null) {
            id = "T" + (++nextId);
            t.put("id", id);
            trades.put(id, t);
        }
        t.put("date", date);
        t.put("type", type);
        t.put("uid", uid);
        t.put("vol", vol);
        t.put("price", price);
        t.put("fee", fee);
        return null;
    }

    private List<JSONObject> tradesOf(String portfolioId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : trades.values()) {
            if (t.getString("portfolio_id").equals(portfolioId)) {
                out.add(t);
            }
        }
        return out;
    }

    /** stock_code ("700" or "00700") narrows the list to one stock; newest first. */
    private synchronized Object tradeList(Req r) {
        JSONObject p = portfolio(r);
        int uid = r.str("stock_code").matches("\\d+") ? Integer.parseInt(r.str("stock_code")) : 0;
        List<JSONObject> list = tradesOf(p.getString("portfolio_id"));
        Collections.reverse(list);
        list.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list) {
            if (uid != 0 && t.getIntValue("uid") != uid) {
                continue;
            }
            JSONObject stock = stock(t.getIntValue("uid"));
            JSONObject o = new JSONObject(true);
            o.put("trans_id", p.getString("portfolio_id") + t.getString("id"));
            o.put("portfolio_id", p.getString("portfolio_id"));
            o.put("portfolio_name", p.getString("name"));
            o.put("stock_code", String.format(Locale.US, "%05d", t.getIntValue("uid")));
            o.put("stock_name", stock == null ? "" : name(stock, r));
            o.put("trans_type", t.getString("type"));
            o.put("trans_date", t.getString("date"));
            o.put("price", plain(t.getDoubleValue("price")));
            o.put("vol", plain(t.getDoubleValue("vol")));
            o.put("fee", plain(t.getDoubleValue("fee")));
            o.put("turnover", fmt(t.getDoubleValue("vol") * t.getDoubleValue("price"), 2));
            out.add(o);
        }
        return out;
    }

    private synchronized Object deleteTrade(Req r) {
        JSONObject t = trades.get(r.str("transaction_id"));
        if (t == null || !t.getString("portfolio_id").equals(r.str("portfolio_id"))) {
            throw fail("交易记录不存在");
        }
        trades.remove(t.getString("id"));
        return null;
    }

    /**
     * One row per stock traded in the portfolio, in order of first trade. B and CS add to the
     * holding, S and SS take from it. Values at the current price; today's profit counts the
     * holding before today from the previous close and today's trades from their price.
     */
    private List<Holding> holdings(String portfolioId) {
        Map<Integer, Holding> map = new LinkedHashMap<>();
        String today = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).format(DateTimeFormatter.BASIC_ISO_DATE);
        List<JSONObject> list = tradesOf(portfolioId);
        list.sort((a, b) -> a.getString("date").compareTo(b.getString("date")));
        for (JSONObject t : list) {
            int uid = t.getIntValue("uid");
            Holding h = map.get(uid);
            if (h == null) {
                JSONObject s = stock(uid);
                if (s == null) {
                    continue;
                }
                h = new Holding(uid, s);
                map.put(uid, h);
            }
            double vol = t.getDoubleValue("vol");
            double amount = vol * t.getDoubleValue("price");
            boolean buy = t.getString("type").equals("B") || t.getString("type").equals("CS");
            if (buy) {
                h.buyVol += vol;
                h.buyAmt += amount;
            } else {
                h.sellVol += vol;
                h.sellAmt += amount;
            }
            h.fee += t.getDoubleValue("fee");
            if (t.getString("date").compareTo(today) >= 0) {
                h.today += (buy ? 1 : -1) * (vol * h.last - amount);
            } else {
                h.before += buy ? vol : -vol;
            }
        }
        return new ArrayList<>(map.values());
    }

    private static class Holding {
        final int uid;
        final JSONObject stock;
        final double last;
        final double prevClose;
        double buyVol, buyAmt, sellVol, sellAmt, fee, before, today;

        Holding(int uid, JSONObject stock) {
            this.uid = uid;
            this.stock = stock;
            last = stock.getDoubleValue("price");
            prevClose = stock.getDoubleValue("prevClose");
        }

        double quantity() {
            return buyVol - sellVol;
        }

        double marketValue() {
            return quantity() * last;
        }

        double avgBuy() {
            return buyVol == 0 ? 0 : buyAmt / buyVol;
        }

        double avgSell() {
            return sellVol == 0 ? 0 : sellAmt / sellVol;
        }

        /** Book profit: the holding now against its average cost (of buys when long, of short sales when short). */
        double faceProfit() {
            return quantity() * (last - (quantity() >= 0 ? avgBuy() : avgSell()));
        }

        /** Net profit: market value plus all sales less all purchases and fees. */
        double netProfit() {
            return marketValue() + sellAmt - buyAmt - fee;
        }

        double cost() {
            return buyAmt > 0 ? buyAmt + fee : sellAmt;
        }

        double dailyProfit() {
            return before * (last - prevClose) + today;
        }
    }

    private static String ratio(double profit, double cost) {
        return fmt(cost == 0 ? 0 : profit / cost * 100, 2);
    }

    private synchronized Object detail(Req r) {
        JSONObject p = portfolio(r);
        double value = 0;
        double face = 0;
        double net = 0;
        double cost = 0;
        double gain = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (Holding h : holdings(p.getString("portfolio_id"))) {
            double chg = h.last - h.prevClose;
            JSONObject o = new JSONObject(true);
            o.put("code", String.valueOf(h.uid));
            o.put("name", name(h.stock, r));
            o.put("last", fmt(h.last, 3));
            o.put("avgBuy", fmt(h.avgBuy(), 3));
            o.put("avgsSell", fmt(h.avgSell(), 3));
            o.put("quantity", plain(h.quantity()));
            o.put("chg", fmt(chg, 3));
            o.put("pchg", ratio(chg, h.prevClose));
            o.put("dailyProfit", fmt(h.dailyProfit(), 2));
            o.put("marketValue", fmt(h.marketValue(), 2));
            o.put("faceProfit", fmt(h.faceProfit(), 2));
            o.put("netProfit", fmt(h.netProfit(), 2));
            o.put("netProfitRatio", ratio(h.netProfit(), h.cost()));
            rows.add(o);
            value += h.marketValue();
            face += h.faceProfit();
            net += h.netProfit();
            cost += h.cost();
            gain += h.dailyProfit();
        }
        JSONObject o = new JSONObject(true);
        o.put("netGainToday", fmt(gain, 2));
        o.put("netFaceProfit", fmt(face, 2));
        o.put("netProfit", fmt(net, 2));
        o.put("netProfitRatio", ratio(net, cost));
        o.put("netMarketValue", fmt(value, 2));
        o.put("portfolio_list", rows);
        return o;
    }

    /** Each industry's share (percent) of the positive market values; the stock record's "industry"/"industryTc". */
    private synchronized Object analysis(Req r) {
        JSONObject p = portfolio(r);
        Map<String, double[]> values = new LinkedHashMap<>();
        Map<String, String> tc = new LinkedHashMap<>();
        double total = 0;
        for (Holding h : holdings(p.getString("portfolio_id"))) {
            double v = h.marketValue();
            if (v > 0) {
                String sc = h.stock.getString("industry");
                sc = sc == null || sc.isEmpty() ? "其他" : sc;
                String t = h.stock.getString("industryTc");
                tc.put(sc, t == null || t.isEmpty() ? sc : t);
                values.computeIfAbsent(sc, k -> new double[1])[0] += v;
                total += v;
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : values.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("sector_code", e.getKey());
            o.put("sector_name_sc", e.getKey());
            o.put("sector_name_tc", tc.get(e.getKey()));
            o.put("sector_percent", ratio(e.getValue()[0], total));
            out.add(o);
        }
        return out;
    }
}
