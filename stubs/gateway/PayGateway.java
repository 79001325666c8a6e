/*
 * Stand-in for the payment SDK's gateway server (its billing backend, not reachable here). It runs on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port, and answers the three calls the SDK makes. Orders are
 * kept but never paid: there is no payment provider behind it.
 */
package gateway;

import com.base.bj.paysdk.utils.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers every request with HTTP 200 and a JSON body, even a refusal, which carries status -1 and
 * a msg; a request is refused unless its sign field equals RequestSigner.md5 of its time field.
 * queryWxOrder gives trade_state NOTPAY for any order that createOrder kept, so no payment ever
 * completes here, and each device or order is only stored in the public devices and orders
 * collections.
 */
public class PayGateway {

    /** Each device that addSoftUser recorded, as the form fields it sent. */
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Each order that createOrder kept, by outtradeno. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();

    private final HttpServer server;

    public PayGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(),
                    form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String time = form.get("time");
        if (time == null || !RequestSigner.md5(time).equals(form.get("sign"))) {
            return refuse("签名错误");
        }
        switch (path) {
            case "/app/softuser/addSoftUser":
                devices.add(form);
                return new JSONObject().put("status", 1);
            case "/app/payorder/createOrder":
                return createOrder(form);
            case "/app/payorder/queryWxOrder":
                if (!orders.containsKey(String.valueOf(form.get("outtradeno")))) {
                    return refuse("订单不存在");
                }
                return new JSONObject().put("status", 1).put("result", new JSONObject().put("trade_state", "NOTPAY"));
            default:
                return refuse("未知接口：" + path);
        }
    }

    private JSONObject createOrder(Map<String, String> order) throws JSONException {
        for (String field : new String[] { "appkey", "outtradeno", "tradename" }) {
            if (RequestSigner.isEmpty(order.get(field)) || "null".equals(order.get(field))) {
                return refuse("缺少参数：" + field);
            }
        }
        long amount;
        try {
            amount = Long.parseLong(order.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return refuse("金额必须大于0");
        }
        JSONObject result = new JSONObject();
        switch (String.valueOf(order.get("payType"))) {
            case "1":
                result.put("orderinfo", "out_trade_no=" + order.get("outtradeno") + "&subject=" + order.get("tradename")
                        + "&total_amount=" + amount / 100.0 + "&app_key=" + order.get("appkey"));
                break;
            case "2":
                result.put("wxpayurl", baseUrl() + "/pay/wxpay.jsp");
                break;
            case "3":
                result.put("unionpayurl", baseUrl() + "/pay/unionpay.jsp?outtradeno=" + order.get("outtradeno"));
                break;
            default:
                return refuse("不支持的支付类型");
        }
        orders.put(order.get("outtradeno"), order);
        return new JSONObject().put("status", 1).put("result", result);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("status", -1).put("msg", msg);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
