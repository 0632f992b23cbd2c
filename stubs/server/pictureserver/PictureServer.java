/*
 * Stand-in for the app's picture server (not public), for one device, on 127.0.0.1: each
 * <number>.png file of a folder is a picture. Files/GetPicture lists those taken before MinDate,
 * newest first; Files/DeletepictureByIds serves the listed FileIds no more (the files stay).
 */
package pictureserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PictureServer {

    private final File folder;
    private final String imei, token;
    private final Set<String> deleted = new HashSet<>();
    private HttpServer server;
    private String url;

    public PictureServer(File folder, String imei, String token) {
        this.folder = folder;
        this.imei = imei;
        this.token = token;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/pictures/")) {
            body = Files.readAllBytes(new File(folder, path.substring(10)).toPath());
        } else {
            Map<String, String> request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody()), Map.class);
            Map<String, Object> result = new HashMap<>();
            result.put("State", path.equals("/Files/DeletepictureByIds") ? delete(request) : getPicture(request, result));
            body = new Gson().toJson(result).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private int getPicture(Map<String, String> request, Map<String, Object> result) {
        List<Map<String, Object>> items = new ArrayList<>();
        result.put("Items", items);
        long minDate;
        try {
            minDate = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(String.valueOf(request.get("MinDate"))).getTime();
        } catch (ParseException e) {
            return 1;
        }
        if (!allowed(request, "Imei")) {
            return 1;
        }
        File[] files = folder.listFiles((dir, name) -> name.matches("\\d+\\.png"));
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String id = file.getName().replace(".png", "");
            if (file.lastModified() < minDate && !deleted.contains(id)) {
                Map<String, Object> item = new HashMap<>();
                item.put("FileId", Integer.valueOf(id));
                item.put("Url", url + "pictures/" + file.getName());
                item.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file.lastModified()));
                items.add(item);
            }
        }
        return 0;
    }

    private int delete(Map<String, String> request) {
        if (!allowed(request, "IMEIs")) {
            return 1;
        }
        deleted.addAll(Arrays.asList(request.get("FileIds").split(",")));
        return 0;
    }

    private boolean allowed(Map<String, String> request, String imeiName) {
        return imei.equals(request.get(imeiName)) && token.equals(request.get("Token"));
    }
}
