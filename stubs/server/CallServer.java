// Stands in for the product's call server, which is not in the tree: the account/call API at api.php and
// <transit>/proxy.php (JSON replies when `sign` is sent, "code|field|field" text when `md5` is sent), sipapi.php,
// phoneapi/download.php (update check), phoneapi/extapi.php (settings), abnormal.php (log upload), findpwd.html and
// the files it hands out by URL. State lives in memory. Run alone: java -cp <classes> server.CallServer [port].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CallServer {

    /** A user: password, money balance (yuan), minutes, data (MB), invites and claimable data (drawNum → MB). */
    public static class Account {
        public String password, account, cert, sipPass, validTime = LocalDate.now().plusYears(1).toString();
        public int balance, minutes, flow, invites, todayTime, callTime;
        public final Map<String, Integer> draws = new LinkedHashMap<>();
        public final Map<String, String> profile = new HashMap<>(Map.of("sex", "0"));
    }

    private static final int PAGE = 5;
    /** Data exchange: MB → minutes it costs (the app's "minutes|MB|code" options). */
    private static final Map<Integer, Integer> EXCHANGE = Map.of(30, 105, 50, 201, 70, 201, 100, 201, 150, 401,
            200, 301, 500, 601, 1024, 1001);

    private HttpServer http;
    private final Random random = new Random();
    private int seq;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String[]> cards = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> newsContent = new HashMap<>();
    private final Map<String, String> infos = new HashMap<>();
    private final List<Map<String, Object>> news = new ArrayList<>(), banners = new ArrayList<>(),
            messages = new ArrayList<>(), products = new ArrayList<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> logs = Collections.synchronizedList(new ArrayList<>());
    private int updateVersion;
    private String updateUrl;

    public static CallServer start(int port) throws IOException {
        CallServer s = new CallServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        s.fill();
        return s;
    }

    public static void main(String[] args) throws IOException {
        CallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8006);
        System.out.println("CallServer at " + s.base() + " (api " + s.base() + "/api.php, transit " + s.base() + "/appapi)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls for tests ----

    /** The SMS code last "sent" to this number (regcode/forgetcode), or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    public synchronized Account addAccount(String mobile, String password) {
        Account a = new Account();
        a.password = password;
        a.account = String.valueOf(80500000 + accounts.size() + 1);
        a.cert = Integer.toHexString(random.nextInt());
        a.sipPass = Integer.toHexString(random.nextInt());
        accounts.put(mobile, a);
        return a;
    }

    /** Makes a recharge card valid (billing says paid) for one use worth value (yuan, minutes or MB by the job). */
    public synchronized void validCard(String cardNum, String cardPass, int value) {
        cards.put(cardNum, new String[] {cardPass, String.valueOf(value)});
    }

    /** Publishes an update (a small APK file); the update check offers it to older versions. Returns its URL. */
    public synchronized String publishUpdate(int versionCode) throws IOException {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionCode=" + versionCode).getBytes(UTF_8));
        }
        files.put("mimicall" + versionCode + ".apk", apk.toByteArray());
        updateVersion = versionCode;
        return updateUrl = base() + "/files/mimicall" + versionCode + ".apk";
    }

    /** Callees of the calls placed (callBack and call), in order. */
    public List<String> calls() {
        return calls;
    }

    /** Uploaded connection logs (abnormal.php). */
    public List<byte[]> logs() {
        return logs;
    }

    // ---- content ----

    private void fill() {
        // Content is made up at start: seven notices, three banners, six messages, two products
        // and four info texts, with one-colour images.
        for (int i = 1; i <= 7; i++) {
            files.put("news" + i + ".png", png(0x1E88E5 + i * 0x101010));
            news.add(map("newsId", "" + i, "title", "公告" + i, "date", "2015-06-0" + i, "promulgator", "客服中心",
                    "ImageUrl", base() + "/files/news" + i + ".png"));
            newsContent.put("" + i, "<html><body><h3>公告" + i + "</h3><p>第" + i + "条公告的内容。</p></body></html>");
        }
        for (int i = 1; i <= 3; i++) {
            files.put("banner" + i + ".png", png(0xE53935 + i * 0x2020));
            banners.add(map("imageUrl", base() + "/files/banner" + i + ".png", "serialNum", i, "weburl", base() + "/findpwd.html"));
        }
        for (int i = 1; i <= 6; i++) {
            files.put("msg" + i + ".png", png(0x43A047 + i * 0x1010));
            messages.add(map("messageId", "" + i, "title", "消息" + i, "date", "2015-06-1" + i, "content", "第" + i + "条消息。",
                    "Image", base() + "/files/msg" + i + ".png"));
        }
        products.add(map("voicePayC_Id", "1", "commodityName", "50元套餐", "money", "50", "minuteSize", "500",
                "totalMinuteSize", "500", "receiveMinuteSize", "0"));
        products.add(map("voicePayC_Id", "2", "commodityName", "100元套餐", "money", "100", "minuteSize", "1100",
                "totalMinuteSize", "1100", "receiveMinuteSize", "0"));
        infos.put("1", "关于我们：回拨电话服务。");
        infos.put("2", "资费说明：按分钟计费。");
        infos.put("3", "使用说明：输入号码后点击回拨。");
        infos.put("4", "帮助：忘记密码可通过短信验证码找回。");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/plain; charset=UTF-8";
        byte[] body = ex.getRequestBody().readAllBytes(), out;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> f = new HashMap<>();
        parse(ex, body, p, f);
        int status = 200;
        synchronized (this) {
            if (path.endsWith("sipapi.php")) {
                out = sip(new String(body, UTF_8)).getBytes(UTF_8);
            } else if (path.endsWith("download.php")) {
                // Only the version number in the body is read; the update is offered when a newer
                // one was published, else code -1.
                Matcher m = Pattern.compile("<version>(\\d+)</version>").matcher(new String(body, UTF_8));
                int version = m.find() ? Integer.parseInt(m.group(1)) : 0;
                out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>" + (updateVersion > version
                        ? "<code>0</code><url>" + updateUrl + "</url>" : "<code>-1</code>") + "</ret></response>").getBytes(UTF_8);
            } else if (path.endsWith("extapi.php")) {
                // The same settings come back for every request; the body is not read.
                out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><rcode>0</rcode><openFlow>1</openFlow>"
                        + "<uploadlog>1</uploadlog><phone>4000000000</phone><transitAddress>" + base()
                        + "/appapi</transitAddress></response>").getBytes(UTF_8);
            } else if (path.endsWith("abnormal.php")) {
                logs.add(f.getOrDefault("abnfile", new byte[0]));
                out = "1|ok".getBytes(UTF_8);
            } else if (path.endsWith("api.php") || path.endsWith("proxy.php")) {
                Object r = api(p, f);
                if (r instanceof Map) {
                    type = "application/json; charset=UTF-8";
                }
                out = (r instanceof Map ? json(r) : (String) r).getBytes(UTF_8);
            } else if (path.equals("/findpwd.html")) {
                type = "text/html; charset=UTF-8";
                out = FIND_PWD.getBytes(UTF_8);
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                out = files.get(path.substring(7));
            } else {
                status = 404;
                out = "not found".getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close"); // no stale keep-alive connections for the app's clients
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static void parse(HttpExchange ex, byte[] body, Map<String, String> p, Map<String, byte[]> f) {
        String query = ex.getRequestURI().getRawQuery(), ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (query != null) {
            form(query, p);
        }
        if (ct.startsWith("multipart/")) {
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (name.find()) {
                    byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                    if (part.substring(0, h).contains("filename=")) {
                        f.put(name.group(1), value);
                    } else {
                        p.put(name.group(1), new String(value, UTF_8));
                    }
                }
            }
        } else if (ct.contains("urlencoded")) {
            form(new String(body, ISO_8859_1), p);
        }
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
    }

    // ---- API ----

    private Object api(Map<String, String> p, Map<String, byte[]> f) {
        String act = p.getOrDefault("act", ""), mobile = p.get("mobile");
        Account a = mobile == null ? null : accounts.get(mobile);
        if (p.containsKey("md5")) {
            return text(act, p, a);
        }
        switch (act) {
            case "regcode":
            case "forgetcode":
                if (mobile == null || !mobile.matches("\\d{11}")) {
                    return fail("手机号码不正确");
                }
                if ((a != null) == act.equals("regcode")) {
                    return fail(a != null ? "该号码已注册" : "该号码未注册");
                }
                // No SMS goes out: the six-digit code is printed and kept until codeOk consumes it
                // or smsCode reads it.
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                System.out.println("CallServer SMS to " + mobile + ": verification code " + codes.get(mobile));
                return ok("验证码已发送");
            case "reg":
                if (a != null) {
                    return fail("该号码已注册");
                }
                if (empty(p.get("password")) || !codeOk(mobile, p.get("code"))) {
                    return fail(empty(p.get("password")) ? "密码不能为空" : "验证码错误");
                }
                a = addAccount(mobile, p.get("password"));
                // The invite code is the inviter's mobile or its last digits (the invitation gives the last 8).
                // An invite counts for the inviter and gives them 50 MB of data to claim (drawFlow).
                Account inviter = null;
                for (Map.Entry<String, Account> e : accounts.entrySet()) {
                    if (!empty(p.get("recommended")) && e.getKey().endsWith(p.get("recommended")) && e.getValue() != a) {
                        inviter = e.getValue();
                    }
                }
                if (inviter != null) {
                    inviter.invites++;
                    inviter.draws.put("d" + ++seq, 50);
                }
                return ok("注册成功", "account", a.account);
            case "forget":
                if (a == null || empty(p.get("newPass")) || !codeOk(mobile, p.get("code"))) {
                    return fail(a == null ? "该号码未注册" : empty(p.get("newPass")) ? "密码不能为空" : "验证码错误");
                }
                a.password = p.get("newPass");
                return ok("密码已重置");
            case "login":
                return a != null && a.password.equals(p.get("password")) ? ok("登录成功", "account", a.account) : fail("手机号码或密码错误");
        }
        if (a == null) {
            return fail("用户不存在，请先登录");
        }
        switch (act) {
            case "sideFigures":
                return ok("查询成功", "receiveFlow", "" + a.flow, "remainingTime", "" + a.minutes, "todayTime", "" + a.todayTime,
                        "inviteNum", "" + a.invites);
            case "personalFigures":
                return ok("查询成功", "callTime", "" + a.callTime, "remainingTime", "" + a.minutes, "todayTime", "" + a.todayTime,
                        "receiveFlow", "" + a.flow, "inviteNum", "" + a.invites, "validTime", a.validTime,
                        "messageNum", "" + messages.size());
            case "getPersonalInfo":
                Map<String, Object> info = ok("查询成功", "mm", a.account);
                info.putAll(a.profile);
                return info;
            case "setPersonalInfo":
                for (String k : new String[] {"alias", "sex", "personalSign", "birthday", "name", "companyname", "address"}) {
                    if (p.containsKey(k)) {
                        a.profile.put(k, p.get(k));
                    }
                }
                if (f.containsKey("headImage")) {
                    files.put("head" + a.account + "_" + ++seq + ".png", f.get("headImage"));
                    a.profile.put("headImage", base() + "/files/head" + a.account + "_" + seq + ".png");
                }
                return ok("保存成功", "headImageState", f.containsKey("headImage") ? 1 : 0);
            case "messages":
                return page(messages, p, "messages", "msgTotalPage");
            case "newsList":
                Map<String, Object> r = page(news, p, "newsList", "newsTotalPage");
                r.put("homeImages", banners);
                return r;
            case "getOneNews":
                String html = newsContent.get(p.get("newsId"));
                return html == null ? fail("新闻不存在") : ok("查询成功", "newsContent", html);
            case "callBack":
                String callee = p.get("callee");
                if (empty(callee)) {
                    return fail("被叫号码为空");
                }
                call(a, callee);
                boolean user = accounts.containsKey(callee) || callee.startsWith("9") && accounts.containsKey(callee.substring(1));
                return ok("回拨呼叫成功", "ismmc", user ? "1" : "0");
            case "sipAccount":
                // A fixed loopback address and port; this stub runs no SIP registrar.
                return ok("获取成功", "sipAccount", a.account, "sipPass", a.sipPass, "sipIp", "127.0.0.1", "sipPort", "5060");
            case "payFlow":
            case "voicePay":
                // Only cards registered with validCard pass, once each; no billing service is
                // asked.
                Integer value = useCard(p.get("cardNum"), p.get("cardPass"));
                if (value == null) {
                    return fail("充值卡无效或未付款");
                }
                if (act.equals("payFlow")) {
                    accounts.getOrDefault(p.get("payMobile"), a).flow += value;
                } else {
                    a.minutes += value;
                }
                return ok("充值成功");
            case "exchFlow":
                Integer cost = EXCHANGE.get(mb(p.get("flowNum")));
                if (cost == null || a.minutes < cost) {
                    return fail(cost == null ? "兑换规格不存在" : "剩余分钟数不足");
                }
                a.minutes -= cost;
                a.flow += mb(p.get("flowNum"));
                return ok("兑换成功");
            case "shareFlow":
                int mb = mb(p.get("flowNum"));
                if (mb <= 0 || a.flow < mb) {
                    return fail(mb <= 0 ? "分享规格不存在" : "流量不足");
                }
                a.flow -= mb; // shared data moves to the other number when it is a user here
                if (accounts.containsKey(p.get("shareMobile"))) {
                    accounts.get(p.get("shareMobile")).flow += mb;
                }
                return ok("分享成功");
            case "drawFlowList":
                List<Map<String, Object>> list = new ArrayList<>();
                a.draws.forEach((k, v) -> list.add(map("drawNum", k, "drawSize", "" + v, "receiveSize", "0")));
                return ok("查询成功", "drawFlowList", list);
            case "drawFlow":
                Integer size = a.draws.remove(p.get("drawNum"));
                if (size == null) {
                    return fail("没有可领取的流量");
                }
                a.flow += size;
                return ok("领取成功");
            case "getVoicePay":
                return ok("查询成功", "voicePay", products, "commodityType", "1");
            case "thirdPayVoice":
                for (Map<String, Object> product : products) {
                    if (product.get("voicePayC_Id").equals(p.get("voicePayC_Id"))) {
                        // Only an order id is made; no payment follows and no minutes are added.
                        return ok("订单已生成", "orderId", "" + (20150000 + ++seq));
                    }
                }
                return fail("商品不存在");
            case "changePassword":
                return changePassword(a, p) ? ok("修改成功") : fail("原密码错误或新密码为空");
            default:
                return fail("不支持的操作：" + act);
        }
    }

    /** The old API: replies "code|field|field". */
    private String text(String act, Map<String, String> p, Account a) {
        if (act.equals("login")) {
            return a != null && a.password.equals(p.get("password")) ? "1|" + a.account + "|" + a.cert : "0|手机号码或密码错误";
        }
        if (a == null) {
            return "2|用户不存在";
        }
        switch (act) {
            case "balance":
                return "1|" + a.balance + "|" + a.validTime;
            case "call":
                if (empty(p.get("callee"))) {
                    return "0|被叫号码为空";
                }
                call(a, p.get("callee"));
                return "1|呼叫成功";
            case "getmsg":
                return infos.containsKey(p.get("type")) ? "1|" + infos.get(p.get("type")) : "0|没有该信息";
            case "pay":
                Integer value = useCard(p.get("pin"), p.get("password"));
                if (value == null) {
                    return "0|充值卡无效或未付款";
                }
                a.balance += value;
                return "1|充值成功";
            case "modipass":
                return changePassword(a, p) ? "1|修改成功" : "0|原密码错误或新密码为空";
            default:
                return "0|不支持的操作";
        }
    }

    /** The direct-dial SIP account, asked with a JSON body {"phone","agentid","md5"}. */
    private String sip(String body) {
        // Only phone is read; agentid and md5 are ignored.
        Matcher m = Pattern.compile("\"phone\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        Account a = m.find() ? accounts.get(m.group(1)) : null;
        return a == null ? json(map("code", "-1", "msg", "用户不存在"))
                : json(map("code", "0", "msg", "ok", "sipphone", a.account, "sippwd", a.sipPass, "ip", "127.0.0.1", "port", 5060));
    }

    /**
     * Places no call: the callee is only appended to calls and both counters grow by one, whatever
     * a call would last.
     */
    private void call(Account a, String callee) {
        calls.add(callee);
        a.todayTime++;
        a.callTime++;
    }

    private boolean codeOk(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile)) && codes.remove(mobile) != null;
    }

    private boolean changePassword(Account a, Map<String, String> p) {
        if (!a.password.equals(p.get("oldPassword")) || empty(p.get("newPassword"))) {
            return false;
        }
        a.password = p.get("newPassword");
        return true;
    }

    private Integer useCard(String num, String pass) {
        String[] card = cards.get(num);
        if (card == null || !card[0].equals(pass)) {
            return null;
        }
        cards.remove(num);
        return Integer.valueOf(card[1]);
    }

    private Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p, String key, String totalKey) {
        int page = Math.max(1, p.getOrDefault("page", "1").matches("\\d+") ? Integer.parseInt(p.get("page")) : 1);
        int total = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        List<Map<String, Object>> items = all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE));
        return ok("查询成功", key, new ArrayList<>(items), totalKey, "" + total);
    }

    private static int mb(String code) {
        String digits = code == null ? "" : code.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- JSON and PNG ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map("retCode", 1, "msg", msg);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("retCode", 0, "msg", msg);
    }

    private static String json(Object o) {
        if (o == null || o instanceof Number) {
            return String.valueOf(o);
        }
        if (o instanceof Map || o instanceof List) {
            boolean isMap = o instanceof Map;
            StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                j.add(isMap ? json(((Map.Entry<?, ?>) e).getKey()) + ":" + json(((Map.Entry<?, ?>) e).getValue()) : json(e));
            }
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** An 8x8 PNG of one colour. */
    private static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int i = 0; i < 8 * 25; i++) {
            raw.write(i % 25 == 0 ? 0 : rgb >> (16 - 8 * ((i % 25 - 1) % 3)));
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static final String FIND_PWD = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>找回密码</title></head><body><h3>找回密码</h3>"
            + "<form method=\"post\" action=\"api.php\"><p>手机号码 <input name=\"mobile\" type=\"tel\"></p>"
            + "<p><button name=\"act\" value=\"forgetcode\">获取验证码</button></p><p>验证码 <input name=\"code\"></p>"
            + "<p>新密码 <input name=\"newPass\" type=\"password\"></p>"
            + "<p><button name=\"act\" value=\"forget\">重置密码</button></p></form></body></html>";
}
