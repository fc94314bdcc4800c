package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's "my" services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the platform's configured texts ("configs", by configKey and
 * moduleType, hosId), the patients' visit records ("medicalrecords", a list or one), the record-copy
 * applications ("applies", by the logged-in patient; one sent by post is paid, at the setting
 * RECORD_COPY_FEE, through "payments", see HosRegisterServices), the user's payments (the "payments"
 * of the patient's bills, newest first), the user's service packages ("pluses": a paid one is used up
 * to its limit of times) and the changes the user makes to the account (avatar, city, card number,
 * certificate).
 */
class MmineServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.config.get", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> config = server.first("configs", "configKey", call.need("configKey", "配置项为空"),
                        "moduleType", call.get("moduleType"), "hosId", call.get("hosId"));
                if (config == null) {
                    throw new Failure(StandInServer.FAILED, "没有该配置");
                }
                call.obj = config;
            }
        });
        server.add("smarthos.user.pat.modify", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                Map<String, Object> self = server.first("commpats", "patId", pat.get("id"), "self", true);
                String[] fields = {"patAvatar", "patAddr", "medCardNo", "patIdcard", "patIdcardType", "patGender",
                        "patBirthday", "patAge"};
                String[] selfFields = {null, "areaName", "medCardNo", "commpatIdcard", "commpatIdcardType",
                        "commpatGender", "commpatBirthday", "commpatAge"};
                for (int i = 0; i < fields.length; i++) {
                    if (call.body.containsKey(fields[i])) {
                        pat.put(fields[i], call.get(fields[i]));
                        if (selfFields[i] != null) {
                            self.put(selfFields[i], call.get(fields[i]));
                        }
                    }
                }
                Map<String, Object> view = new LinkedHashMap<String, Object>(pat);
                view.remove("patPassword");
                view.remove("deviceId");
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("pat", view);
                user.put("userCommonPatVo", self);
                call.obj = user;
            }
        });
        server.add("smarthos.medical.record.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = server.first("commpats", "id", call.need("compatId", "请选择就诊人"),
                        "patId", call.pat().get("id"));
                if (pat == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                call.list = server.select("medicalrecords", "compatId", pat.get("id"));
            }
        });
        server.add("smarthos.medical.record.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> record = server.first("medicalrecords", "id", call.need("id", "病历id为空"));
                if (record == null || server.first("commpats", "id", record.get("compatId"),
                        "patId", call.pat().get("id")) == null) {
                    throw new Failure(StandInServer.FAILED, "病历不存在");
                }
                call.obj = record;
            }
        });
        server.add("smarthos.medical.record.send.apply.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = settle(server, server.select("applies", "patId", call.pat().get("id")));
            }
        });
        server.add("smarthos.medical.record.send.apply.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = own(server, call);
            }
        });
        server.add("smarthos.medical.record.send.apply.pay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> apply = own(server, call);
                if (!"WAITPAY".equals(apply.get("status"))) {
                    throw new Failure(StandInServer.FAILED, "该申请不需支付");
                }
                call.obj = HosRegisterServices.pay(server, "applies", apply.get("id"), apply.get("totalFee"),
                        "WECHATAPP".equals(call.need("tradeChannel", "请选择支付方式")));
            }
        });
        server.add("smarthos.medical.record.send.apply.cancel", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> apply = server.first("applies", "id", call.need("id", "申请为空"),
                        "patId", call.pat().get("id"));
                if (apply == null || "CANCEL".equals(apply.get("status"))) {
                    throw new Failure(StandInServer.FAILED, "该申请不能取消");
                }
                apply.put("status", "CANCEL");
                call.obj = apply.get("id");
            }
        });
        server.add("smarthos.medical.record.send.apply.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                if (server.first("commpats", "id", call.need("commpatId", "请选择就诊人"), "patId", patId) == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                String type = call.need("appointmentType", "请选择领取方式");
                if ("SEND".equals(type)) {
                    call.need("consigneeName", "请选择收货地址");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(call.body);
                row.remove("service");
                row.put("patId", patId);
                row.put("status", "SEND".equals(type) ? "WAITPAY" : "WAITAUDIT");
                if ("SEND".equals(type)) {// the copies sent by post are paid first, at the hospital's fee
                    Map<String, Object> fee = server.first("settings", "key", "RECORD_COPY_FEE");
                    row.put("totalFee", fee == null ? null : fee.get("value"));
                }
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                call.obj = server.insert("applies", row);
            }
        });
        server.add("smarthos.plus.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("pluses", "patId", call.pat().get("id"));
            }
        });
        server.add("smarthos.plus.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = plus(server, call);
            }
        });
        server.add("smarthos.plus.apply", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> plus = plus(server, call);
                if (!"PAID".equals(plus.get("payStatus"))) {
                    throw new Failure(StandInServer.FAILED, "未付款");
                }
                int used = Integer.parseInt(String.valueOf(plus.get("usedTimes")));
                if (used >= Integer.parseInt(String.valueOf(plus.get("limitTimes")))) {
                    throw new Failure(StandInServer.FAILED, "已达到限制次数");
                }
                plus.put("usedTimes", used + 1);
                call.msg = "申请成功";
                call.obj = plus;
            }
        });
        server.add("smarthos.pay.record.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
                for (Map<String, Object> payment : server.rows("payments")) {
                    Map<String, Object> record = payRecord(server, payment, patId);
                    if (record != null) {
                        list.add(0, record);
                    }
                }
                call.list = list;
            }
        });
    }

    /** The logged-in patient's service package of the request's id. */
    private static Map<String, Object> plus(StandInServer server, Call call) throws Failure {
        Map<String, Object> plus = server.first("pluses", "id", call.need("id", "服务包id为空"),
                "patId", call.pat().get("id"));
        if (plus == null) {
            throw new Failure(StandInServer.FAILED, "服务包不存在");
        }
        return plus;
    }

    /** What each bill table's payment pays for. */
    private static final String[][] BILLS = {{"orders", "挂号费"}, {"clinicpays", "诊间支付"},
            {"applies", "病历复印"}, {"recipeorders", "处方"}, {"unpaidrecipes", "处方缴费"}};

    /**
     * The payment as the user's payment record, null when its bill is not the patient's. A payment
     * names its bill by table and id, a prescription order by orderId, a HIS prescription by ddid.
     */
    private static Map<String, Object> payRecord(StandInServer server, Map<String, Object> payment, Object patId) {
        String table = payment.get("bill") != null ? (String) payment.get("bill")
                : payment.get("orderId") != null ? "recipeorders" : "unpaidrecipes";
        Map<String, Object> bill = payment.get("bill") != null ? server.first(table, "id", payment.get("billId"))
                : payment.get("orderId") != null ? server.first(table, "id", payment.get("orderId"))
                : server.first(table, "ddid", payment.get("ddid"));
        if (bill == null) {
            return null;
        }
        // the bill's patient: its own, the patient of its ID number, or of its clinic item's record number
        Map<String, Object> commpat = null;
        if (bill.get("idcard") != null) {
            commpat = server.first("commpats", "commpatIdcard", bill.get("idcard"), "patId", patId);
        } else if (bill.get("items") instanceof List && !((List<?>) bill.get("items")).isEmpty()) {
            Map<String, Object> item = server.first("clinicitems", "id", ((List<?>) bill.get("items")).get(0));
            Map<String, Object> card = item == null ? null : server.first("hiscards", "recordNumber", item.get("hosPatid"));
            commpat = card == null ? null : server.first("commpats", "id", card.get("compatId"), "patId", patId);
        }
        if (!String.valueOf(patId).equals(String.valueOf(bill.get("patId"))) && commpat == null) {
            return null;
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("id", payment.get("id"));
        for (String[] name : BILLS) {
            if (name[0].equals(table)) {
                record.put("payName", name[1]);
            }
        }
        Object fee = payment.get("totalFee") != null ? payment.get("totalFee")
                : bill.get("totalFee") != null ? bill.get("totalFee") : bill.get("fee");
        record.put("totalFee", fee);
        record.put("tradeChannel", payment.get("tradeChannel"));
        record.put("status", payment.get("status"));
        return record;
    }

    /** The logged-in patient's application of the request's id, its payment booked. */
    private static Map<String, Object> own(StandInServer server, Call call) throws Failure {
        Map<String, Object> apply = server.first("applies", "id", call.need("id", "申请为空"),
                "patId", call.pat().get("id"));
        if (apply == null) {
            throw new Failure(StandInServer.FAILED, "申请不存在");
        }
        return settle(server, java.util.Collections.singletonList(apply)).get(0);
    }

    /** Books the payments reported PAID: a paid application waits for the audit. */
    private static List<Map<String, Object>> settle(StandInServer server, List<Map<String, Object>> applies) {
        for (Map<String, Object> apply : applies) {
            if ("WAITPAY".equals(apply.get("status")) && HosRegisterServices.paid(server, "applies", apply.get("id"))) {
                apply.put("status", "WAITAUDIT");
            }
        }
        return applies;
    }
}
