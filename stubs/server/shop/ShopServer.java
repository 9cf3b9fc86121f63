// Stand-in for the shop API at HttpConstant.URL (http://shop.example/), a server that can't be had here.
// It serves the app's requests on this machine, reached through the JVM's http.proxyHost/http.proxyPort,
// computing each answer from the request and the catalog beside it (catalog.json, goods.png).
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class ShopServer {
    public static final int PAGE_SIZE = 9;
    private static final String HOST = "http://shop.example/";

    private final HttpServer server;
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> brands = new ArrayList<>();
    private final byte[] image;
    /** Each request's path and decoded query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private ShopServer() throws IOException {
        JsonObject catalog;
        try (InputStream in = ShopServer.class.getResourceAsStream("catalog.json");
             InputStream png = ShopServer.class.getResourceAsStream("goods.png")) {
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            image = png.readAllBytes();
        }
        for (JsonElement element : catalog.getAsJsonArray("goods")) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("id").getAsString();
            item.addProperty("images", HOST + "images/goods-" + id + ".png");
            item.addProperty("url", HOST + "item.php?id=" + id);
            item.addProperty("hrf", HOST + "go.php?id=" + id);
            goods.add(item);
        }
        for (JsonElement element : catalog.getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject();
            String id = brand.get("id").getAsString();
            brand.addProperty("logo", HOST + "images/logo-" + id + ".png");
            brand.addProperty("url", HOST + "brand.php?id=" + id);
            brand.add("items", toArray(select(g -> id.equals(g.get("brand").getAsString()))));
            brands.add(brand);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of this machine and points the JVM's HTTP proxy at it. */
    public static ShopServer start() throws IOException {
        ShopServer shop = new ShopServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shop.server.getAddress().getPort()));
        return shop;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        requests.add(path + (raw == null ? "" : "?" + URLDecoder.decode(raw, StandardCharsets.UTF_8)));
        int page = Integer.parseInt(query.getOrDefault("p", "1"));
        String key = query.getOrDefault("pinyin", "");
        JsonElement answer = null;
        switch (path) {
            case "/appList.php":
                answer = page(select(g -> key.equals(g.get("cat").getAsString())), page);
                break;
            case "/appJiulist.php":
                List<JsonObject> cheap = select(g -> price(g) <= 9.9 && (key.isEmpty() || key.equals(g.get("cat").getAsString())));
                String order = query.getOrDefault("order", "");
                if (order.equals("b")) {
                    cheap.sort(Comparator.comparing((JsonObject g) -> !"1".equals(g.get("newstatus").getAsString())));
                } else if (order.equals("d")) {
                    cheap.sort(Comparator.comparingDouble(ShopServer::price).reversed());
                } else if (order.equals("c")) {
                    cheap.sort(Comparator.comparingDouble(ShopServer::price));
                }
                answer = page(cheap, page);
                break;
            case "/appXslist.php":
                List<JsonObject> hot = select(g -> true);
                hot.sort(Comparator.comparingInt((JsonObject g) -> g.get("sold").getAsInt()).reversed());
                answer = page(hot, page);
                break;
            case "/appBrand.php":
                answer = page(brands, page);
                break;
            case "/brand.php":
                answer = new JsonObject();
                ((JsonObject) answer).add("items", toArray(select(g -> g.get("brand").getAsString().equals(query.get("id")))));
                break;
            case "/appSearch.php":
                String text = query.getOrDefault("q", "");
                answer = page(select(g -> g.get("title").getAsString().contains(text)), page);
                break;
        }
        byte[] body;
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.startsWith("/images/")) {
            body = image;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<JsonObject> select(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            if (filter.test(g)) {
                found.add(g);
            }
        }
        return found;
    }

    private static double price(JsonObject g) {
        return g.get("price").getAsDouble();
    }

    /** Page p (from 1) of PAGE_SIZE entries; past the end it is empty. */
    private static JsonArray page(List<JsonObject> list, int p) {
        int from = Math.max(0, (p - 1) * PAGE_SIZE);
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }
}
