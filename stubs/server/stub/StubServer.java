/*
 * Stand-in for the SDK's outside servers, on the JDK's com.sun.net.httpserver at 127.0.0.1:
 * - the download server: GET /files/NAME serves NAME from a folder, with Range unless turned off;
 * - the account server (a sign-in service): see the /api/ handlers below.
 * Start: java stubs/server/stub/StubServer.java [port] [files folder] [seed file]
 * (port 8090, stubs/server/files and stubs/server/seed.txt when left out).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final File filesDir;
    private volatile boolean rangeSupported = true;
    /** Accounts by uid; only the server's single dispatch thread touches them. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** The last phone code sent to each phone number. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(int port, File filesDir, File seedFile) throws IOException {
        this.filesDir = filesDir;
        if (seedFile != null && seedFile.isFile()) {
            loadSeed(seedFile);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/", this::serveFile);
        server.createContext("/api/", this::serveApi);
        server.start();
    }

    public static StubServer start(int port, File filesDir, File seedFile) throws IOException {
        return new StubServer(port, filesDir, seedFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void setRangeSupported(boolean rangeSupported) {
        this.rangeSupported = rangeSupported;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to the phone, as printed on the console in place of an SMS. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(filesDir, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        // Only a single range of the form bytes=FIRST-LAST or bytes=FIRST- is honoured here. A
        // suffix range such as bytes=-500, a list of ranges, or any other form gets the whole file
        // with 200, which RFC 7233 allows a server to do by ignoring Range.
        if (rangeSupported && matcher != null && matcher.matches()) {
            start = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(matcher.group(2)));
            }
            if (start > end) {
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private static final class Account {
        String uid, name, password, token, phone;
        int idCard, status, realNamePay;
        final List<String> pays = new ArrayList<>();
    }

    /**
     * Seed lines: "A uid name password token phone(- for none) idcard status realNamePay" and
     * "P uid order amount time"; "#" starts a comment.
     */
    private void loadSeed(File seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile.toPath(), UTF_8)) {
            String[] f = line.trim().split(" ", line.startsWith("P ") ? 5 : 0);
            if (f[0].equals("A")) {
                Account a = new Account();
                a.uid = f[1];
                a.name = f[2];
                a.password = f[3];
                a.token = f[4];
                a.phone = f[5].equals("-") ? "" : f[5];
                a.idCard = Integer.parseInt(f[6]);
                a.status = Integer.parseInt(f[7]);
                a.realNamePay = Integer.parseInt(f[8]);
                accounts.put(a.uid, a);
            } else if (f[0].equals("P")) {
                accounts.get(f[1]).pays.add("{\"order\":" + quote(f[2]) + ",\"amount\":" + quote(f[3])
                        + ",\"time\":" + quote(f[4]) + "}");
            }
        }
    }

    /** POST /api/CALL with form parameters uid, token and the call's own; replies {"code","msg","data"}. */
    private void serveApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = answer(call, params, exchange.getRequestHeaders().getFirst("Host")).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String call, Map<String, String> p, String host) {
        Account a = accounts.get(p.get("uid"));
        if (a == null || !a.token.equals(p.get("token"))) {
            return reply(101, "登录已失效，请重新登录", null);
        }
        switch (call) {
            case "login":
                if ("1".equals(p.get("refresh"))) {
                    a.token = Long.toHexString(random.nextLong());
                }
                return reply(0, "登录成功", "{\"uid\":" + quote(a.uid) + ",\"token\":" + quote(a.token)
                        + ",\"account\":" + quote(a.name) + ",\"phone\":" + quote(a.phone)
                        + ",\"idcard\":" + a.idCard + ",\"status\":" + a.status + ",\"real_name_pay\":" + a.realNamePay
                        + ",\"download_url\":" + quote("http://" + host + "/files/mgbox.apk") + "}");
            case "bind_idcard":
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("idcard", "").isEmpty()) {
                    return reply(102, "请填写姓名和身份证号", null);
                }
                a.idCard = 1;
                System.out.println("uid " + a.uid + " real name: " + p.get("name") + " " + p.get("idcard"));
                return reply(0, "实名认证成功", null);
            case "report":
                System.out.println("uid " + a.uid + " event: " + p.get("event") + " " + p.get("type"));
                return reply(0, "成功", null);
            case "logout":
                accounts.remove(a.uid);
                return reply(0, "帐号注销成功", null);
            case "change_pwd":
                if (!a.password.equals(p.get("old_pwd"))) {
                    return reply(103, "原密码错误", null);
                }
                a.password = p.get("new_pwd");
                return reply(0, "密码修改成功", null);
            case "send_code":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phone"), code);
                System.out.println("SMS to " + p.get("phone") + ": " + code);
                return reply(0, "验证码已发送", null);
            case "bind_phone":
                String sent = codes.get(p.get("phone"));
                if (sent == null || !sent.equals(p.get("code"))) {
                    return reply(104, "验证码错误", null);
                }
                codes.remove(p.get("phone"));
                a.phone = p.get("phone");
                if (!p.getOrDefault("pwd", "").isEmpty()) {
                    a.password = p.get("pwd");
                }
                return reply(0, "手机绑定成功", null);
            case "pay_history":
                return reply(0, "成功", "[" + String.join(",", a.pays) + "]");
            default:
                return reply(404, "未知请求", null);
        }
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File files = new File(args.length > 1 ? args[1] : "stubs/server/files");
        File seed = new File(args.length > 2 ? args[2] : "stubs/server/seed.txt");
        StubServer stub = start(port, files, seed);
        System.out.println("stub server on http://127.0.0.1:" + stub.port());
    }
}
