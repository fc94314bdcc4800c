package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * A part of the stand-ins for servers that can't be had. The map web API's reverse geocoding
 * (Baidu's GET reverse_geocoding/v3/?location=lat,lng&output=json), answered from the table
 * "places": the nearest place within half a degree, else no address, as over the sea. And the
 * platform's real-name verification: "smarthos.aliyun.real.name.auth.token.get" opens a check of a
 * patient's card (table "realnameauths") and hands out its token and bizId;
 * "smarthos.aliyun.real.name.auth.result.get" closes the check of a bizId and marks the card
 * verified (commpats.authStatus).
 */
class GalnonixServices {

    private static final ObjectMapper mapper = new ObjectMapper();

    static void add(final StandInServer server) {
        server.addGet("/reverse_geocoding/v3/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, Object> result;
                synchronized (StandInServer.class) {
                    result = reverseGeocode(server, exchange.getRequestURI().getRawQuery());
                }
                byte[] bytes = mapper.writeValueAsBytes(result);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.add("smarthos.aliyun.real.name.auth.token.get", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String compatId = call.need("compatId", "请选择就诊人");
                if (server.first("commpats", "id", compatId, "patId", patId) == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                Map<String, Object> auth = new LinkedHashMap<String, Object>();
                auth.put("compatId", compatId);
                auth.put("bizType", call.get("bizType"));
                auth.put("token", UUID.randomUUID().toString().replace("-", ""));
                auth.put("status", "WAITING");
                server.insert("realnameauths", auth);
                auth.put("bizId", "RP" + auth.get("id"));
                Map<String, Object> obj = new LinkedHashMap<String, Object>();
                obj.put("token", auth.get("token"));
                obj.put("bizId", auth.get("bizId"));
                try {
                    call.obj = mapper.writeValueAsString(obj);
                } catch (IOException e) {
                    throw new Failure(StandInServer.FAILED, "获取认证信息失败");
                }
            }
        });
        server.add("smarthos.aliyun.real.name.auth.result.get", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                Map<String, Object> auth = server.first("realnameauths", "bizId",
                        call.need("bizId", "认证编号为空"), "status", "WAITING");
                Map<String, Object> commpat = auth == null ? null
                        : server.first("commpats", "id", auth.get("compatId"), "patId", patId);
                if (commpat == null) {
                    throw new Failure(StandInServer.FAILED, "没有该认证");
                }
                auth.put("status", "PASS");
                commpat.put("authStatus", true);
                call.msg = "认证成功";
            }
        });
    }

    /** Baidu's answer for a query "…&location=lat,lng&…": status "0" and the nearest place's address. */
    private static Map<String, Object> reverseGeocode(StandInServer server, String query) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        double lat, lng;
        try {
            // Only the location parameter is read, so any ak key, or none, is accepted; Baidu's
            // real service requires a valid ak and answers an error status without one.
            String[] location = param(query, "location").split(",");
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
        } catch (RuntimeException e) {
            result.put("status", "2");
            result.put("message", "Parameter Invalid");
            return result;
        }
        Map<String, Object> nearest = null;
        double best = 0.5 * 0.5;
        List<Map<String, Object>> places = server.rows("places");
        for (Map<String, Object> place : places) {
            double dLat = Double.parseDouble(String.valueOf(place.get("lat"))) - lat;
            double dLng = Double.parseDouble(String.valueOf(place.get("lng"))) - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        String[] fields = {"province", "city", "district", "street", "adcode"};
        for (String field : fields) {
            address.put(field, nearest == null ? "" : nearest.get(field));
        }
        address.put("country", nearest == null ? "" : "中国");
        Map<String, Object> location = new LinkedHashMap<String, Object>();
        location.put("lat", String.valueOf(lat));
        location.put("lng", String.valueOf(lng));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("location", location);
        data.put("formatted_address", nearest == null ? "" : "" + address.get("province")
                + address.get("city") + address.get("district") + address.get("street"));
        data.put("addressComponent", address);
        result.put("status", "0");
        result.put("result", data);
        return result;
    }

    /** A parameter of a URL query, decoded; null when absent. */
    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
