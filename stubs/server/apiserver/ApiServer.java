// Stand-in for the launcher's API server, which can't be had here. It serves the app's requests
// from a JSON data file: accounts (code, codename, codepass, epg) and DNS entries (type, DNSName,
// DNSUrl). renew.php stands in for the billing service and always answers unpaid.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ApiServer {
    /** Each request as "path?query", a POST with " " and its body after. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final JSONObject data;
    private final HttpServer server;

    public ApiServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        requests.add(path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        int status = 200;
        Object answer = null;
        try {
            switch (path) {
                case "code_pwd.php":
                case "pwd.php": {
                    JSONObject account = account("code", params.get("code"));
                    if (account != null) {
                        answer = new JSONObject().put("codename", account.get("codename"))
                                .put("codepass", account.get("codepass"));
                    }
                    break;
                }
                case "code_epg.php":
                case "epg.php": {
                    JSONObject account = account("codename", params.get("username"));
                    if (account != null && !account.getString("codepass").equals(params.get("password"))) {
                        status = 401;
                    } else if (account != null) {
                        answer = new JSONObject().put("epg_listings", account.getJSONArray("epg"));
                    }
                    break;
                }
                case "dns.php": {
                    JSONArray entries = new JSONArray();
                    JSONArray dns = data.getJSONArray("dns");
                    for (int i = 0; i < dns.length(); i++) {
                        JSONObject entry = dns.getJSONObject(i);
                        if (entry.getString("type").equals(params.get("type"))) {
                            entries.put(new JSONObject().put("DNSName", entry.get("DNSName")).put("DNSUrl", entry.get("DNSUrl")));
                        }
                    }
                    answer = entries;
                    break;
                }
                case "renew.php":
                    new JSONObject(body);
                    answer = new JSONObject().put("paid", false);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            status = 400;
        }
        if (answer == null && status == 200) {
            status = 404;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject account(String key, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString(key).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Starts the server by hand: ApiServer PORT [DATA_FILE]. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/server/api-data.json");
        System.out.println("API stand-in at " + server.url());
    }
}
