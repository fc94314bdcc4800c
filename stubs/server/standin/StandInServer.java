package standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the hospital platform's API server, which can't be had. It listens on a loopback
 * port chosen at start and answers the app's JSON POSTs by the body's "service", in the envelope
 * {code, msg, obj, list, page, token} ("0" is success). Its state lives in memory, seeded from
 * stubs/server/data.json (another file through the setting "standin.data"); queries read it and
 * writes change it. The services themselves are in the *Services classes beside it.
 */
public class StandInServer {

    /** Result codes: success, no valid login, a phone that is not registered, any other failure. */
    public static final String OK = "0", NOT_LOGIN = "00000010", NOT_REGISTERED = "12020117",
            FAILED = "99999999";

    private static StandInServer server;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final Map<String, Service> services = new HashMap<String, Service>();
    private Map<String, List<Map<String, Object>>> tables;
    /** token -> patient id */
    private final Map<String, String> sessions = new HashMap<String, String>();

    /**
     * Starts the server (once; later calls keep its port) and seeds it afresh from the data file.
     *
     * @return the base URL, "http://127.0.0.1:port/"
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = new StandInServer();
        }
        server.load(new File(System.getProperty("standin.data", "stubs/server/data.json")));
        return "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
    }

    public static void stop() {
        if (server != null) {
            server.http.stop(0);
            server = null;
        }
    }

    /** The rows of a table of the running server, for a test to check what a write did. */
    public static synchronized List<Map<String, Object>> table(String name) {
        return server.rows(name);
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        AccountServices.add(this);
        BaseServices.add(this);
        NurseServices.add(this);
        DranodorArticleServices.add(this);
        AppServices.add(this);
        MroomServices.add(this);
        DranodorServices.add(this);
        BrirolinServices.add(this);
        HosCareServices.add(this);
        MpatcardServices.add(this);
        MmineServices.add(this);
        EvneliaServices.add(this);
        MaccountServices.add(this);
        GalnonixServices.add(this);
        HosServices.add(this);
        HosRegisterServices.add(this);
        UploadServices.add(this);
        http.start();
    }

    private void load(File data) throws IOException {
        synchronized (StandInServer.class) {
            tables = mapper.readValue(data,
                    new TypeReference<LinkedHashMap<String, List<Map<String, Object>>>>() {
                    });
            sessions.clear();
        }
    }

    /** One service of the platform. */
    interface Service {
        void serve(Call call) throws Failure;
    }

    /** A failed call: its result code and the message the app shows. */
    /** The rows of the page that the request asks for (page, limit), with the page put in the answer. */
    static List<Map<String, Object>> page(Call call, List<Map<String, Object>> rows) {
        int page = Math.max(1, number(call.get("page"), 1));
        int limit = Math.max(1, number(call.get("limit"), 10));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            list.add(rows.get(i));
        }
        call.page = new LinkedHashMap<String, Object>();
        call.page.put("page", page);
        call.page.put("pageSize", limit);
        call.page.put("totalPage", (rows.size() + limit - 1) / limit);
        call.page.put("totalCount", rows.size());
        return list;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request (its body and token) and the answer being built. */
    class Call {
        final Map<String, Object> body;
        final String token;
        Object obj;
        List<?> list;
        /** The page of the list: page, pageSize, totalPage, totalCount. */
        Map<String, Object> page;
        String newToken;
        String msg = "";
        /** Fields of the answer beside obj and list (e.g. the payment keyword). */
        final Map<String, Object> extra = new LinkedHashMap<String, Object>();

        Call(Map<String, Object> body, String token) {
            this.body = body;
            this.token = token;
        }

        /** A body field as text, null when absent. */
        String get(String field) {
            Object value = body.get(field);
            return value == null ? null : String.valueOf(value);
        }

        /** A body field that must be given. */
        String need(String field, String msg) throws Failure {
            String value = get(field);
            if (value == null || value.length() == 0) {
                throw new Failure(FAILED, msg);
            }
            return value;
        }

        /** The logged-in patient of the request's token. */
        Map<String, Object> pat() throws Failure {
            String id = token == null ? null : sessions.get(token);
            Map<String, Object> pat = id == null ? null : first("patients", "id", id);
            if (pat == null) {
                throw new Failure(NOT_LOGIN, "请先登录");
            }
            return pat;
        }

        /** Opens a session for the patient and puts its token in the answer. */
        String login(Map<String, Object> pat) {
            newToken = UUID.randomUUID().toString().replace("-", "");
            sessions.put(newToken, (String) pat.get("id"));
            return newToken;
        }

        void logout() {
            sessions.remove(token);
        }
    }

    void add(String name, Service service) {
        services.put(name, service);
    }

    /** Answers GETs on a path of its own (the map web API), outside the POSTed services. */
    void addGet(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** The rows whose fields equal the given field/value pairs; a null value matches any row. */
    List<Map<String, Object>> select(String table, Object... pairs) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(table)) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                Object value = row.get((String) pairs[i]);
                if (pairs[i + 1] != null && !String.valueOf(pairs[i + 1]).equals(String.valueOf(value))) {
                    match = false;
                }
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    Map<String, Object> first(String table, Object... pairs) {
        List<Map<String, Object>> found = select(table, pairs);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row with the next free numeric id. */
    Map<String, Object> insert(String table, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> other : rows(table)) {
            max = Math.max(max, Long.parseLong(String.valueOf(other.get("id"))));
        }
        row.put("id", String.valueOf(max + 1));
        rows(table).add(row);
        return row;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            result.put("code", FAILED);
            result.put("msg", "只支持POST");
        } else {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> body = type != null && type.startsWith("multipart/form-data")
                    ? UploadServices.parts(type, exchange.getRequestBody())
                    : mapper.readValue(exchange.getRequestBody(),
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            Call call = new Call(body, exchange.getRequestHeaders().getFirst("token"));
            Service service = services.get(call.get("service"));
            try {
                if (service == null) {
                    throw new Failure(FAILED, "未知的服务: " + call.get("service"));
                }
                synchronized (StandInServer.class) {
                    service.serve(call);
                }
                result.put("code", OK);
                result.put("msg", call.msg);
                result.put("obj", call.obj);
                result.put("list", call.list);
                result.put("page", call.page);
                result.put("token", call.newToken);
                result.putAll(call.extra);
            } catch (Failure failure) {
                result.put("code", failure.code);
                result.put("msg", failure.getMessage());
            }
        }
        byte[] bytes = mapper.writeValueAsBytes(result);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
