package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * ("recipeorders": NEEDHANDLE, then WAITTAKE by self-take, then DONE when taken), and the HIS's
 * unpaid continuation prescriptions ("unpaidrecipes"), settled and paid through "payments" (a
 * payment stays UNPAID: no pay channel can be had).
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
                order.put("takeHosId", call.need("takeHosId", "请选择取药医院"));
                order.put("decocting", call.body.get("decocting"));
                order.put("status", "WAITTAKE");
                call.obj = order;
            }
        });
        server.add("smarthos.recipe.order.confirm", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = order(server, call, "WAITTAKE");
                order.put("status", "DONE");
                call.obj = order;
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
                String id = (String) server.insert("payments", payment).get("id");
                // 支付宝：支付单号；微信：调起支付的参数
                call.extra.put("keyword", "ALIPAY".equals(channel) ? id : "{\"prepayid\":\"" + id
                        + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                        + "\",\"sign\":\"" + id + "\",\"nonceStr\":\"" + id + "\"}");
            }
        });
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
