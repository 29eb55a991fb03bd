/*
 * Stand-in for the app's game server, which cannot be had here: a small working server over the
 * data folder beside it (games.tsv, accounts.tsv, roms/, icons/). JDK only.
 *
 *   POST /search  genre, page, perpage, order, sch_text -> tcnt, tpage, game_info
 *   POST /login   uid -> uid, coin_remain, result, msg
 *   GET  /files/roms/NAME, /files/icons/NAME -> the file, with its Content-Length
 *
 * Start: java stubs/gameserver/GameServer.java [port] [data folder]   (8765, stubs/gameserver/data)
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/gameserver/data");
        start(port, data);
        System.out.println("Game server on http://127.0.0.1:" + port + " over " + data.getAbsolutePath());
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + port + "/files/";
        server.createContext("/search", exchange -> answer(exchange, 200, search(form(exchange), data, base)));
        server.createContext("/login", exchange -> answer(exchange, 200, login(form(exchange), data)));
        server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = new File(data, name);
            if (name.contains("..") || !file.isFile()) {
                answer(exchange, 404, "{}");
            } else {
                answer(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    static String search(Map<String, String> form, File data, String base) throws IOException {
        String genre = form.getOrDefault("genre", "");
        String text = form.getOrDefault("sch_text", "").toLowerCase();
        int page = Integer.parseInt(form.getOrDefault("page", "0"));
        int perpage = Integer.parseInt(form.getOrDefault("perpage", "10"));
        List<String[]> matches = new ArrayList<>();
        // games.tsv: idx, genre, title, description, rom, icon, coin cost, buttons, ad start, ad end
        for (String[] game : rows(new File(data, "games.tsv"))) {
            if ((genre.isEmpty() || genre.equalsIgnoreCase(game[1])) && game[2].toLowerCase().contains(text)) {
                matches.add(game);
            }
        }
        int sign = "desc".equalsIgnoreCase(form.get("order")) ? -1 : 1;
        matches.sort((a, b) -> sign * Long.compare(Long.parseLong(a[0]), Long.parseLong(b[0])));

        StringBuilder json = new StringBuilder();
        for (int i = page * perpage; i < matches.size() && i < (page + 1) * perpage; i++) {
            String[] g = matches.get(i);
            String icon = "icons/" + g[5];
            long iconSize = new File(data, icon).length();
            String rom = "roms/" + g[4];
            json.append(json.length() > 0 ? "," : "").append("{\"idx\":").append(g[0])
                    .append(",\"genre\":").append(quote(g[1])).append(",\"title\":").append(quote(g[2]))
                    .append(",\"icon_url\":").append(quote(base + icon)).append(",\"icon_size\":").append(iconSize)
                    .append(",\"description\":").append(quote(g[3]))
                    .append(",\"thumbnail_url\":").append(quote(base + icon)).append(",\"thumbnail_size\":").append(iconSize)
                    .append(",\"rom_url\":").append(quote(base + rom)).append(",\"rom_size\":").append(new File(data, rom).length())
                    .append(",\"coin_coast\":").append(g[6]).append(",\"options\":{\"buttons\":").append(g[7])
                    .append("},\"ad\":{\"start\":").append(quote(g[8])).append(",\"end\":").append(quote(g[9])).append("}}");
        }
        int pages = perpage > 0 ? (matches.size() + perpage - 1) / perpage : 0;
        return "{\"tcnt\":" + matches.size() + ",\"tpage\":" + pages + ",\"game_info\":[" + json + "]}";
    }

    static String login(Map<String, String> form, File data) throws IOException {
        String uid = form.getOrDefault("uid", "");
        if (uid.isEmpty()) {
            return "{\"uid\":\"\",\"coin_remain\":0,\"result\":\"N\",\"msg\":\"uid is empty\"}";
        }
        String coins = "0";
        // accounts.tsv: uid, coins
        for (String[] account : rows(new File(data, "accounts.tsv"))) {
            if (account[0].equals(uid)) {
                coins = account[1];
            }
        }
        return "{\"uid\":" + quote(uid) + ",\"coin_remain\":" + coins + ",\"result\":\"Y\",\"msg\":\"welcome\"}";
    }

    static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
