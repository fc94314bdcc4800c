package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's prescription services (a part of the stand-in for the hospital platform's
 * API server, which can't be had): whether continuation is open (the setting CONTINUATION_OPEN of
 * "settings"), continuation prescriptions, kept in the table "continuations",
 * the patients' past hospital prescriptions ("hisrecipes") and their prescription orders
 * ("recipeorders": NEEDHANDLE, then WAITTAKE by self-take at a hospital or at a pharmacy that has
 * the drugs ("pharmacies") or WAITDELIVER by delivery through a logistics company ("logistics"), paid
 * through "payments", then DONE when taken once paid), and the HIS's
 * unpaid continuation prescriptions ("unpaidrecipes"), settled and paid through "payments" (a
 * payment stays UNPAID: no pay channel can be had). Pharmacies and hospitals are listed nearest
 * first when the request gives a position.
 */
class EvneliaServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.continuation.open", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> setting = server.first("settings", "key", "CONTINUATION_OPEN");
                call.obj = setting == null ? "N" : setting.get("value");
            }
        });
        server.add("smarthos.continuation.prescription.count", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = count(server.select("continuations", "patId", call.pat().get("id")).size());
            }
        });
        server.add("smarthos.continuation.prescription.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = commpat(server, call, call.need("compatId", "请选择就诊人"));
                call.list = server.select("hisrecipes", "patId", pat.get("patId"), "compatId", pat.get("id"));
            }
        });
        server.add("smarthos.continuation.prescription.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = commpat(server, call, call.need("compatId", "请选择就诊人"));
                Object ids = call.body.get("attaIdList");
                if ("EXTERNAL".equals(call.get("type")) && (!(ids instanceof List) || ((List<?>) ids).isEmpty())) {
                    throw new Failure(StandInServer.FAILED, "请上传处方照片");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", pat.get("patId"));
                row.put("compatId", pat.get("id"));
                row.put("commpatName", pat.get("commpatName"));
                row.put("hosId", call.get("hosId"));
                row.put("type", call.get("type"));
                row.put("remark", call.get("remark"));
                row.put("attaIdList", ids);
                row.put("status", "PENDING");
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                call.obj = server.insert("continuations", row);
            }
        });
        server.add("smarthos.recipe.order.nohandle.count", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = count(server.select("recipeorders", "patId", call.pat().get("id"),
                        "status", "NEEDHANDLE").size());
            }
        });
        server.add("smarthos.recipe.order.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("recipeorders", "patId", call.pat().get("id"),
                        "status", call.need("status", "状态为空"));
            }
        });
        server.add("smarthos.recipe.order.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = order(server, call);
            }
        });
        server.add("smarthos.recipe.order.selftake", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call, "NEEDHANDLE");
                Map<String, Object> take = takeHos(server, call.need("takeHosId", "请选择取药医院"));
                if (shortage(order, take)) {
                    throw new Failure(StandInServer.FAILED, "该药店药品不足，请选择其他药店");
                }
                order.put("takeHosId", take.get("id"));
                order.put("takeHosName", take.get("hosName"));
                order.put("decocting", call.body.get("decocting"));
                order.put("payFee", order.get("totalFee"));
                order.put("status", "WAITTAKE");
                call.obj = order;
            }
        });
        server.add("smarthos.recipe.order.deliver", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call, "NEEDHANDLE");
                String address = call.need("address", "请填写收货地址");
                String name = call.need("name", "请填写收货人");
                String mobile = call.need("mobile", "请填写联系电话");
                Map<String, Object> logistics = server.first("logistics", "logisticsName",
                        call.need("logistics", "请选择物流公司"));
                if (logistics == null) {
                    throw new Failure(StandInServer.FAILED, "物流公司不存在");
                }
                order.put("address", address);
                order.put("name", name);
                order.put("mobile", mobile);
                order.put("areaCode", call.get("areaCode"));
                order.put("decocting", call.body.get("decocting"));
                order.put("logistics", logistics.get("logisticsName"));
                order.put("logisticsPrice", logistics.get("logisticsPrice"));
                order.put("payFee", new BigDecimal(String.valueOf(order.get("totalFee")))
                        .add(new BigDecimal(String.valueOf(logistics.get("logisticsPrice")))).toPlainString());
                order.put("status", "WAITDELIVER");
                call.obj = order;
            }
        });
        server.add("smarthos.recipe.order.confirm", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call, "WAITTAKE");
                if (!"PAID".equals(order.get("payStatus"))) {
                    throw new Failure(StandInServer.FAILED, "请先支付");
                }
                order.put("status", "DONE");
                call.obj = order;
            }
        });
        server.add("smarthos.recipe.order.take.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call);
                Map<String, Object> take = takeHos(server, call.need("takeHosId", "请选择取药医院"));
                Map<String, Object> obj = new LinkedHashMap<String, Object>(order);
                obj.put("drugList", drugs(order));
                obj.put("shortageDrugFlag", shortage(order, take));
                obj.put("takeHosInfo", take);
                obj.put("totalPrice", new BigDecimal(String.valueOf(order.get("totalFee")))
                        .movePointRight(2).intValue());
                call.obj = obj;
            }
        });
        server.add("smarthos.system.pharmacy.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : "PHARMACY".equals(call.get("hosType")) ? server.select("pharmacies")
                        : server.select("hospitals")) {
                    rows.add(new LinkedHashMap<String, Object>(row));
                }
                if (call.get("latitude") != null && call.get("longitude") != null) {
                    double lat = Double.parseDouble(call.get("latitude"));
                    double lng = Double.parseDouble(call.get("longitude"));
                    for (Map<String, Object> row : rows) {
                        row.put("distance", distance(lat, lng, Double.parseDouble(String.valueOf(row.get("latitude"))),
                                Double.parseDouble(String.valueOf(row.get("longitude")))));
                    }
                    Collections.sort(rows, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            return Double.compare((Double) a.get("distance"), (Double) b.get("distance"));
                        }
                    });
                }
                call.list = rows;
            }
        });
        server.add("smarthos.system.logistics.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("logistics");
            }
        });
        server.add("smarthos.recipe.order.pay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call);
                if ("NEEDHANDLE".equals(order.get("status"))) {
                    throw new Failure(StandInServer.FAILED, "请先选择配送或自取");
                }
                if ("PAID".equals(order.get("payStatus")) || "DONE".equals(order.get("status"))) {
                    throw new Failure(StandInServer.FAILED, "处方单已支付");
                }
                String channel = call.need("tradeChannel", "请选择支付方式");
                Map<String, Object> payment = new LinkedHashMap<String, Object>();
                payment.put("orderId", order.get("id"));
                payment.put("tradeChannel", channel);
                payment.put("totalFee", order.get("payFee"));
                payment.put("status", "UNPAID");
                call.obj = keyword(channel, (String) server.insert("payments", payment).get("id"));
            }
        });
        addPay(server);
    }

    private static void addPay(final StandInServer server) {
        server.add("smarthos.yygh.ApiAddRecipeService.unPaiedList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String idcard = call.need("idcard", "证件号为空");
                if (server.first("commpats", "patId", call.pat().get("id"), "commpatIdcard", idcard) == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                call.list = server.select("unpaidrecipes", "idcard", idcard, "hosId", call.need("orgid", "医院为空"),
                        "status", "UNPAID");
            }
        });
        server.add("smarthos.yygh.ApiAddRecipeService.addRecipePayPreSettlement", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> recipe = unpaid(server, call, call.need("orderNo", "处方单号为空"));
                Map<String, Object> obj = new LinkedHashMap<String, Object>();
                obj.put("totalFee", recipe.get("totalFee"));
                call.obj = obj;
            }
        });
        server.add("smarthos.yygh.ApiAddRecipeService.pay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> recipe = unpaid(server, call, call.need("ddid", "处方单号为空"));
                String channel = call.need("tradeChannel", "请选择支付方式");
                Map<String, Object> payment = new LinkedHashMap<String, Object>();
                payment.put("ddid", recipe.get("ddid"));
                payment.put("tradeChannel", channel);
                payment.put("totalFee", recipe.get("totalFee"));
                payment.put("status", "UNPAID");
                call.extra.put("keyword", keyword(channel, (String) server.insert("payments", payment).get("id")));
            }
        });
    }

    /** What the app pays with: for Alipay the payment's number, for WeChat the parameters that start the payment. */
    private static String keyword(String channel, String id) {
        // Unlike WeChat Pay, where the app's payment parameters carry a signature made with the
        // merchant's key, here the sign and nonceStr are just the payment's id and the appid,
        // partnerid and package fields are not sent, so a real WeChat client could not start a
        // payment with them; for Alipay only the payment's number is returned.
        return "ALIPAY".equals(channel) ? id : "{\"prepayid\":\"" + id
                + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                + "\",\"sign\":\"" + id + "\",\"nonceStr\":\"" + id + "\"}";
    }

    /** The distance in metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.rint(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** The pharmacy or hospital where an order's drugs are taken. */
    private static Map<String, Object> takeHos(StandInServer server, String id) throws Failure {
        Map<String, Object> take = server.first("pharmacies", "id", id);
        if (take == null) {
            take = server.first("hospitals", "id", id);
        }
        if (take == null) {
            throw new Failure(StandInServer.FAILED, "取药地点不存在");
        }
        return take;
    }

    private static List<Map<String, Object>> drugs(Map<String, Object> order) {
        Object drugs = order.get("drugList");
        return drugs instanceof List ? (List<Map<String, Object>>) drugs : new ArrayList<Map<String, Object>>();
    }

    /** Whether a pharmacy lacks one of the order's drugs (a hospital has them all). */
    private static boolean shortage(Map<String, Object> order, Map<String, Object> take) {
        Object stock = take.get("drugs");
        if (!(stock instanceof List)) {
            return false;
        }
        for (Map<String, Object> drug : drugs(order)) {
            if (!((List<?>) stock).contains(drug.get("drugName"))) {
                return true;
            }
        }
        return false;
    }

    /** The unpaid prescription of the number at the request's hospital, of one of the patient's own. */
    private static Map<String, Object> unpaid(StandInServer server, Call call, String ddid) throws Failure {
        Map<String, Object> recipe = server.first("unpaidrecipes", "ddid", ddid, "hosId", call.need("hosId", "医院为空"));
        if (recipe == null || server.first("commpats", "patId", call.pat().get("id"),
                "commpatIdcard", recipe.get("idcard")) == null) {
            throw new Failure(StandInServer.FAILED, "处方不存在");
        }
        if (!"UNPAID".equals(recipe.get("status"))) {
            throw new Failure(StandInServer.FAILED, "处方已缴费");
        }
        return recipe;
    }

    private static Map<String, Object> count(int count) {
        Map<String, Object> obj = new LinkedHashMap<String, Object>();
        obj.put("count", String.valueOf(count));
        return obj;
    }

    /** The logged-in patient's own patient (commpat) of the id. */
    private static Map<String, Object> commpat(StandInServer server, Call call, String compatId) throws Failure {
        Map<String, Object> pat = server.first("commpats", "id", compatId, "patId", call.pat().get("id"));
        if (pat == null) {
            throw new Failure(StandInServer.FAILED, "就诊人不存在");
        }
        return pat;
    }

    /** The logged-in patient's order of the request's orderId, in one of the states given (any if none). */
    private static Map<String, Object> order(StandInServer server, Call call, String... states) throws Failure {
        Map<String, Object> order = server.first("recipeorders", "id", call.need("orderId", "处方单为空"),
                "patId", call.pat().get("id"));
        if (order == null) {
            throw new Failure(StandInServer.FAILED, "处方单不存在");
        }
        List<String> allowed = new ArrayList<String>();
        for (String state : states) {
            allowed.add(state);
        }
        if (!allowed.isEmpty() && !allowed.contains(order.get("status"))) {
            throw new Failure(StandInServer.FAILED, "处方单状态已变更");
        }
        return order;
    }
}
