package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's nurse services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the nurses' services ("nurseserves", prices in cents), the charges
 * of each ("nursecharges"), the areas the nurses visit ("nurseranges": a centre and a radius in
 * km), and the booked home visits ("nurseappointments"), listed (newest first) and shown with their
 * patient's name and address.
 */
class NurseServices {

    static void add(final StandInServer server) {
        server.add("smarthos.nurse.serve.list", new Service() {
            @Override
            public void serve(Call call) {
                call.list = StandInServer.page(call, server.select("nurseserves", "docId", call.get("docId")));
            }
        });
        server.add("smarthos.nurse.serve.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = nurseServe(server, call.need("id", "服务id为空"));
            }
        });
        server.add("smarthos.nurse.serve.cost", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String addressId = call.get("addressId");
                if (addressId != null && server.first("addresses", "id", addressId, "patId", patId) == null) {
                    throw new Failure(StandInServer.FAILED, "地址不存在");
                }
                call.list = server.select("nursecharges", "serveId", nurseServe(server, call.need("serveId", "服务id为空")).get("id"));
            }
        });
        server.add("smarthos.nurse.range.check", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                double lng = degrees(call.get("longitude"));
                double lat = degrees(call.get("latitude"));
                for (Map<String, Object> range : server.rows("nurseranges")) {
                    if (km(lat, lng, degrees(range.get("latitude")), degrees(range.get("longitude")))
                            <= degrees(range.get("radius"))) {
                        call.obj = range.get("hosId");
                        return;
                    }
                }
                throw new Failure(StandInServer.FAILED, "该地址不在服务范围内");
            }
        });
        server.add("smarthos.nurse.appointment.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                Map<String, Object> serve = nurseServe(server, call.need("serveId", "服务id为空"));
                String compatId = call.need("compatId", "请选择服务对象");
                if (server.first("commpats", "id", compatId, "patId", patId) == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                String addressId = call.need("addressId", "请选择地址");
                if (server.first("addresses", "id", addressId, "patId", patId) == null) {
                    throw new Failure(StandInServer.FAILED, "地址不存在");
                }
                long total = 0;
                List<Map<String, Object>> charges = server.select("nursecharges", "serveId", serve.get("id"));
                for (Map<String, Object> charge : charges) {
                    total += Long.parseLong(String.valueOf(charge.get("servePrice")));
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("serveId", serve.get("id"));
                row.put("serveName", serve.get("serveName"));
                row.put("docId", call.get("docId"));
                row.put("compatId", compatId);
                row.put("addressId", addressId);
                row.put("hopeTime", call.get("hopeTime"));
                row.put("totalFee", String.valueOf(total));
                call.obj = server.insert("nurseappointments", row).get("id");
            }
        });
        server.add("smarthos.nurse.appointment.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("nurseappointments", "patId", call.pat().get("id"))) {
                    list.add(appointment(server, row));
                }
                Collections.reverse(list);
                call.list = StandInServer.page(call, list);
            }
        });
        server.add("smarthos.nurse.appointment.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("nurseappointments", "id", call.need("id", "订单不存在"),
                        "patId", call.pat().get("id"));
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "订单不存在");
                }
                call.obj = appointment(server, row);
            }
        });
    }

    /** A home visit as the user sees it: with the names of its patient and its address. */
    private static Map<String, Object> appointment(StandInServer server, Map<String, Object> row) {
        Map<String, Object> order = new LinkedHashMap<String, Object>(row);
        Map<String, Object> commpat = server.first("commpats", "id", row.get("compatId"));
        Map<String, Object> address = server.first("addresses", "id", row.get("addressId"));
        order.put("compatName", commpat == null ? null : commpat.get("commpatName"));
        order.put("address", address == null ? null : "" + address.get("areaName") + address.get("address"));
        return order;
    }

    private static Map<String, Object> nurseServe(StandInServer server, String id) throws Failure {
        Map<String, Object> serve = server.first("nurseserves", "id", id);
        if (serve == null) {
            throw new Failure(StandInServer.FAILED, "服务不存在");
        }
        return serve;
    }

    /** A coordinate; an address without one can't be placed. */
    private static double degrees(Object text) throws Failure {
        try {
            return Double.parseDouble(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            throw new Failure(StandInServer.FAILED, "该地址没有位置信息");
        }
    }

    /** The distance in km between two places on the earth. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
