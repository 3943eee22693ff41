/*
 * Stand-in for the school portal server, the app's only outside server, which can't be had here.
 * It listens on 127.0.0.1 only and answers the paths the app posts to from the data in
 * stubs/portal.json ("{base}" there stands for its own address), filtered by what the app sends;
 * files under admin/ come from stubs/files. Started by the launcher and the tests.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalStub {
    /** The portal's data, which a test may change before the app asks for it. */
    public final JSONObject data;
    /** Every path asked for, with its query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The devices registered for push messages, each as clientID/userID/userType/deviceID. */
    public final Set<String> devices = Collections.synchronizedSet(new HashSet<String>());
    /** The stand-in's own address, ending in "/". */
    public final String address;
    private final HttpServer server;

    public PortalStub() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/portal.json")), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", address));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(query == null ? path : path + "?" + query);
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("admin/")) {
                Path file = Paths.get("stubs/files", path.substring("admin/".length())).normalize();
                body = file.startsWith("stubs/files") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            } else {
                String answer = answer(path.split("/"), form(exchange));
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
            status = 500;
        }
        if (body == null) {
            status = status == 200 ? 404 : status;
            body = "{\"error\":\"true\",\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The answer to one API path, or null for a path the portal does not have. */
    private String answer(String[] path, Map<String, String> params) throws Exception {
        if (path.length < 2 || !path[1].equals("userapi")) {
            return null;
        }
        switch (path[0]) {
            case "actual_baseurl":
                return new JSONObject().put("basepath", address).toString();
            case "login":
                return login(params.get("username"), params.get("password"));
            case "directlogin": {
                JSONObject user = path.length > 2 ? find(data.getJSONArray("users"), "userID", path[2]) : null;
                if (user == null || !user.getString("apikey").equals(params.get("apikey"))) {
                    return error("Invalid api key");
                }
                return new JSONObject().put("session_id", UUID.randomUUID().toString())
                        .put("cookie_id", UUID.randomUUID().toString()).toString();
            }
            case "checkupdate":
                return data.getJSONObject("app").toString();
            case "forntend":
                return data.getJSONObject("frontend").toString();
            case "registerdevice": {
                boolean blocked = find(data.getJSONArray("blockeddevices"), "deviceID", params.get("deviceID")) != null;
                devices.add(device(params));
                return new JSONObject().put("enable", blocked ? "false" : "true")
                        .put("msg", blocked ? "This device is blocked" : "Device registered").toString();
            }
            case "deleteandroidtoken":
                if (!devices.remove(device(params))) {
                    return error("No such device");
                }
                return new JSONObject().put("error", "false").put("msg", "Token deleted").toString();
            case "latestnotice":
                return new JSONArray(matching(data.getJSONArray("notices"), "usertype", params.get("userType"))).toString();
            case "get_lesson_plan":
                return lessonPlans(params.get("userType"), params.get("userID"));
            case "download_list": {
                JSONObject downloads = data.getJSONObject("downloads");
                String packageName = params.get("packageName");
                JSONArray list = downloads.has(packageName) ? downloads.getJSONArray(packageName) : new JSONArray();
                return new JSONObject().put("list", list).toString();
            }
            case "dashboarddata":
                for (Object figures : matching(data.getJSONArray("dashboards"), "clientID", params.get("clientID"))) {
                    if (((JSONObject) figures).getString("branchID").equals(params.get("branchID"))) {
                        return figures.toString();
                    }
                }
                return error("No figures for this branch");
            default:
                return null;
        }
    }

    private String login(String username, String password) throws Exception {
        JSONObject user = find(data.getJSONArray("users"), "username", username);
        if (user == null || !user.getString("password").equals(password)) {
            return error("Invalid username or password");
        }
        JSONObject answer = new JSONObject(user.toString()).put("error", "false")
                .put("baseurl", address.substring(0, address.length() - 1));
        answer.remove("password");
        JSONObject school = data.getJSONObject("school");
        for (Iterator<String> keys = school.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, school.get(key));
        }
        return answer.toString();
    }

    private String lessonPlans(String userType, String userID) throws Exception {
        List<JSONObject> plans = new ArrayList<>();
        JSONObject user = find(data.getJSONArray("users"), "userID", userID);
        if ("teacher".equals(userType)) {
            plans = matching(data.getJSONArray("lessonplans"), "teacherID", userID);
        } else if ("student".equals(userType) && user != null) {
            plans = matching(data.getJSONArray("lessonplans"), "classID", user.getString("classID"));
        }
        return plans.isEmpty() ? "[]" : new JSONObject().put("lessonplan", new JSONArray(plans)).toString();
    }

    private static String device(Map<String, String> params) {
        return params.get("clientID") + "/" + params.get("userID") + "/" + params.get("userType") + "/" + params.get("deviceID");
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        List<JSONObject> found = matching(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> matching(JSONArray items, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                found.add(items.getJSONObject(i));
            }
        }
        return found;
    }

    private static String error(String message) throws Exception {
        return new JSONObject().put("error", "true").put("msg", message).toString();
    }
}
