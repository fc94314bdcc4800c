package standin;

import static standin.StandInServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's consultation services (a part of the stand-in for the hospital platform's
 * API server, which can't be had): asking a doctor or a department (picture, follow-up
 * prescription, video), kept in the table "consults" at the doctors' prices of "consultprices"
 * (fen); the talk of a consultation ("consultreplies"); cancelling, ending and praising; paying,
 * which hands back the pay channel's order data and leaves the consultation unpaid (no pay channel
 * can be had); the customer service phone (setting CUSTOMER_PHONE); and evaluations ("comments").
 * Consult states: "0" waiting for payment, "1" waiting for the doctor, "2" talking, "4" ended,
 * "-1" cancelled. The list and the details of a team order (MDT, "TEAM_VIDEO") carry its team.
 */
class BrirolinServices {

    static void add(final StandInServer server) {
        issue(server, "smarthos.consult.pic.issue", "PIC");
        issue(server, "smarthos.consult.continuation.issue", "CONTINUATION");
        issue(server, "smarthos.consult.dept.issue", "DEPT");
        issue(server, "smarthos.consult.video.issue", "VIDEO");
        server.add("smarthos.consult.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> consult = readable(server, call);
                Map<String, Object> info = "TEAM_VIDEO".equals(consult.get("consultType"))
                        ? DranodorServices.teamOrder(server, consult) : new LinkedHashMap<String, Object>();
                info.put("consultInfo", consult);
                call.obj = info;
            }
        });
        server.add("smarthos.consult.reply.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object id = readable(server, call).get("id");
                call.list = page(call, server.select("consultreplies", "consultId", id));
            }
        });
        server.add("smarthos.consult.reply", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> consult = mine(server, call);
                String status = (String) consult.get("consultStatus");
                if ("0".equals(status)) {
                    throw new Failure(StandInServer.FAILED, "咨询未支付");
                }
                if ("-1".equals(status) || "4".equals(status)) {
                    throw new Failure(StandInServer.FAILED, "咨询已结束");
                }
                call.obj = reply(server, consult.get("id"), call.get("replyContentType"),
                        call.need("replyContent", "发送内容为空"));
            }
        });
        server.add("smarthos.consult.business", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> consult = mine(server, call);
                String status = (String) consult.get("consultStatus");
                boolean over = "-1".equals(status) || "4".equals(status);
                int type = number(call.get("businessType"), 0);
                if (type == 1 || type == 2) {//取消（已付的退款）
                    if (over || "2".equals(status)) {
                        throw new Failure(StandInServer.FAILED, "医生已回复，无法取消");
                    }
                    consult.put("consultStatus", "-1");
                    consult.put("refunded", consult.get("payTime") != null);
                } else if (type == 3) {//点赞
                    if (!"4".equals(status)) {
                        throw new Failure(StandInServer.FAILED, "咨询未结束");
                    }
                    consult.put("praised", true);
                } else if (type == 4) {//结束
                    if (over) {
                        throw new Failure(StandInServer.FAILED, "咨询已结束");
                    }
                    consult.put("consultStatus", "4");
                } else {
                    throw new Failure(StandInServer.FAILED, "不支持的操作");
                }
                call.obj = consult;
            }
        });
        server.add("smarthos.consult.my.list.page", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<?> types = (List<?>) call.body.get("consultTypeList");
                List<?> states = (List<?>) call.body.get("statusList");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("consults", "patId", call.pat().get("id"))) {
                    if ((types == null || types.contains(row.get("consultType")))
                            && (states == null || states.contains(row.get("consultStatus")))) {
                        // the team orders (asked for by type) come with their team
                        rows.add(types == null ? row : DranodorServices.teamOrder(server, row));
                    }
                }
                Collections.reverse(rows);
                call.list = page(call, rows);
            }
        });
        server.add("smarthos.consult.choiceness.list.page", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                String deptId = call.get("deptId");
                for (Map<String, Object> consult : server.select("consults", "choiceness", true)) {
                    Map<String, Object> doc = server.first("doctors", "id", consult.get("docId"));
                    Object dept = consult.get("deptId") != null ? consult.get("deptId") : (doc == null ? null : doc.get("deptId"));
                    if (deptId == null || deptId.equals(String.valueOf(dept))) {
                        rows.add(consult);
                    }
                }
                call.list = page(call, rows);
            }
        });
        server.add("smarthos.consult.pay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> consult = mine(server, call);
                if (!"0".equals(consult.get("consultStatus"))) {
                    throw new Failure(StandInServer.FAILED, "该咨询无需支付");
                }
                String channel = call.need("tradeChannel", "请选择支付方式");
                String no = "C" + consult.get("id") + "-" + System.currentTimeMillis();
                consult.put("tradeNo", no);
                if ("WECHATAPP".equals(channel)) {
                    // No pay channel is asked here: the prepay id is the trade number itself, the
                    // sign is only the hex hash code of that number, and the nonce is the
                    // consultation id.
                    call.obj = "{\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\""
                            + Integer.toHexString(no.hashCode()) + "\",\"prepayid\":\"" + no
                            + "\",\"nonceStr\":\"" + consult.get("id") + "\"}";
                } else {
                    // Other channels get a plain query string holding only the trade number and
                    // the fee in fen, with no signature.
                    call.obj = "out_trade_no=" + no + "&total_fee=" + consult.get("payFee");
                }
            }
        });
        server.add("smarthos.system.customer.phone", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> setting = server.first("settings", "key", "CUSTOMER_PHONE");
                call.obj = setting == null ? "" : setting.get("value");
            }
        });
        server.add("smarthos.comment.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                int score = number(call.get("score"), 0);
                if (score < 1 || score > 5) {
                    throw new Failure(StandInServer.FAILED, "请评分");
                }
                String orderId = call.need("orderId", "订单为空");
                if (server.first("comments", "patId", patId, "orderId", orderId, "consultId", call.get("consultId")) != null) {
                    throw new Failure(StandInServer.FAILED, "已评价");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("consultId", call.get("consultId"));
                row.put("orderId", orderId);
                row.put("commenteeId", call.need("commenteeId", "评价对象为空"));
                row.put("score", score);
                row.put("content", call.get("content"));
                server.insert("comments", row);
            }
        });
    }

    /** Asking: the patient must be one of the user's, the price is the doctor's (or the department's offer). */
    private static void issue(final StandInServer server, String service, final String type) {
        server.add(service, new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                call.need("consulterName", "请选择就诊人");
                Map<String, Object> commpat = call.get("compatId") != null
                        ? server.first("commpats", "patId", patId, "id", call.get("compatId"))
                        : server.first("commpats", "patId", patId, "commpatIdcard", call.get("consulterIdcard"));
                if (commpat == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                String content = call.need("consultContent", "请填写病情信息");
                long fee;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                if ("DEPT".equals(type)) {
                    String deptId = call.need("deptId", "请选择科室");
                    if (server.first("depts", "id", deptId) == null) {
                        throw new Failure(StandInServer.FAILED, "科室不存在");
                    }
                    row.put("deptId", deptId);
                    fee = Math.round(Double.parseDouble(call.get("price") == null ? "0" : call.get("price")) * 100);
                    if (fee < 0) {
                        throw new Failure(StandInServer.FAILED, "请选择悬赏金额");
                    }
                } else {
                    String docId = call.need("docId", "请选择医生");
                    Map<String, Object> price = server.first("consultprices", "docId", docId, "consultType", type);
                    if (price == null) {
                        throw new Failure(StandInServer.FAILED, "该医生未开通此服务");
                    }
                    row.put("docId", docId);
                    fee = Long.parseLong((String) price.get("price"));
                }
                row.put("patId", patId);
                row.put("compatId", commpat.get("id"));
                row.put("consultType", type);
                row.put("consulterName", commpat.get("commpatName"));
                row.put("consulterGender", commpat.get("commpatGender"));
                row.put("illnessName", call.get("illnessName"));
                row.put("consultContent", content);
                row.put("hopeTime", call.get("hopeTime"));
                row.put("attaIdList", call.body.get("attaIdList"));
                row.put("payFee", String.valueOf(fee));
                row.put("consultStatus", fee > 0 ? "0" : "1");
                row.put("choiceness", false);
                server.insert("consults", row);
                reply(server, row.get("id"), "TEXT", content);
                Map<String, Object> res = new LinkedHashMap<String, Object>();
                res.put("consultInfo", row);
                res.put("payWaitSeconds", fee > 0 ? 900 : 0);
                call.obj = res;
            }
        });
    }

    /** The user's own consultation that the request names. */
    private static Map<String, Object> mine(StandInServer server, Call call) throws Failure {
        Map<String, Object> consult = server.first("consults", "id", call.need("consultId", "咨询不存在"),
                "patId", call.pat().get("id"));
        if (consult == null) {
            throw new Failure(StandInServer.FAILED, "咨询不存在");
        }
        return consult;
    }

    /** The user's own consultation, or a public (choiceness) one when the request asks for it. */
    private static Map<String, Object> readable(StandInServer server, Call call) throws Failure {
        if ("true".equals(call.get("choiceness"))) {
            Map<String, Object> consult = server.first("consults", "id", call.need("consultId", "咨询不存在"),
                    "choiceness", true);
            if (consult == null) {
                throw new Failure(StandInServer.FAILED, "咨询不存在");
            }
            return consult;
        }
        return mine(server, call);
    }

    private static Map<String, Object> reply(StandInServer server, Object consultId, String type, String content) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("consultId", consultId);
        reply.put("replierType", "PAT");
        reply.put("replyContentType", type == null ? "TEXT" : type);
        reply.put("replyContent", content);
        reply.put("replyTime", System.currentTimeMillis());
        return server.insert("consultreplies", reply);
    }

    private static int number(String text, int def) {
        try {
            return text == null ? def : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
