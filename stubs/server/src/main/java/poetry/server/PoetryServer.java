// Replacement of the poetry app's API server (http://<host>:8090/app/... and Retrofit's .../gs/app/...), which
// cannot be reached: a small working server on the JDK's com.sun.net.httpserver and Gson. Poems, categories, tags,
// hot words and settings come from poetry-seed.json; users, collections, feedback, posts and challenge results
// live in memory. The app reaches it through the JVM's http.proxyHost/http.proxyPort, so the request targets are
// absolute URLs of which only the path counts. Answers: {"status":"0","message":...,"data":...}, failures a non-"0" status.
// It also serves the app's h5 pages (Const.base_h5_url, paths under /poetry/) from the HTML files under h5/ among its resources.
package poetry.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's API from memory. The constructor reads the seed resource once, numbers the
 * poems and derives each poem's form, its couplets, a pool of characters, the category tags and
 * the hot word scores from it. start binds an HttpServer whose one context hands every exchange to
 * handle, which serves an h5 page, the activity rules page or a download, or else passes the
 * endpoint after "/app/" to route. route and publishVersion are synchronized on the server, so
 * pool threads change the users, collections, hot words, feedback and results one at a time.
 */
public final class PoetryServer {
    /**
     * Without HTML escaping, characters such as '<' in content_html stay literal in the JSON
     * instead of becoming escapes. This Gson is built without serializeNulls, so null values (rows
     * on an empty page, userid of anonymous feedback) are left out of the answers.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String BASE = "http://203.0.113.10:8090/app/";
    /**
     * CHOICES caps the characters a question offers, the answer's own included; BATCH is how many
     * questions one sign call returns.
     */
    private static final int CHOICES = 12, BATCH = 10;

    /**
     * Gson fills these fields by name from the seed JSON; versions must stay a mutable list
     * because publishVersion adds to it.
     */
    static final class Seed {
        List<Map<String, String>> categories, tags, versions;
        Map<String, String> authors, activity, ads;
        List<Poem> poems;
        List<String> hotWords, questionTypes;
        String shareUrl;
    }

    /**
     * id and form are set by the constructor, not the seed, and tags later gains the generated
     * category tag ids.
     */
    static final class Poem {
        String id, title, dynasty, author, content, translation, notes, appreciation, background, form;
        List<String> tags;
    }

    static final class User {
        String userId, token, phone, userName, avatar, sex, birthday;
        /**
         * Gson skips transient fields, so the password never appears in an answer that carries the
         * user.
         */
        transient String pwd;
    }

    /**
     * beats orders results by more right answers, then fewer wrong: 8 right and 2 wrong beats 8
     * and 3 and also 7 and 0. Equal results beat neither way.
     */
    record Play(String id, String userid, int answer, int correct, int error, String time, String date) {
        boolean beats(Play o) { return correct > o.correct || correct == o.correct && error < o.error; }
    }

    private final Seed seed;
    private final List<Map<String, String>> tags = new ArrayList<>();
    private final List<String[]> couplets = new ArrayList<>(); // poem id, upper line, lower line
    /**
     * Every distinct character of the poems' lines, in first-seen order, used as decoy choices;
     * punctuation is not included because the split removes it.
     */
    private final List<Character> letters;
    /**
     * Search word to score: seed words start from the list size down to 1, and each counted search
     * adds 1.
     */
    private final Map<String, Integer> hot = new LinkedHashMap<>();
    /**
     * Both maps hold the same User objects; register adds to both and cancelUnso removes from
     * both.
     */
    private final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    /**
     * User id to collected poem ids, newest first.
     */
    private final Map<String, List<String>> collections = new HashMap<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>(), employs = new ArrayList<>();
    private final List<Play> plays = new ArrayList<>();
    private final Random random = new Random();
    /**
     * The challenge window opens one day before construction and lasts the seed's activity "days".
     */
    private final long startDate, endDate;
    private int nextUser = 10001;
    /**
     * volatile because setAdShow runs outside the lock that route holds.
     */
    private volatile boolean adShow;
    private HttpServer http;
    private ExecutorService pool;

