package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's account server: HTTP on 127.0.0.1, accounts kept in memory.
 * POST forms: /register (name, pwd, code, mobile), /sendcode (phone, type), /login (name, pwd);
 * each answer is {"code":0 on success, else 1,"msg":"..."}. A code is printed, not sent by SMS.
 * Runs alone: java stubs/server/stub/AccountServer.java 8321
 */
public class AccountServer {

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        System.out.println("account server on 127.0.0.1:" + start(Integer.parseInt(args[0])));
    }

    /** Starts a server on the port (0: any free port) and returns its port. */
    public static int start(int port) throws IOException {
        AccountServer accountServer = new AccountServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", accountServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body = answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String answer(String path, Map<String, String> form) {
        String name = form.getOrDefault("name", "");
        switch (path) {
            case "/register":
                if (accounts.containsKey(name)) {
                    return reply(1, "该用户名已被注册");
                }
                if ("true".equals(form.get("mobile")) && !form.getOrDefault("code", "").equals(codes.get(name + ":reg"))) {
                    return reply(1, "验证码错误");
                }
                codes.remove(name + ":reg");
                accounts.put(name, form.getOrDefault("pwd", ""));
                return reply(0, "注册成功");
            case "/sendcode":
                String phone = form.getOrDefault("phone", "");
                if ("reg".equals(form.get("type")) && accounts.containsKey(phone)) {
                    return reply(1, "该手机号已注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + ":" + form.get("type"), code);
                System.out.println("SMS to " + phone + ": " + code);
                return reply(0, "验证码已发送");
            case "/login":
                if (!form.getOrDefault("pwd", "").equals(accounts.get(name))) {
                    return reply(1, "用户名或密码错误");
                }
                return reply(0, "登录成功");
            default:
                return reply(1, "未知请求");
        }
    }

    private static String reply(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
