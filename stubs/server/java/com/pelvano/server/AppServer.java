/*
 * Small working replacement for the app's backend server, for the tests: the
 * /v1/api/stu/ paths of util.ServerConfig that the built app calls (plus the paths of the
 * articles, coupons, points, training, discovery and evaluation screens), the static pages,
 * images and the APK the app opens. State lives in memory, seeded from server-data.json
 * (stubs/server/resources); every reply is computed from that state and the request. Replies
 * are HTTP 200 with {code, codeInfo, data} (404 for a path it doesn't answer).
 */
package com.pelvano.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AppServer {

    static final String API = "/v1/api/stu/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The server's state: seed data and everything the app's calls change. */
    public static class State {
        public String latestVersion, whatsNew, startScreen;
        /** table name → {tableVer, versions: [{id, name}]} */
        public final Map<String, JsonObject> dicts = new LinkedHashMap<>();
        public final List<JsonObject> cities = new ArrayList<>(), corps = new ArrayList<>(), jobs = new ArrayList<>(),
                microjobs = new ArrayList<>(), banners = new ArrayList<>(), hotSearches = new ArrayList<>(),
                articles = new ArrayList<>(), trainings = new ArrayList<>(), dynamics = new ArrayList<>(),
                users = new ArrayList<>(), signups = new ArrayList<>(), favorites = new ArrayList<>(),
                incomes = new ArrayList<>(), withdrawals = new ArrayList<>(), microSignups = new ArrayList<>(),
                coupons = new ArrayList<>(), points = new ArrayList<>(), feedbacks = new ArrayList<>(),
                complaints = new ArrayList<>(), trainingSignups = new ArrayList<>(), evaluations = new ArrayList<>();
        /** user id → resume / withdraw account */
        public final Map<Integer, JsonObject> resumes = new HashMap<>(), banks = new HashMap<>();
        /** session token → user id; phone → last captcha issued */
        public final Map<String, Integer> sessions = new HashMap<>();
        public final Map<String, String> captchas = new HashMap<>();
        /** uploaded files by path ("/upload/...") */
        public final Map<String, byte[]> uploads = new HashMap<>();

        State(JsonObject seed) {
            resolveTimes(seed, now());
            latestVersion = s(seed, "latestVersion");
            whatsNew = s(seed, "whatsNew");
            startScreen = s(seed, "startScreen");
            seed.getAsJsonObject("dicts").entrySet().forEach(e -> dicts.put(e.getKey(), e.getValue().getAsJsonObject()));
            Map<String, List<JsonObject>> lists = Map.ofEntries(Map.entry("cities", cities), Map.entry("corps", corps),
                    Map.entry("jobs", jobs), Map.entry("microjobs", microjobs), Map.entry("banners", banners),
                    Map.entry("hotSearches", hotSearches), Map.entry("articles", articles), Map.entry("trainings", trainings),
                    Map.entry("dynamics", dynamics), Map.entry("users", users), Map.entry("signups", signups),
                    Map.entry("favorites", favorites), Map.entry("incomes", incomes), Map.entry("withdrawals", withdrawals),
                    Map.entry("microSignups", microSignups), Map.entry("coupons", coupons), Map.entry("points", points));
            lists.forEach((k, l) -> { if (seed.has(k)) seed.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject())); });
            seed.getAsJsonArray("resumes").forEach(e -> resumes.put(i(e.getAsJsonObject(), "stuId"), e.getAsJsonObject()));
            seed.getAsJsonArray("banks").forEach(e -> banks.put(i(e.getAsJsonObject(), "stuId"), e.getAsJsonObject()));
        }

        public JsonObject user(int id) { return byId(users, id); }
        public JsonObject job(int id) { return byId(jobs, id); }
        public JsonObject userByPhone(String phone) { return first(users, u -> phone.equals(s(u, "phone"))); }
    }

    record R(int code, String info, Object data) {}

    interface Handler { R handle(Req r) throws Exception; }

    record Route(boolean needsUser, Handler handler) {}

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject user;
        String base, method;

        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int pi(String k, int d) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return d; } }
        double pd(String k) { try { return Double.parseDouble(p(k)); } catch (NumberFormatException e) { return 0; } }
        int uid() { return user == null ? 0 : i(user, "id"); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "app-server"); t.setDaemon(true); return t; });
    private final State st;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Function<Req, String>> pages = new HashMap<>();
    private final Random rnd = new Random();

    private AppServer(int port) throws IOException {
        st = new State(loadSeed());
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public State state() { return st; }

    static JsonObject loadSeed() throws IOException {
        try (InputStreamReader r = new InputStreamReader(AppServer.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- routing table ----

    private void on(String path, boolean needsUser, Handler h) { routes.put(path, new Route(needsUser, h)); }

    private void routes() {
        // 账号
        on("captcha", false, r -> issueCaptcha(r.p("phone")));
        on("check/captcha", false, r -> captchaOk(r.p("phone"), r.p("captcha")) ? ok(null, "验证通过") : no(406, "验证码错误"));
        on("regist", false, this::register);
        on("login", false, this::login);
        on("update/loginpassword1", true, r -> {
            if (!s(r.user, "loginPassword").equals(r.p("oldLoginPassword"))) return no(414, "原密码错误");
            if (r.p("newLoginPassword").isEmpty()) return no(305, "新密码不能为空");
            r.user.addProperty("loginPassword", r.p("newLoginPassword"));
            return ok(null, "修改成功");
        });
        on("update/loginpassword2", false, r -> {
            JsonObject u = st.userByPhone(r.p("phone"));
            if (u == null) return no(413, "用户名不存在");
            if (!captchaOk(r.p("phone"), r.p("captcha"))) return no(406, "验证码错误");
            if (r.p("newLoginPassword").isEmpty()) return no(305, "新密码不能为空");
            u.addProperty("loginPassword", r.p("newLoginPassword"));
            st.captchas.remove(r.p("phone"));
            return ok(null, "重置密码成功");
        });
        on("update/nickName", true, r -> {
            // 空昵称：生成一个没人用的随机昵称
            String name = r.p("loginName");
            boolean random = name.isEmpty();
            while (name.isEmpty() || random && nameTaken(name, r.user)) name = "学生" + (1000 + rnd.nextInt(9000));
            if (nameTaken(name, r.user)) return no(411, "该昵称已被使用");
            r.user.addProperty("loginName", name);
            return ok(name, random ? "随机昵称生成成功" : "修改成功");
        });
        on("upload/photo1", true, r -> {
            if (r.files.isEmpty()) return no(305, "请选择要上传的图片");
            String path = "/upload/avatar/" + r.uid() + "-" + (st.uploads.size() + 1) + ".png";
            st.uploads.put(path, r.files.values().iterator().next());
            r.user.addProperty("photo", path);
            return ok(path, "上传成功");
        });
        on("resume", true, r -> {
            // 简历的每个字段都下发：未填的文字为 ""，数字为 0
            JsonObject res = st.resumes.get(r.uid());
            if (res == null) return ok(null);
            JsonObject full = obj("name", "", "sex", 0, "height", 0, "birthday", "", "grade", 0, "cityId", 0, "schoolId", 0, "major", "",
                    "description", "", "qq", "", "experience", "", "freeTimes", "", "jobtypeids", "");
            res.entrySet().forEach(e -> full.add(e.getKey(), e.getValue()));
            return ok(full);
        });
        on("save/resume", true, this::saveResume);
        on("hobby/my", true, r -> {
            JsonObject res = st.resumes.get(r.uid());
            return ok(obj("freeTimes", res == null ? "" : s(res, "freeTimes"), "jobtypeids", res == null ? "" : s(res, "jobtypeids")));
        });
        on("hobby/save", true, r -> {
            st.resumes.computeIfAbsent(r.uid(), k -> obj("stuId", k)).addProperty("jobtypeids", r.p("jobtypeids"));
            return ok(null, "兴趣已经保存");
        });

        // 启动、字典、城市、广告
        on("apk/start", false, r -> ok(obj("startscreen", st.startScreen)));
        on("apk/latest/version", false, r -> ok(obj("code", st.latestVersion, "name", st.latestVersion, "whatsNew", st.whatsNew,
                "downloadUrl", r.base + apkPath(), "downloadPath", apkPath())));
        on("dict/sync", false, this::dictSync);
        on("city/list", false, r -> {
            List<JsonObject> cs = st.cities.stream().filter(c -> i(c, "level") == 2)
                    .sorted(Comparator.comparing((JsonObject c) -> s(c, "letter")).thenComparing(c -> i(c, "id")))
                    .map(this::cityView).collect(Collectors.toList());
            return ok(obj("citys", cs, "hot", cs.stream().filter(c -> i(c, "hot") == 1).collect(Collectors.toList())));
        });
        on("city/coordinate", false, r -> {
            double lat = r.pd("lat"), lon = r.pd("lon");
            JsonObject best = null;
            for (JsonObject c : st.cities)
                if (i(c, "level") == 2 && (best == null || km(c, lat, lon) < km(best, lat, lon))) best = c;
            if (lat == 0 && lon == 0 || best == null || km(best, lat, lon) > 300) return no(305, "当前城市暂未开通");
            return ok(cityView(best));
        });
        on("banner/list", false, r -> ok(where(st.banners, b -> i(b, "position") == r.pi("position", 0)
                && (r.pi("cityId", 0) == 0 || i(b, "cityId") == 0 || i(b, "cityId") == r.pi("cityId", 0)))));
        on("hotsk/typeone", false, r -> ok(where(st.hotSearches, h -> r.pi("cityId", 0) == 0 || i(h, "cityId") == r.pi("cityId", 0))));
        on("article/list", false, r -> ok(st.articles.stream().sorted(Comparator.comparingLong((JsonObject a) -> -l(a, "createTime")))
                .map(a -> obj("id", i(a, "id"), "title", s(a, "title"), "createTime", l(a, "createTime"))).collect(Collectors.toList())));
        on("feedback/insert", false, r -> {
            if (r.p("txt").isEmpty()) return no(305, "请输入反馈内容");
            add(st.feedbacks, obj("stuId", r.uid(), "txt", r.p("txt"), "tel", r.p("tel"), "type", r.pi("type", 1), "time", now()));
            return ok(null, "已成功提交");
        });

        // 职位
        on("job/home", false, r -> jobPage(r, j -> inCity(j, r), 10));
        on("job/search/pt", false, r -> {
            Set<Integer> areas = ids(r.p("areas")), types = ids(r.p("jobtypes")), pats = ids(r.p("pattern"));
            return jobPage(r, j -> i(j, "type") == 1 && inCity(j, r) && (areas.isEmpty() || areas.contains(i(j, "areaId")))
                    && (types.isEmpty() || types.contains(i(j, "jobtypeId")))
                    && (pats.isEmpty() || ids(j.get("patterns").toString()).stream().anyMatch(pats::contains)), 10);
        });
        on("job/search/all", false, r -> {
            String q = r.p("query").toLowerCase();
            Set<Integer> types = ids(r.p("jobtypes"));
            return jobPage(r, j -> inCity(j, r) && (types.isEmpty() || types.contains(i(j, "jobtypeId"))) && (q.isEmpty() || (s(j, "name") + "|" + s(j, "workContent") + "|" + s(j, "address") + "|"
                    + s(byId(st.corps, i(j, "corpId")), "name")).toLowerCase().contains(q)), 10);
        });
        on("job/search/nearby", false, r -> {
            double lat = r.pd("lat"), lon = r.pd("lon");
            List<JsonObject> l = openJobs(j -> i(j, "type") == 1 && km(j, lat, lon) <= 30);
            l.sort(Comparator.comparingDouble(j -> km(j, lat, lon)));
            // 带 pageNum/pageSize 时分页 (附近列表); 地图不带, 得到全部
            return ok(obj("list", page(l, r, Math.max(1, l.size()))));
        });
        // 推荐职位页用兼职列表和兼职详情, 只给兼职
        on("job/recommend", false, r -> ok(openJobs(j -> i(j, "type") == 1 && inCity(j, r) && i(j, "isRecommend") == 1)));
        on("job/detail", false, r -> {
            JsonObject j = st.job(r.pi("jobId", 0));
            return j == null || i(j, "type") != 1 ? no(305, "职位不存在") : ok(view(j));
        });
        on("job/similar", false, r -> {
            JsonObject j = st.job(r.pi("jobId", 0));
            if (j == null) return no(305, "职位不存在");
            List<JsonObject> l = openJobs(o -> o != j && i(o, "type") == i(j, "type") && i(o, "cityId") == i(j, "cityId"));
            l.sort(Comparator.comparingInt(o -> i(o, "jobtypeId") == i(j, "jobtypeId") ? 0 : 1));
            l = l.subList(0, Math.min(5, l.size()));
            l.forEach(o -> o.addProperty("userId", 0));
            return ok(l);
        });
        on("corp/item", false, r -> {
            JsonObject c = byId(st.corps, r.pi("corpId", 0));
            return c == null ? no(305, "企业不存在") : ok(c);
        });
        on("corp/job/list", false, r -> ok(openJobs(j -> i(j, "type") == 1 && i(j, "corpId") == r.pi("corpId", 0))));
        on("express/job/home/list", false, r -> {
            double lat = r.pd("lat"), lon = r.pd("lon");
            List<JsonObject> l = openJobs(j -> i(j, "type") == 2 && inCity(j, r));
            l.forEach(j -> j.addProperty("distance", lat == 0 && lon == 0 ? 0 : (int) (km(j, lat, lon) * 1000)));
            if (lat != 0 || lon != 0) l.sort(Comparator.comparingInt(j -> i(j, "distance")));
            return ok(obj("t", now(), "count", l.size(), "list", page(l, r, 5)));
        });
        on("express/job/detail", false, r -> {
            JsonObject j = st.job(r.pi("jobId", 0));
            return j == null || i(j, "type") != 2 ? no(305, "职位不存在") : ok(view(j));
        });

        // 报名
        on("job/regi/insert", true, r -> signup(r, st.job(r.pi("jobId", 0)), 1));
        on("express/job/regi/insert", true, r -> signup(r, st.job(r.pi("jobId", 0)), 2));
        on("job/regi/list", true, r -> {
            List<JsonObject> l = mine(st.signups, r).stream().map(g -> {
                JsonObject v = view(st.job(i(g, "jobId")));
                v.addProperty("regiId", i(g, "id"));
                v.addProperty("status", i(g, "status"));
                v.addProperty("regiTime", l(g, "regiTime"));
                if (i(g, "type") == 1) v.addProperty("jobDate", l(v, "startTime"));
                return v;
            }).collect(Collectors.toList());
            return ok(obj("now", now(), "list", page(l, r, 10)));
        });
        on("job/regi/detail/type", true, r -> {
            JsonObject g = myRecord(st.signups, r, r.pi("regiId", 0));
            if (g == null) return no(305, "报名记录不存在");
            JsonObject v = view(st.job(i(g, "jobId")));
            v.addProperty("regiId", i(g, "id"));
            v.addProperty("status", i(g, "status"));
            v.addProperty("userId", r.uid());
            v.add("orderTimeList", g.has("orderTimeList") ? g.get("orderTimeList") : new JsonArray());
            v.addProperty("isLeader", i(st.job(i(g, "jobId")), "leaderId") == r.uid() ? 1 : 0);
            return ok(v);
        });
        on("job/regi/confirm", true, r -> regiStatus(r, Set.of(3), 5, "签约成功"));
        on("job/regi/refuse", true, r -> regiStatus(r, Set.of(3), 8, "拒绝成功"));
        on("job/regi/cancel", true, r -> regiStatus(r, Set.of(0, 1, 3), 4, "取消成功"));
        on("job/regi/insert/complaint", true, r -> {
            if (r.p("content").isEmpty()) return no(305, "请选择投诉原因");
            if (first(st.complaints, c -> i(c, "stuId") == r.uid() && i(c, "id") == r.pi("id", 0)) != null) return no(440, "您已经投诉过该职位");
            st.complaints.add(obj("id", r.pi("id", 0), "stuId", r.uid(), "content", r.p("content"), "time", now()));
            return ok(null, "投诉成功");
        });
        on("job/regi/evaluate", true, r -> {
            JsonObject g = myRecord(st.signups, r, r.pi("jobregiId", 0));
            if (g == null) return no(305, "报名记录不存在");
            if (first(st.evaluations, e -> i(e, "jobregiId") == i(g, "id")) != null) return no(305, "您已经评价过了");
            double rate = r.pd("rate");
            if (rate < 0 || rate > 5) return no(305, "评分有误");
            add(st.evaluations, obj("jobregiId", i(g, "id"), "stuId", r.uid(), "jobId", i(g, "jobId"), "rate", rate, "content", r.p("content"), "time", now()));
            return ok(null, "评价成功");
        });
        on("express/job/regi/namelist", true, r -> {
            JsonObject j = st.job(r.pi("jobId", 0));
            if (j == null || i(j, "type") != 2) return no(305, "职位不存在");
            if (i(j, "leaderId") != r.uid()) return no(305, "只有领队可以点名");
            List<JsonObject> call = new ArrayList<>(), unCall = new ArrayList<>();
            for (JsonObject g : st.signups)
                if (i(g, "jobId") == i(j, "id") && i(g, "stuId") != r.uid() && i(g, "status") != 3) {
                    JsonObject u = st.user(i(g, "stuId"));
                    JsonObject res = st.resumes.get(i(g, "stuId"));
                    (i(g, "called") == 1 ? call : unCall).add(obj("id", i(g, "stuId"), "name",
                            res != null && !s(res, "name").isEmpty() ? s(res, "name") : s(u, "loginName"),
                            "type", i(g, "assist") == 1 ? 2 : 1, "isCalled", i(g, "called")));
                }
            JsonObject v = view(j);
            return ok(obj("pay", i(j, "pay"), "payunit", i(j, "payUnit"), "jobDate", l(j, "jobDate"), "jobStartHM", l(j, "jobStartHM"),
                    "jobEndHM", l(j, "jobEndHM"), "address", s(j, "address"), "jobName", s(j, "name"), "corpName", s(v, "corpName"),
                    "call", call, "unCall", unCall));
        });
        on("express/job/regi/rollcall", true, r -> {
            JsonObject d;
            try { d = JsonParser.parseString(r.p("data")).getAsJsonObject(); } catch (RuntimeException e) { return no(305, "点名数据有误"); }
            JsonObject j = st.job(i(d, "jobId"));
            if (j == null || i(j, "type") != 2) return no(305, "职位不存在");
            if (i(j, "leaderId") != r.uid()) return no(305, "只有领队可以点名");
            if (now() > l(j, "jobEndHM") + 86400) return no(9009, "点名已过期，请联系客服");
            Set<Integer> who = ids(s(d, "stuIds"));
            who.addAll(ids(s(d, "assistIds")));
            int n = 0;
            for (JsonObject g : st.signups)
                if (i(g, "jobId") == i(j, "id") && who.contains(i(g, "stuId")) && i(g, "stuId") != r.uid()) {
                    g.addProperty("called", 1);
                    g.addProperty("status", 1);
                    n++;
                }
            return n == 0 ? no(305, "请选择要点名的学生") : ok(null, "提交成功");
        });

        // 收藏
        on("favor/is/exist", true, r -> ok(favorite(r, r.pi("jobId", 0)) != null ? 1 : 0));
        on("favor/insert", true, r -> {
            JsonObject j = st.job(r.pi("jobId", 0));
            if (j == null) return no(305, "职位不存在");
            if (favorite(r, i(j, "id")) == null) add(st.favorites, obj("stuId", r.uid(), "jobId", i(j, "id"), "type", i(j, "type"), "time", now()));
            return ok(null, "收藏成功");
        });
        on("favor/delete", true, r -> {
            Set<Integer> ids = ids(r.p("ids"));
            st.favorites.removeIf(f -> i(f, "stuId") == r.uid() && ids.contains(i(f, "jobId")) && (r.p("type").isEmpty() || i(f, "type") == r.pi("type", 0)));
            return ok(null, "删除成功");
        });
        on("favor/sum", true, r -> ok(mine(st.favorites, r).size()));
        on("favor/list", true, r -> ok(mine(st.favorites, r).stream().filter(f -> st.job(i(f, "jobId")) != null).map(f -> {
            JsonObject v = view(st.job(i(f, "jobId")));
            v.addProperty("itemId", i(v, "id"));
            v.addProperty("statusStr", now() > l(v, "endTime") ? "已结束" : i(v, "oddNum") <= 0 ? "已报满" : "");
            return v;
        }).collect(Collectors.toList())));

        // 钱包
        on("account/balance", true, r -> ok(money(r.user.get("balance").getAsBigDecimal())));
        on("account/withdraw", true, this::withdraw);
        on("account/withdraw/list", true, r -> ok(obj("list", page(mine(st.withdrawals, r), r, 10))));
        on("income/list", true, r -> ok(obj("list", page(mine(st.incomes, r), r, 10))));
        on("bank/detail", true, r -> ok(st.banks.get(r.uid())));
        on("bank/save", true, r -> {
            String name = r.p("name"), no = r.p("banknumber");
            int type = r.pi("banktypeId", 2);
            if (name.isEmpty() || no.isEmpty()) return no(305, "输入不能为空");
            if (type == 2 && !no.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return no(305, "支付宝的账户输入不正确");
            JsonObject b = st.banks.computeIfAbsent(r.uid(), k -> obj("id", st.banks.size() + 1, "stuId", k));
            b.addProperty("name", name);
            b.addProperty("banknumber", no);
            b.addProperty("banktypeId", type);
            b.addProperty("bank", type == 2 ? "支付宝" : r.p("bank"));
            b.addProperty("idnumber", r.p("idnumber"));
            r.user.addProperty("isBank", 1);
            return ok(null, "保存成功");
        });
        on("account/savepwd/captcha", true, r -> issueCaptcha(s(r.user, "phone")));
        on("account/savepwd", true, r -> {
            if (!"POST".equals(r.method)) return no(405, "请求方式错误");
            if (r.p("payPassword").isEmpty()) return no(305, "请输入提现密码");
            if (!captchaOk(s(r.user, "phone"), r.p("captcha"))) return no(406, "验证码错误");
            r.user.addProperty("payPassword", r.p("payPassword"));
            st.captchas.remove(s(r.user, "phone"));
            return ok(null, "保存成功");
        });

        // 宅赚任务
        on("microjob/list", false, r -> {
            List<JsonObject> l = st.microjobs.stream().filter(t -> i(t, "status") == 0).map(this::task).collect(Collectors.toList());
            return ok(obj("count", l.size(), "t", now(), "list", page(l, r, 10)));
        });
        on("microjob/detail", false, r -> {
            JsonObject t = byId(st.microjobs, r.pi("id", 0));
            if (t == null) return no(305, "任务不存在");
            JsonObject g = r.user == null ? null : first(st.microSignups, m -> i(m, "stuId") == r.uid() && i(m, "jobId") == i(t, "id"));
            JsonObject v = task(t);
            v.addProperty("regiStatus", g == null ? -1 : i(g, "status"));
            return ok(v);
        });
        on("microjob/regi/exec", true, r -> {
            JsonObject t = byId(st.microjobs, r.pi("id", 0));
            if (t == null) return no(305, "任务不存在");
            if (first(st.microSignups, m -> i(m, "stuId") == r.uid() && i(m, "jobId") == i(t, "id")) != null) return no(7500, "您已领取该任务");
            if (i(t, "status") != 0 || l(t, "offlineTime") < now()) return no(305, "任务已结束");
            add(st.microSignups, obj("stuId", r.uid(), "jobId", i(t, "id"), "status", 0, "screenshot", "", "cityId", r.pi("cityId", 0), "time", now()));
            return ok(null, "任务申请成功");
        });
        on("microjob/regi/my", true, r -> {
            int type = r.pi("type", -1);
            List<JsonObject> l = mine(st.microSignups, r).stream()
                    .filter(m -> type == -1 || (type == 0) == Set.of(0, 1, 2, 3).contains(i(m, "status"))).map(m -> {
                        JsonObject v = task(byId(st.microjobs, i(m, "jobId")));
                        v.addProperty("id", i(m, "id"));
                        v.addProperty("jobId", i(m, "jobId"));
                        v.addProperty("status", i(m, "status"));
                        return v;
                    }).collect(Collectors.toList());
            return ok(obj("count", l.size(), "t", now(), "list", page(l, r, 10)));
        });
        on("microjob/regi/detail", true, r -> {
            JsonObject t = byId(st.microjobs, r.pi("jobId", 0));
            JsonObject g = t == null ? null : first(st.microSignups, m -> i(m, "stuId") == r.uid() && i(m, "jobId") == i(t, "id"));
            if (g == null) return no(305, "您还没有领取该任务");
            return ok(obj("samplePhoto", s(t, "samplePhoto"), "samplePhotoScale", s(t, "samplePhotoScale"), "screenshot", s(g, "screenshot"),
                    "screenshotscale", "", "carePoint", s(t, "carePoint"), "status", i(g, "status")));
        });
        on("microjob/regi/submit/photo", true, r -> {
            JsonObject g = first(st.microSignups, m -> i(m, "stuId") == r.uid() && i(m, "jobId") == r.pi("jobId", 0));
            if (g == null) return no(305, "您还没有领取该任务");
            if (i(g, "status") != 0 && i(g, "status") != 2) return no(305, "当前状态不能提交");
            if (r.files.isEmpty()) return no(305, "至少选择一张图片");
            List<String> shots = new ArrayList<>();
            if (!s(g, "screenshot").isEmpty()) shots.addAll(Arrays.asList(s(g, "screenshot").split("\\|")));
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String fn = r.fileNames.getOrDefault(f.getKey(), "");
                String path = "/upload/task/" + i(g, "id") + "-" + (st.uploads.size() + 1) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png");
                st.uploads.put(path, f.getValue());
                shots.add(path);
            }
            g.addProperty("screenshot", String.join("|", shots));
            g.addProperty("status", 1);
            return ok(null, "提交成功");
        });

        // 红包、积分、培训、发现
        on("coupon/list", true, r -> ok(page(mine(st.coupons, r), r, 10)));
        on("score", true, r -> ok(score(r.user)));
        on("score/checkin", true, r -> {
            String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
            if (today.equals(s(r.user, "lastCheckin"))) return no(305, "今天已经签到过了");
            r.user.addProperty("lastCheckin", today);
            r.user.addProperty("checkin", i(r.user, "checkin") + 1);
            r.user.addProperty("score", i(r.user, "score") + 5);
            add(st.points, obj("stuId", r.uid(), "score", 5, "title", "每日签到", "createTime", now()));
            return ok(score(r.user), "签到成功");
        });
        on("score/list", true, r -> ok(page(mine(st.points, r), r, 20)));
        on("training/list", false, r -> ok(st.trainings.stream().map(t -> {
            JsonObject v = t.deepCopy();
            v.addProperty("signed", r.user != null && first(st.trainingSignups, x -> i(x, "stuId") == r.uid() && i(x, "lectureId") == i(t, "id")) != null ? 1 : 0);
            return v;
        }).collect(Collectors.toList())));
        on("training/signup", true, r -> {
            JsonObject t = byId(st.trainings, r.pi("lectureId", 0));
            if (t == null) return no(305, "培训不存在");
            if (first(st.trainingSignups, x -> i(x, "stuId") == r.uid() && i(x, "lectureId") == i(t, "id")) != null) return no(305, "您已报名该培训");
            add(st.trainingSignups, obj("stuId", r.uid(), "lectureId", i(t, "id"), "time", now()));
            return ok(null, "报名成功");
        });
        on("dynamic/list", false, r -> ok(st.dynamics.stream().filter(d -> r.pi("cityId", 0) == 0 || i(d, "cityId") == r.pi("cityId", 0))
                .sorted(Comparator.comparingLong((JsonObject d) -> -l(d, "createTime"))).collect(Collectors.toList())));

        // 网页
        pages.put("article/body", r -> {
            JsonObject a = byId(st.articles, r.pi("id", 0));
            return a == null ? html("公告", "<p>该公告不存在</p>") : html(s(a, "title"), s(a, "body"));
        });
        pages.put("job/share", r -> sharePage(st.job(r.pi("id", 0))));
        pages.put("express/job/share", r -> sharePage(st.job(r.pi("id", 0))));
    }

    // ---- handlers that need more than a few lines ----

    private R issueCaptcha(String phone) {
        if (!phone.matches("1\\d{10}")) return no(305, "手机号格式有误");
        // The code is never sent to the phone, though the reply says it was; it is only kept in
        // captchas, where it can be read through state().
        String code = String.format("%06d", rnd.nextInt(1000000));
        st.captchas.put(phone, code);
        return ok(null, "验证码已发送");
    }

    private boolean captchaOk(String phone, String captcha) {
        return !captcha.isEmpty() && captcha.equals(st.captchas.get(phone));
    }

    private R register(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) return no(305, "手机号格式有误");
        if (st.userByPhone(phone) != null || first(st.users, u -> phone.equals(s(u, "loginName"))) != null) return no(409, "该手机号已注册");
        if (!captchaOk(phone, r.p("captcha"))) return no(406, "验证码错误");
        if (r.p("loginPassword").isEmpty()) return no(305, "请输入密码");
        st.captchas.remove(phone);
        add(st.users, obj("phone", phone, "loginName", phone, "loginPassword", r.p("loginPassword"), "photo", "", "sex", 0, "score", 0,
                "checkin", 0, "lastCheckin", "", "isResume", 0, "isBank", 0, "balance", BigDecimal.ZERO, "payPassword", "",
                "recommcode", r.p("recommcode"), "mcId", r.p("mcId"), "mcModel", r.p("mcModel"), "lon", r.pd("lon"), "lat", r.pd("lat"),
                "regTime", now()));
        return ok(null, "注册成功");
    }

    private R login(Req r) {
        String name = r.p("loginName");
        JsonObject u = name.isEmpty() ? null : first(st.users, x -> name.equals(s(x, "loginName")) || name.equals(s(x, "phone")));
        if (u == null) return no(413, "用户名不存在");
        if (!s(u, "loginPassword").equals(r.p("loginPassword"))) return no(414, "登录密码输入错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, i(u, "id"));
        JsonObject stu = obj("id", i(u, "id"), "phone", s(u, "phone"), "loginName", s(u, "loginName"), "photo", s(u, "photo"),
                "loginPassword", s(u, "loginPassword"), "score", i(u, "score"), "isResume", i(u, "isResume"), "isBank", i(u, "isBank"),
                "sex", i(u, "sex"));
        return ok(obj("token", token, "ispwd", s(u, "payPassword").isEmpty() ? 0 : 1, "stu", stu), "登录成功");
    }

    private R saveResume(Req r) {
        if (r.p("name").isEmpty()) return no(305, "请填写姓名");
        JsonObject res = st.resumes.computeIfAbsent(r.uid(), k -> obj("stuId", k));
        for (String k : List.of("name", "birthday", "major", "description", "qq", "experience", "freeTimes", "jobtypeids"))
            if (r.p.containsKey(k)) res.addProperty(k, r.p(k));
        for (String k : List.of("sex", "height", "grade", "cityId", "schoolId"))
            if (r.p.containsKey(k)) res.addProperty(k, r.pi(k, 0));
        r.user.addProperty("isResume", 1);
        r.user.addProperty("sex", i(res, "sex"));
        return ok(r.uid(), "保存成功");
    }

    private R dictSync(Req r) {
        Map<String, Integer> have = new HashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("versions")).getAsJsonArray())
                have.put(s(e.getAsJsonObject(), "tableName"), i(e.getAsJsonObject(), "tableVer"));
        } catch (RuntimeException ignored) {
            // 解析不了的版本表按空表处理：全部下发
        }
        List<JsonObject> out = new ArrayList<>();
        st.dicts.forEach((name, t) -> {
            if (i(t, "tableVer") > have.getOrDefault(name, 0))
                out.add(obj("tableName", name, "tableVer", i(t, "tableVer"), "versions", t.get("versions")));
        });
        return ok(out);
    }

    private R signup(Req r, JsonObject j, int type) {
        if (j == null || i(j, "type") != type) return no(305, "职位不存在");
        long now = now();
        if (first(st.signups, g -> i(g, "stuId") == r.uid() && i(g, "jobId") == i(j, "id") && i(g, "status") != (type == 1 ? 4 : 3)) != null)
            return no(305, "您已报名该职位");
        if (type == 1 && now > l(j, "endTime") || type == 2 && now > l(j, "regiEndTime")) return no(305, "该职位已截止报名");
        if (type == 2 && now < l(j, "regiStartTime")) return no(305, "报名尚未开始");
        if (i(j, "regiNum") >= i(j, "count")) return no(305, "报名人数已满");
        if (type == 2 && i(j, "isFCode") == 1 && !s(j, "fCode").equalsIgnoreCase(r.p("fCode"))) return no(305, "F码错误");
        JsonObject g = obj("stuId", r.uid(), "jobId", i(j, "id"), "type", type, "status", 0, "regiTime", now);
        if (type == 1) g.add("orderTimeList", new JsonArray());
        else { g.addProperty("called", 0); g.addProperty("assist", 0); }
        add(st.signups, g);
        j.addProperty("regiNum", i(j, "regiNum") + 1);
        if (type == 2 && i(j, "leaderId") == 0) j.addProperty("leaderId", r.uid());
        return ok(null, "报名成功");
    }

    private R regiStatus(Req r, Set<Integer> from, int to, String done) {
        JsonObject g = myRecord(st.signups, r, r.pi("id", 0));
        if (g == null) return no(305, "报名记录不存在");
        if (!from.contains(i(g, "status"))) return no(305, "当前状态不能进行该操作");
        g.addProperty("status", to);
        if (to == 4 || to == 8) {
            JsonObject j = st.job(i(g, "jobId"));
            j.addProperty("regiNum", Math.max(0, i(j, "regiNum") - 1));
        }
        return ok(null, done);
    }

    private R withdraw(Req r) {
        BigDecimal amount;
        try { amount = new BigDecimal(r.p("amount")); } catch (NumberFormatException e) { return no(305, "请输入正确的提现金额"); }
        if (amount.signum() <= 0 || amount.scale() > 2) return no(305, "请输入正确的提现金额");
        JsonObject b = st.banks.get(r.uid());
        if (b == null) return no(305, "请先设置提现账户");
        BigDecimal balance = r.user.get("balance").getAsBigDecimal();
        if (amount.compareTo(balance) > 0) return no(305, "余额不足");
        r.user.addProperty("balance", balance.subtract(amount));
        add(st.withdrawals, obj("stuId", r.uid(), "amount", amount, "creatTime", now(), "status", 0,
                "userName", s(b, "name"), "bankNumber", s(b, "banknumber")));
        return ok(null, "提现申请已提交");
    }

    // ---- views ----

    /** A job as the app's DTOs read it (JobItem, JobDetail, ExpressJobDetail, SimilarJob, CorpJob...). */
    JsonObject view(JsonObject j) {
        JsonObject v = j.deepCopy();
        v.remove("fCode");
        v.remove("leaderId");
        long now = now();
        JsonObject c = byId(st.corps, i(j, "corpId"));
        v.addProperty("jobId", i(j, "id"));
        v.addProperty("jobName", s(j, "name"));
        v.addProperty("shortName", s(j, "name"));
        v.addProperty("corpName", s(c, "name"));
        v.addProperty("corpLogo", s(c, "logoscale"));
        v.addProperty("oddNum", Math.max(0, i(j, "count") - i(j, "regiNum")));
        v.addProperty("now", now);
        if (i(j, "type") == 2) {
            v.addProperty("postMoney", i(j, "pay"));
            v.addProperty("payunit", i(j, "payUnit"));
            v.addProperty("redPaperMoney", i(j, "redpaper"));
            v.addProperty("num", i(j, "count"));
            v.addProperty("startTime", now);
            v.addProperty("endTime", l(j, "regiEndTime"));
            v.addProperty("status", now < l(j, "regiStartTime") ? 1 : now <= l(j, "regiEndTime") ? 2 : 3);
            v.addProperty("leaderPhone", s(st.user(i(j, "leaderId")), "phone"));
        }
        return v;
    }

    JsonObject task(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.addProperty("offTime", l(t, "offlineTime"));
        v.addProperty("total", i(t, "total") + where(st.microSignups, m -> i(m, "jobId") == i(t, "id") && i(m, "status") == 4).size());
        return v;
    }

    JsonObject cityView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("isExpress", first(st.jobs, j -> i(j, "type") == 2 && i(j, "cityId") == i(c, "id")) != null ? 1 : 0);
        return v;
    }

    static JsonObject score(JsonObject u) {
        return obj("score", i(u, "score"), "checkin", i(u, "checkin"),
                "todayChecked", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString().equals(s(u, "lastCheckin")) ? 1 : 0);
    }

    /** Open jobs (not past their end / sign-up end) passing the filter, as views. */
    List<JsonObject> openJobs(Predicate<JsonObject> f) {
        long now = now();
        return st.jobs.stream().filter(j -> now <= l(j, i(j, "type") == 2 ? "regiEndTime" : "endTime") && f.test(j))
                .map(this::view).collect(Collectors.toList());
    }

    R jobPage(Req r, Predicate<JsonObject> f, int size) {
        List<JsonObject> l = openJobs(f);
        l.sort(Comparator.comparingInt((JsonObject j) -> -i(j, "isRecommend")).thenComparingInt(j -> i(j, "id")));
        return ok(obj("t", now(), "count", l.size(), "list", page(l, r, size)));
    }

    static boolean inCity(JsonObject j, Req r) { return r.pi("cityId", 0) == 0 || i(j, "cityId") == r.pi("cityId", 0); }

    boolean nameTaken(String name, JsonObject self) {
        return first(st.users, u -> u != self && (name.equals(s(u, "loginName")) || name.equals(s(u, "phone")))) != null;
    }

    JsonObject favorite(Req r, int jobId) { return first(st.favorites, f -> i(f, "stuId") == r.uid() && i(f, "jobId") == jobId); }

    /** The user's records, newest first. */
    static List<JsonObject> mine(List<JsonObject> l, Req r) {
        List<JsonObject> out = where(l, o -> i(o, "stuId") == r.uid());
        out.sort(Comparator.comparingInt(o -> -i(o, "id")));
        return out;
    }

    static JsonObject myRecord(List<JsonObject> l, Req r, int id) { return first(l, o -> i(o, "id") == id && i(o, "stuId") == r.uid()); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            r.method = ex.getRequestMethod();
            form(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) api(ex, r, path.substring(API.length()));
            else staticPath(ex, r, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r, String name) throws Exception {
        Route route = routes.get(name);
        if (route == null && pages.containsKey(name)) {
            String page;
            synchronized (st) { page = pages.get(name).apply(r); }
            send(ex, 200, "text/html;charset=UTF-8", page.replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
            return;
        }
        R res;
        JsonObject env = new JsonObject();
        synchronized (st) {
            String ver = ex.getRequestHeaders().getFirst("access_version");
            String token = ex.getRequestHeaders().getFirst("access_token");
            Integer uid = token == null ? null : st.sessions.get(token);
            r.user = uid == null ? null : st.user(uid);
            if (route == null) res = no(404, "接口不存在");
            else if (ver != null && !ver.isEmpty() && compareVersions(ver, st.latestVersion) < 0) res = new R(301, "发现新版本，请更新后使用", r.base + apkPath());
            else if (route.needsUser() && r.user == null) res = no(302, "请先登录");
            else res = route.handler().handle(r);
            env.addProperty("code", res.code());
            env.addProperty("codeInfo", res.info());
            env.add("data", GSON.toJsonTree(res.data()));
        }
        send(ex, route == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(env).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
    }

    private void staticPath(HttpExchange ex, Req r, String path) throws IOException {
        byte[] up;
        synchronized (st) { up = st.uploads.get(path); }
        if (up != null) send(ex, 200, "application/octet-stream", up);
        else if (path.startsWith("/img/")) send(ex, 200, "image/png", png(path));
        else if (path.startsWith("/apk/")) send(ex, 200, "application/vnd.android.package-archive", apk());
        else if (path.equals("/about/stu_about.html"))
            send(ex, 200, "text/html;charset=UTF-8", html("关于我们", "<p>大学生兼职助手，版本 " + st.latestVersion
                    + "</p><p>为大学生提供靠谱的兼职、快招和宅赚任务。</p>").getBytes(StandardCharsets.UTF_8));
        else if (path.startsWith("/wechat/"))
            send(ex, 200, "text/html;charset=UTF-8", html("宅赚任务", "<p>打开应用查看任务详情</p>").getBytes(StandardCharsets.UTF_8));
        else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, sep, start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name != null && file != null) { r.files.put(name, content); r.fileNames.put(name, file); }
                else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- pages, images, APK ----

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    String sharePage(JsonObject j) {
        if (j == null) return html("职位分享", "<p>该职位不存在</p>");
        JsonObject v = view(j);
        return html(s(v, "name"), "<p>" + s(v, "corpName") + "</p><p>" + (i(v, "type") == 2 ? i(v, "postMoney") : i(v, "pay"))
                + "</p><p>" + s(v, "address") + "</p><p>" + s(v, "workContent") + "</p>");
    }

    String apkPath() { return "/apk/pelvano-" + st.latestVersion + ".apk"; }

    /**
     * Each /img/ path gives a 16x16 image in one colour taken from the path's hash, not a stored
     * picture, so the same path always gives the same colour.
     */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The download is a zip holding only README.txt, not an installable Android package.
     */
    byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("pelvano " + st.latestVersion + " (test package from the server replacement)\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- small helpers ----

    static R ok(Object data) { return new R(200, "成功", data); }

    static R ok(Object data, String info) { return new R(200, info, data); }

    static R no(int code, String info) { return new R(code, info, null); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : parseInt(e.getAsString());
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** JsonObject from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonObject first(List<JsonObject> l, Predicate<JsonObject> f) {
        for (JsonObject o : l) if (f.test(o)) return o;
        return null;
    }

    static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    static JsonObject byId(List<JsonObject> l, int id) { return first(l, o -> i(o, "id") == id); }

    /** Adds a record with the next free id. */
    static JsonObject add(List<JsonObject> l, JsonObject o) {
        o.addProperty("id", l.stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        l.add(o);
        return o;
    }

    static List<JsonObject> page(List<JsonObject> l, Req r, int defSize) {
        int size = Math.max(1, r.pi("pageSize", defSize)), from = (Math.max(1, r.pi("pageNum", 1)) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Ids in a "1|2|3" or "1,2,3," string (or a JSON array text). */
    static Set<Integer> ids(String s) {
        Set<Integer> out = new HashSet<>();
        for (String t : s.split("[^0-9]+")) if (!t.isEmpty()) out.add(parseInt(t));
        return out;
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static double km(JsonObject o, double lat, double lon) {
        double la1 = Math.toRadians(o.get("lat").getAsDouble()), la2 = Math.toRadians(lat);
        double dla = la2 - la1, dlo = Math.toRadians(lon - o.get("lon").getAsDouble());
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? parseInt(x[k]) : 0, k < y.length ? parseInt(y[k]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static final Pattern TIME = Pattern.compile("now((?:[+-]\\d+[dhm])*)"), STEP = Pattern.compile("([+-]\\d+)([dhm])");

    /** Replaces seed strings such as "now+3d" or "now-3d+9h" by epoch seconds. */
    static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                Long t = time(f.getValue(), now);
                if (t != null) f.setValue(new JsonPrimitive(t)); else resolveTimes(f.getValue(), now);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                Long t = time(a.get(k), now);
                if (t != null) a.set(k, new JsonPrimitive(t)); else resolveTimes(a.get(k), now);
            }
        }
    }

    static Long time(JsonElement e, long now) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return null;
        Matcher m = TIME.matcher(e.getAsString());
        if (!m.matches()) return null;
        long t = now;
        Matcher s = STEP.matcher(m.group(1));
        while (s.find()) t += Long.parseLong(s.group(1)) * (s.group(2).equals("d") ? 86400 : s.group(2).equals("h") ? 3600 : 60);
        return t;
    }
}