    PoetryServer() {
        // A missing resource fails here with a NullPointerException that names the file; a read
        // error is rethrown unchecked.
        try (var in = new InputStreamReader(Objects.requireNonNull(
                PoetryServer.class.getResourceAsStream("/poetry-seed.json"), "poetry-seed.json"), UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Set<Character> chars = new LinkedHashSet<>();
        // Ids are 1-based positions in the seed list, so poem ids and couplet ids change if the
        // seed is reordered.
        for (int i = 0; i < seed.poems.size(); i++) {
            Poem p = seed.poems.get(i);
            p.id = String.valueOf(i + 1);
            p.tags = new ArrayList<>(p.tags);
            // Splits on the Chinese punctuation marks, and split drops trailing empty strings.
            // Four lines of five characters make 五言绝句, eight lines of seven make 七言律诗, other
            // counts of equal 5 or 7 character lines make 古诗, and anything else is 词.
            String[] lines = p.content.split("[，。？！；、]");
            int len = lines[0].length();
            boolean even = Arrays.stream(lines).allMatch(l -> l.length() == len) && (len == 5 || len == 7);
            p.form = !even ? "词" : (len == 5 ? "五言" : "七言") + (lines.length == 4 ? "绝句" : lines.length == 8 ? "律诗" : "古诗");
            for (int k = 0; k + 1 < lines.length; k += 2)
                if (lines[k].length() == lines[k + 1].length() && lines[k].length() >= 5)
                    couplets.add(new String[]{p.id, lines[k], lines[k + 1]});
            for (String l : lines) for (char c : l.toCharArray()) chars.add(c);
        }
        letters = new ArrayList<>(chars);
        // tags: those of the seed, then one per distinct value of a poem field for the categories that name one
        tags.addAll(seed.tags);
        // Only categories naming a field ("author", "dynasty", otherwise the form) get generated
        // tags. Each id is the category id plus a two-digit counter: the third distinct author of
        // category "3" gets "303". ids.size() is read before the new key is stored, so the first
        // value gets "01".
        for (Map<String, String> c : seed.categories) {
            String from = c.get("from");
            if (from == null) continue;
            Map<String, String> ids = new LinkedHashMap<>();
            for (Poem p : seed.poems) {
                String v = from.equals("author") ? p.author : from.equals("dynasty") ? p.dynasty : p.form;
                String id = ids.computeIfAbsent(v, k -> {
                    String tid = c.get("id") + String.format("%02d", ids.size() + 1);
                    tags.add(new TreeMap<>(Map.of("idPoetryTag", tid, "name", v, "type", c.get("id"))));
                    return tid;
                });
                p.tags.add(id);
            }
        }
        // With three hot words the first scores 3 and the last 1, so the seed order ranks them
        // until searches add to the scores.
        for (int i = 0; i < seed.hotWords.size(); i++) hot.put(seed.hotWords.get(i), seed.hotWords.size() - i);
        long day = 24 * 3600_000L;
        startDate = System.currentTimeMillis() - day;
        // "days" must parse as a long, or the constructor throws.
        endDate = startDate + Long.parseLong(seed.activity.get("days")) * day;
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one). */
    public static PoetryServer start(int port) {
        // Port 0 lets the system pick a free port, which port() then reports; backlog 0 asks for
        // the system default.
        PoetryServer s = new PoetryServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Four daemon threads handle exchanges, so these threads alone do not keep the JVM alive.
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "poetry-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        // The root context matches every path, so handle must sort h5 pages, downloads and API
        // calls itself.
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /**
     * Stops at once without waiting for open exchanges, then interrupts the handler threads.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setAdShow(boolean show) { adShow = show; }

    /** Publishes a newer app version, served for download at /app/download/poetry-NAME.apk unless it goes to the market. */
    public synchronized void publishVersion(int code, String name, boolean toMarket) {
        seed.versions.add(new TreeMap<>(Map.of("idAppVersion", String.valueOf(code), "versionCode", String.valueOf(code), "versionName", name,
                "content", name, "updateUrl", "http://203.0.113.10:8090/app/download/poetry-" + name + ".apk", "isForce", "false",
                "isToMarket", String.valueOf(toMarket), "marketPackageName", "")));
    }

    public static void main(String[] args) {
        // Defaults to port 8090. Ads are on only when the system property poetry.ads is "true", in
        // any case.
        PoetryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.setAdShow(Boolean.getBoolean("poetry.ads"));
        System.out.println("Poetry server listening on http://127.0.0.1:" + s.port() + "/app/ and /poetry/ (ads " + (s.adShow ? "on" : "off") + ")");
    }

    /**
     * Query parameters are read first and a form body second, so body values replace query values
     * of the same name. A missing Content-Type becomes the string "null" and the body is still
     * parsed as a form; a JSON body is read but not used.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // an absolute target (through the proxy) counts by its path only
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (!ct.contains("json")) form(body, p);
            // ep is everything after the first "/app/": "/gs/app/AppUserC/login" gives
            // "AppUserC/login", and a path ending in "/app/" gives "", the user info update.
            int at = path == null ? -1 : path.indexOf("/app/");
            String ep = at < 0 ? null : path.substring(at + 5);
            int code = 200;
            String type = "application/json", out, page = h5Page(path);
            if (page != null) {
                type = "text/html";
                out = page;
            } else if ("activity.html".equals(ep)) {
                type = "text/html";
                out = rulePage();
            } else if (ep != null && ep.startsWith("download/") && seed.versions.stream().anyMatch(v -> v.get("updateUrl").endsWith(ep))) {
                type = "application/vnd.android.package-archive";
                out = "package " + ep;
            } else {
                Object r;
                // A RuntimeException in route becomes a 500 answer with the error text; a null
                // result (unknown endpoint or no "/app/") becomes 404.
                try {
                    r = ep == null ? null : route(ep, p);
                } catch (RuntimeException e) {
                    code = 500;
                    r = fail("500", "服务器错误: " + e);
                }
                if (r == null) {
                    code = 404;
                    r = fail("404", "没有这个接口: " + path);
                }
                out = GSON.toJson(r);
            }
            // The length is taken from the UTF-8 bytes, since the Chinese text makes it longer
            // than the string.
            byte[] b = out.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    /** The h5 page at a path under /poetry/ (privacy/privacy_huawei.html, say), from h5/ among the resources; else null. */
    private static String h5Page(String path) throws IOException {
        // Only paths under /poetry/ ending in .html are looked up; a page absent from h5/ gives
        // null and the request falls through to the API handling.
        if (path == null || !path.startsWith("/poetry/") || !path.endsWith(".html")) return null;
        try (var in = PoetryServer.class.getResourceAsStream("/h5/" + path.substring("/poetry/".length()))) {
            return in == null ? null : new String(in.readAllBytes(), UTF_8);
        }
    }

    /**
     * Pairs without '=' or with an empty key are skipped, values are trimmed, a later duplicate
     * key wins, and URLDecoder turns '+' into a space.
     */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8).trim());
        }
    }

    private synchronized Object route(String ep, Map<String, String> p) {
        // A missing token looks up "", which no user has, so me is null for requests that are not
        // logged in.
        User me = byToken.get(p.getOrDefault("token", ""));
        switch (ep) {
            case "AppUserC/register": {
                // The password is taken from "pwd", else from "password"; confirmPwd is checked
                // only when it is sent.
                String phone = p.getOrDefault("phone", ""), pwd = p.getOrDefault("pwd", p.getOrDefault("password", ""));
                if (phone.isEmpty()) return fail("1", "手机号不能为空");
                if (pwd.length() < 6) return fail("1", "密码不能少于6位");
                if (!pwd.equals(p.getOrDefault("confirmPwd", pwd))) return fail("100", "两次密码不一致");
                if (byPhone.containsKey(phone)) return fail("201", "该手机号已注册");
                User u = new User();
                u.userId = String.valueOf(nextUser++);
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.phone = phone;
                u.pwd = pwd;
                // The name ends with the phone's last four digits, or with the whole phone when it
                // is shorter.
                u.userName = "诗友" + phone.substring(Math.max(0, phone.length() - 4));
                byPhone.put(phone, u);
                byToken.put(u.token, u);
                return ok("注册成功", u);
            }
            case "AppUserC/login": {
                User u = byPhone.get(p.getOrDefault("phone", ""));
                if (u == null) return fail("201", "用户不存在");
                // A missing password gives null, which never equals the stored one, so it counts
                // as a wrong password.
                if (!u.pwd.equals(p.get("password"))) return fail("201", "密码错误");
                return ok("登录成功", u);
            }
            case "AppUserC/getUserInfo":
                return me == null ? fail("401", "请先登录") : ok("成功", me);
            case "": // UPDATE_USER_INFO has no path of its own
                if (me == null) return fail("401", "请先登录");
                // An absent field keeps its old value, while a field sent empty sets the value to
                // "".
                me.avatar = p.getOrDefault("avatar", me.avatar);
                me.birthday = p.getOrDefault("birthday", me.birthday);
                me.userName = p.getOrDefault("name", me.userName);
                me.sex = p.getOrDefault("sex", me.sex);
                return ok("修改成功", me);
            // The user's collections go with the account, but stored challenge results stay in
            // plays.
            case "AppUserC/cancelUnso":
                if (me == null) return fail("401", "请先登录");
                byPhone.remove(me.phone);
                byToken.remove(me.token);
                collections.remove(me.userId);
                return ok("注销成功", null);
            case "TPoertyTypeC/list":
                // info001 is the number of tags whose type equals the category id, generated tags
                // included.
                return ok("成功", seed.categories.stream().map(c -> m("idPoertyType", c.get("id"), "name", c.get("name"), "type", c.get("id"),
                        "info001", String.valueOf(tags.stream().filter(t -> t.get("type").equals(c.get("id"))).count()))).toList());
            case "TPoetryTagInfoC/list":
                // Without a type parameter no tag matches, and the list is empty.
                return ok("成功", tags.stream().filter(t -> t.get("type").equals(p.get("type"))).toList());
            case "TPoetryInfoC/list":
                return poems(p);
            case "TPoetryInfoC/recommend":
                // The index follows the day number, so the same poem is recommended all day and
                // the list is cycled over successive days; floorMod keeps the index non-negative.
                return ok("成功", List.of(row(seed.poems.get(Math.floorMod(LocalDate.now().toEpochDay(), seed.poems.size())))));
            case "SearchHotWordC/list": {
                // The top ten by score; sorting an ordered stream is stable, so tied words keep
                // the map's insertion order.
                List<String> words = hot.keySet().stream().sorted(Comparator.comparing(w -> -hot.get(w))).limit(10).toList();
                List<Object> data = new ArrayList<>();
                for (int i = 0; i < words.size(); i++)
                    data.add(m("idSearchHotWord", String.valueOf(i + 1), "hotWord", words.get(i), "count", hot.get(words.get(i))));
                return ok("成功", data);
            }
            case "ArticleCollectC/isCollect":
                // Unlike fail, this 401 answer still carries data "0".
                if (me == null) return m("status", "401", "message", "请先登录", "data", "0");
                return ok("成功", mine(me).contains(p.get("articleContentId")) ? "1" : "0");
            case "ArticleCollectC/collect":
            case "ArticleCollectC/uncollect": {
                if (me == null) return fail("401", "请先登录");
                // The id is removed first, so collecting twice moves the poem to the front instead
                // of adding it twice, and uncollecting a poem that is not collected still
                // succeeds. "uncollect" does not end with "/collect", which tells the two apart.
                String id = p.get("articleContentId");
                if (poem(id) == null) return fail("1", "没有这首诗词");
                mine(me).remove(id);
                if (ep.endsWith("/collect")) mine(me).add(0, id);
                return ok(ep.endsWith("/collect") ? "收藏成功" : "已取消收藏", null);
            }
            case "ArticleCollectC/myList":
                if (me == null) return m("status", "401", "message", "请先登录", "data", List.of());
                return ok("成功", mine(me).stream().map(id -> row(poem(id))).toList());
            case "TQuestionTypeC/list": {
                List<Object> data = new ArrayList<>();
                for (int i = 0; i < seed.questionTypes.size(); i++)
                    data.add(m("idQuestionType", String.valueOf(i + 1), "name", seed.questionTypes.get(i), "type", "1"));
                return ok("成功", data);
            }
            case "TQuestionSuggestC/add": {
                // idQuestionType is a 1-based index into the seed's question types; a missing or
                // non-numeric value gives 0 and is rejected.
                int type = num(p.get("idQuestionType"), 0);
                if (type < 1 || type > seed.questionTypes.size()) return fail("1", "请选择问题类型");
                if (p.getOrDefault("content", "").isEmpty()) return fail("1", "请输入意见内容");
                if (p.getOrDefault("contact", "").isEmpty()) return fail("1", "请输入联系方式");
                // Ids count from 1 in arrival order; userid is null for feedback sent without a
                // login.
                Map<String, Object> s = m("idQuestionSuggest", String.valueOf(suggestions.size() + 1), "idQuestionType", String.valueOf(type),
                        "content", p.get("content"), "contact", p.get("contact"), "userid", me == null ? null : me.userId, "createDate", now());
                suggestions.add(s);
                return ok("感谢您的建议", s);
            }
            case "TEmployInfoC/add": {
                // The title falls back to "title" when "name" is absent.
                String name = p.getOrDefault("name", p.getOrDefault("title", "")), author = p.getOrDefault("author", "");
                if (name.isEmpty()) return fail("1", "标题不能为空");
                if (author.isEmpty()) return fail("1", "作者不能为空");
                Map<String, Object> e = m("idEmployInfo", String.valueOf(employs.size() + 1), "name", name, "author", author, "createDate", now());
                employs.add(e);
                return ok("谢谢您的推荐", e);
            }
            case "TAppActivityInfoC/list":
                // Dates are epoch milliseconds as strings; info003 gives the server's current
                // time, and info001 points at the rules page served by handle.
                return ok("成功", List.of(m("idActivityInfo", "1", "titile", seed.activity.get("titile"), "content", seed.activity.get("content"),
                        "answerTime", seed.activity.get("answerTime"), "startDate", String.valueOf(startDate), "endDate", String.valueOf(endDate),
                        "info001", BASE + "activity.html", "info002", seed.activity.get("adPlusTime"), "info003", String.valueOf(System.currentTimeMillis()))));
            case "TAppActivityInfoC/ad":
                // With ads off the answer has status "1" and still carries adshow "false".
                return adShow ? ok("成功", m("adshow", "true")) : m("status", "1", "message", "广告已关闭", "data", m("adshow", "false"));
            case "TAppActivityInfoC/sign":
                return sign(p);
            case "TAppActivityUserDataC/add":
                return result(p);
            case "TAppAdInfoC/list": {
                var a = seed.ads;
                return ok("成功", m("appAdInfo", p.get("channel"), "adshow", String.valueOf(adShow),
                        "adConfigs", List.of(m("adconfigInfo", "1", "adchannel", "csj", "appid", a.get("appid"), "appkey", a.get("appkey"))),
                        "adParams", List.of(m("adparamsInfo", "1", "adtag", "splash", "adtype", "2", "posid", a.get("splash"), "adchannel", "csj"),
                                m("adparamsInfo", "2", "adtag", "reward_video", "adtype", "1", "posid", a.get("reward_video"), "adchannel", "csj"))));
            }
            case "TAppVersionC/list":
                // Gives a list of at most one entry, the version with the highest versionCode;
                // codes that are not numbers count as 0.
                return ok("成功", seed.versions.stream().max(Comparator.comparing(v -> num(v.get("versionCode"), 0))).stream().toList());
            default:
                return null;
        }
    }

    /** Poems matching any given filter (tag id, author keyword, title/content keyword; none: all), one page of them. */
    private Object poems(Map<String, String> p) {
        // The filters are alternatives: a poem matches an exact tag id, an author containing who,
        // or a title or content containing kw.
        String tag = p.getOrDefault("idPoetryTagInfo", ""), who = p.getOrDefault("poetryPeople", ""), kw = p.getOrDefault("content", "");
        boolean all = tag.isEmpty() && who.isEmpty() && kw.isEmpty();
        List<Poem> found = seed.poems.stream().filter(x -> all || x.tags.contains(tag) || !who.isEmpty() && x.author.contains(who)
                || !kw.isEmpty() && (x.content.contains(kw) || x.title.contains(kw))).toList();
        // page is at least 1 and size is held between 1 and 100, defaulting to 10; pageNum 3 with
        // pageSize 10 skips 20 matches.
        int page = Math.max(1, num(p.get("pageNum"), 1)), size = Math.max(1, Math.min(100, num(p.get("pageSize"), 10)));
        // A keyword is counted only on the first page and only when something matches, so paging
        // through the results does not count it again.
        if (!kw.isEmpty() && page == 1 && !found.isEmpty()) hot.merge(kw, 1, Integer::sum);
        List<Object> rows = found.stream().skip((long) (page - 1) * size).limit(size).map(this::row).collect(Collectors.toList());
        // total is the full number of matches, not the page's; an empty page sends no rows and the
        // message 暂无数据.
        return ok(rows.isEmpty() ? "暂无数据" : "成功", m("code", 0, "msg", rows.isEmpty() ? "暂无数据" : "查询成功",
                "rows", rows.isEmpty() ? null : rows, "total", found.size()));
    }

    /** A batch of questions: a couplet's upper line, its lower line, and the lower line's characters shuffled with others. */
    private Object sign(Map<String, String> p) {
        // Only the userid parameter is checked, not the token.
        if (p.getOrDefault("userid", "").isEmpty()) return fail("401", "请先登录");
        long now = System.currentTimeMillis();
        if (now < startDate || now > endDate) return fail("1", "活动已结束");
        // Shuffles a copy, so each question uses a different couplet, up to BATCH of them.
        List<String[]> pick = new ArrayList<>(couplets);
        Collections.shuffle(pick, random);
        List<Object> data = new ArrayList<>();
        for (String[] c : pick.subList(0, Math.min(BATCH, pick.size()))) {
            Poem poem = poem(c[0]);
            // The lower line's characters keep their duplicates. Decoys not in that line are added
            // until CHOICES is reached: a seven-character line gets five and a five-character line
            // seven, and a line of twelve or more gets none.
            List<String> choice = c[2].chars().mapToObj(ch -> String.valueOf((char) ch)).collect(Collectors.toList());
            List<Character> others = new ArrayList<>(letters);
            Collections.shuffle(others, random);
            for (char ch : others) if (choice.size() < CHOICES && c[2].indexOf(ch) < 0) choice.add(String.valueOf(ch));
            Collections.shuffle(choice, random);
            data.add(m("idPoetryInfo", poem.id, "poetryName", poem.title, "poetryPeople", poem.author,
                    "upPoetry", c[1], "downPoetry", c[2], "choice", String.join(",", choice)));
        }
        return ok("成功", data);
    }

    /** Stores a challenge result and ranks it among all stored ones (more right answers first, then fewer wrong). */
    private Object result(Map<String, String> p) {
        String userid = p.getOrDefault("userid", "");
        if (userid.isEmpty()) return fail("401", "请先登录");
        // Negative or missing counts become 0, and the answer count is right plus wrong.
        int right = Math.max(0, num(p.get("correctCount"), 0)), wrong = Math.max(0, num(p.get("errorCount"), 0));
        Play me = new Play(String.valueOf(plays.size() + 1), userid, right + wrong, right, wrong, p.getOrDefault("answerTime", ""), now());
        plays.add(me);
        // ranking is the number of stored results that beat this one, plus 1, so equal results
        // share a rank. baifenbi is the share of the other results that this one beats: with three
        // earlier results of which it beats two, it is 67%, and the first result gets 100%.
        long better = plays.stream().filter(o -> o.beats(me)).count(), beaten = plays.stream().filter(me::beats).count();
        // 7 right and 3 wrong give a rate of 70 and the third message; no right answers always
        // gives the first.
        int others = plays.size() - 1, rate = me.answer == 0 ? 0 : Math.round(100f * right / me.answer);
        String words = right == 0 ? "千里之行，始于足下。再来一次吧！" : rate >= 90 ? "腹有诗书气自华，真是诗词达人！"
                : rate >= 60 ? "学而不厌，诗意渐浓，继续加油！" : "温故而知新，多读几首再来挑战！";
        String channel = p.getOrDefault("channel", "");
        return ok("成功", m("idActivityUserData", me.id(), "idAppActivityInfo", p.getOrDefault("idAppActivityInfo", "1"), "userid", userid,
                "answerCount", me.answer(), "correctCount", right, "errorCount", wrong, "answerTime", me.time(), "createDate", me.date(),
                "accuracyRate", rate + "%", "baifenbi", (others == 0 ? 100 : Math.round(100f * beaten / others)) + "%",
                "ranking", String.valueOf(better + 1), "content", words, "state", "1",
                "channelLink", seed.shareUrl + "?channel=" + (channel.isEmpty() ? "default" : channel) + "&id=" + me.id(),
                "userCount", String.valueOf(plays.stream().filter(o -> o.userid().equals(userid)).count()),
                "playCount", String.valueOf(plays.size())));
    }

    private String rulePage() {
        // Times are formatted in the JVM's default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>挑战规则</title></head><body><h3>" + seed.activity.get("titile")
                + "</h3><p>活动时间：" + f.format(new Date(startDate)) + " 至 " + f.format(new Date(endDate)) + "</p><p>每题给出一句诗的上句，"
                + "从备选字中依次选出下句的字，选满后进入下一题。</p><p>每轮限时" + seed.activity.get("answerTime") + "秒，观看视频可增加"
                + seed.activity.get("adPlusTime") + "秒。</p><p>按答对题数排名，答对相同时答错少者在前。</p></body></html>";
    }

    private Map<String, Object> row(Poem x) {
        Set<String> cats = new LinkedHashSet<>();
        // Categories are the types of the tags the poem carries, without repeats, in the order of
        // the tag list.
        for (Map<String, String> t : tags) if (x.tags.contains(t.get("idPoetryTag"))) cats.add(t.get("type"));
        // A <br> goes after 。？！ or ； unless it ends the text, so the last line gets none.
        return m("idPoetryInfo", x.id, "poetryName", x.title, "poetryPeople", x.author, "dynasty", x.dynasty, "content", x.content,
                "content_html", x.content.replaceAll("([。？！；])(?=.)", "$1<br>"), "translation", x.translation, "notes", x.notes,
                "appreciation", x.appreciation, "createBackgroud", x.background, "authorIntroduce", seed.authors.get(x.author),
                "idPoetryTagInfo", String.join(",", x.tags), "idPoetryCategory", String.join(",", cats));
    }

    private Poem poem(String id) {
        // A linear scan; an unknown or null id gives null.
        return seed.poems.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * Creates an empty list on first use, so callers can add to it at once.
     */
    private List<String> mine(User u) { return collections.computeIfAbsent(u.userId, k -> new ArrayList<>()); }

    private static Map<String, Object> ok(String message, Object data) { return m("status", "0", "message", message, "data", data); }

    /**
     * A failure carries no data key at all.
     */
    private static Map<String, Object> fail(String status, String message) { return m("status", status, "message", message); }

    /**
     * Takes alternating keys and values; the LinkedHashMap keeps the JSON fields in the order
     * given.
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(String s, int def) {
        // A null or non-numeric value falls back to def, because both the trim and the parse throw
        // RuntimeExceptions.
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    /**
     * Server local time, with seconds.
     */
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
