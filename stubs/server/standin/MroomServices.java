/*
 * Registers clinic-visit handlers whose visits are rows in "wlmzorders", keyed by ddid and found
 * for the logged-in account through own. Signing in moves state 6 to 7 only on or after the visit
 * day, comparing yyyyMMdd strings. Cancelling from state 1, 6 or 9 sets state 3, unbooks the
 * visit's number, and for wlmzType 1 sets the matching "orders" row to state 3. Prepay without a
 * ddid books a free number and builds the visit through visit with type 2. Fast registration books
 * the hospital's first doctor for today with that doctor's next number of the day, and sets "zfzt"
 * to "1" when the fee parses to zero.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * The stand-in server's smart-clinic services (a part of the stand-in for the hospital platform's
 * API server, which can't be had): the patient's clinic visits (table "wlmzorders", in the
 * platform's pinyin fields, ddzt the state: 6 waiting to take, 7 waiting for the doctor, 3
 * cancelled), the number now called for some visits, signing in on or after the visit day,
 * cancelling (the number free again), the fee to pay before a visit (a hospital of payment type 2
 * books the slot there), the visits waiting for a doctor, the visit data (table "wlmzdatums")
 * and the fast online consultation at the hospital's fee, which books the hospital's first doctor.
 */
class MroomServices {

    static void add(final StandInServer server) {
        server.add("smarthos.wlmz.order.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> list = server.select("wlmzorders", "patId", call.pat().get("id"), "yyid", call.get("hosId"));
                // the latest visit day first, of one day the latest booking: the home's card shows the first
                Collections.sort(list, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int day = String.valueOf(b.get("jzrq")).compareTo(String.valueOf(a.get("jzrq")));
                        return day != 0 ? day : Long.compare(Long.parseLong(String.valueOf(b.get("id"))),
                                Long.parseLong(String.valueOf(a.get("id"))));
                    }
                });
                call.list = list;
            }
        });
        server.add("smarthos.wlmz.order.callnumber", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                Object ids = call.body.get("orderIds");
                for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<Object>()) {
                    Map<String, Object> order = server.first("wlmzorders", "ddid", id, "patId", patId);
                    if (order != null) {
                        Map<String, Object> number = new LinkedHashMap<String, Object>();
                        number.put("ddid", id);
                        number.put("callingNo", order.get("callingNo"));
                        list.add(number);
                    }
                }
                call.list = list;
            }
        });
        server.add("smarthos.wlmz.order.sign", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = own(server, call);
                if (!"6".equals(order.get("ddzt"))) {
                    throw new Failure(StandInServer.FAILED, "该订单不能签到");
                }
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if (String.valueOf(order.get("jzrq")).compareTo(today) > 0) {
                    throw new Failure(StandInServer.FAILED, "未到签到时间");
                }
                order.put("ddzt", "7");
            }
        });
        Service cancel = new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = own(server, call);
                String state = String.valueOf(order.get("ddzt"));
                if (!"1".equals(state) && !"6".equals(state) && !"9".equals(state)) {
                    throw new Failure(StandInServer.FAILED, "该订单不能取消");
                }
                order.put("ddzt", "3");
                // cancelling frees the number, and at a book-first hospital (type 1) its registration order
                Map<String, Object> num = order.get("numid") == null ? null : server.first("numbers", "id", order.get("numid"));
                if (num != null) {
                    num.put("booked", false);
                }
                Map<String, Object> registration = "1".equals(order.get("wlmzType"))
                        ? server.first("orders", "id", order.get("ddid"), "patId", order.get("patId")) : null;
                if (registration != null) {
                    registration.put("orderState", "3");
                }
            }
        };
        server.add("smarthos.wlmz.order.cancel", cancel);
        server.add("smarthos.wlmz.order.other.cancel", cancel);
        server.add("smarthos.wlmz.order.prepay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                // with no ddid the confirmation of a prepaying hospital (type 2) books its slot
                Map<String, Object> order = call.get("ddid") != null ? own(server, call) : null;
                if (order == null) {
                    Map<String, Object> num = server.first("numbers", "id", call.need("numid", "请选择号源"));
                    if (num == null || Boolean.TRUE.equals(num.get("booked"))) {
                        throw new Failure(StandInServer.FAILED, "该号源已被预约");
                    }
                    num.put("booked", true);
                    order = visit(server, "W" + System.nanoTime(), num, call.get("jzrid"),
                            call.pat().get("id"), call.get("jzkh"), "2");
                }
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("ddid", order.get("ddid"));
                pay.put("orderid", order.get("ddid"));
                pay.put("regfee", order.get("ghf"));
                pay.put("treatfee", order.get("ghf"));
                pay.put("idcard", order.get("zjhm"));
                pay.put("isWlmz", order.get("isWlmz"));
                call.obj = pay;
            }
        });
        server.add("smarthos.online.outpatient.waiting.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.pat();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> order : server.select("wlmzorders", "ksid", call.need("ksid", "科室id为空"),
                        "ysid", call.get("ysid"), "ddzt", "7")) {
                    Map<String, Object> waiting = new LinkedHashMap<String, Object>();
                    waiting.put("id", order.get("ddid"));
                    waiting.put("outpatientNo", order.get("yyxh"));
                    waiting.put("patId", order.get("patId"));
                    waiting.put("waitingStatus", "WAITING");
                    list.add(waiting);
                }
                call.list = list;
            }
        });
        server.add("smarthos.wlmz.datum.history", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = server.select("wlmzdatums", "patId", call.pat().get("id"));
                Map<String, Object> datum = rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(rows.size() - 1);
                datum.put("attaList", new ArrayList<Object>());
                call.obj = datum;
            }
        });
        server.add("smarthos.wlmz.datum.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                own(server, call);
                call.obj = server.insert("wlmzdatums", datum(call, call.pat().get("id")));
            }
        });
        server.add("smarthos.online.outpatient.price", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> hos = server.first("hospitals", "id", call.need("bookHosId", "请先选择医院"));
                if (hos == null) {
                    throw new Failure(StandInServer.FAILED, "该医院暂未开通网络门诊");
                }
                call.obj = fastFee(hos);
            }
        });
        server.add("smarthos.online.outpatient.register", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String hosId = call.need("bookHosId", "请先选择医院");
                Map<String, Object> pat = server.first("commpats", "id", call.need("compatId", "请先选择就诊人"), "patId", patId);
                List<Map<String, Object>> docs = server.select("doctors", "hosId", hosId);
                if (pat == null || docs.isEmpty()) {
                    throw new Failure(StandInServer.FAILED, pat == null ? "请先选择就诊人" : "该医院暂未开通网络门诊");
                }
                Map<String, Object> doc = docs.get(0);
                Map<String, Object> hos = server.first("hospitals", "id", hosId);
                Object fee = fastFee(hos);
                Map<String, Object> dept = server.first("depts", "id", doc.get("deptId"));
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("ddid", "W" + System.nanoTime());
                order.put("patId", patId);
                order.put("ddzt", "7");
                order.put("zfzt", Double.parseDouble(String.valueOf(fee)) == 0 ? "1" : "0");
                order.put("ghf", fee);
                order.put("yyid", hosId);
                order.put("yymc", hos.get("hosName"));
                order.put("ksid", doc.get("deptId"));
                order.put("ksmc", dept == null ? null : dept.get("deptName"));
                order.put("ysid", doc.get("id"));
                order.put("ysxm", doc.get("docName"));
                order.put("jzrq", today.replace("-", ""));
                order.put("hyrq", today);
                order.put("yylx", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "1" : "2");
                // the doctor's next number of the day
                order.put("yyxh", String.valueOf(server.select("wlmzorders", "ysid", doc.get("id"),
                        "jzrq", order.get("jzrq")).size() + 1));
                patient(order, pat);
                order.put("hzid", pat.get("id"));
                order.put("jzrid", pat.get("id"));
                order.put("jzkh", call.get("bind"));
                order.put("isWlmz", "4");
                server.insert("wlmzorders", order);
                Map<String, Object> datum = datum(call, patId);
                datum.put("ddid", order.get("ddid"));
                server.insert("wlmzdatums", datum);
                Map<String, Object> res = new LinkedHashMap<String, Object>();
                res.put("id", order.get("ddid"));
                res.put("bookHosId", hosId);
                res.put("bookDeptId", doc.get("deptId"));
                res.put("bookDocId", doc.get("id"));
                res.put("pay", "1".equals(order.get("zfzt")));
                call.obj = res;
            }
        });
    }

    /** The hospital's fee of a fast consultation, "0" when free. */
    private static String fastFee(Map<String, Object> hos) {
        return hos.get("fastFee") == null ? "0" : String.valueOf(hos.get("fastFee"));
    }

    /**
     * Keeps a booked number of a smart-clinic doctor as the patient's visit (state 6, waiting to
     * take; unpaid until paid or zero-paid) under the ddid, of the hospital's payment type.
     */
    static Map<String, Object> visit(StandInServer server, Object ddid, Map<String, Object> num, Object commpatId,
                                     Object patId, Object record, String wlmzType) {
        Map<String, Object> sch = server.first("schedules", "id", num.get("schid"));
        Map<String, Object> hos = server.first("hospitals", "id", sch.get("hosId"));
        Map<String, Object> dept = server.first("depts", "id", sch.get("deptId"));
        Map<String, Object> doc = server.first("doctors", "id", sch.get("docId"));
        Map<String, Object> pat = server.first("commpats", "id", commpatId, "patId", patId);
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("ddid", ddid);
        order.put("patId", patId);
        order.put("ddzt", "6");
        order.put("zfzt", "0");
        order.put("ghf", sch.get("fee"));
        order.put("yyid", sch.get("hosId"));
        order.put("yymc", hos.get("hosName"));
        order.put("ksid", sch.get("deptId"));
        order.put("ksmc", dept.get("deptName"));
        order.put("ysid", sch.get("docId"));
        order.put("ysxm", doc == null ? null : doc.get("docName"));
        order.put("jzrq", String.valueOf(sch.get("schdate")).replace("-", ""));
        order.put("hyrq", sch.get("schdate"));
        order.put("yylx", sch.get("ampm"));
        patient(order, pat);
        order.put("hzid", commpatId);
        order.put("jzrid", commpatId);
        order.put("jzkh", record);
        order.put("numid", num.get("id"));
        order.put("yyxh", num.get("numNo"));
        order.put("isWlmz", "1");
        order.put("wlmzType", wlmzType);
        return server.insert("wlmzorders", order);
    }

    /** The patient's name, sex, age and ID number on a visit. */
    private static void patient(Map<String, Object> order, Map<String, Object> pat) {
        order.put("patname", pat == null ? null : pat.get("commpatName"));
        order.put("sex", pat == null ? null : "M".equals(pat.get("commpatGender")) ? "男" : "女");
        order.put("age", pat == null ? null : MpatcardServices.age(pat));
        order.put("zjhm", pat == null ? null : pat.get("commpatIdcard"));
    }

    /** The visit data (complaint, histories, images) that the request carries. */
    private static Map<String, Object> datum(Call call, Object patId) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("patId", patId);
        row.put("ddid", call.get("ddid"));
        for (String field : new String[]{"diseaseDescription", "presentingComplaint", "pastHistory",
                "familyHistory", "allergyHistory", "attaIdList"}) {
            row.put(field, call.body.get(field));
        }
        return row;
    }

    /** The logged-in patient's visit named by the request's ddid. */
    private static Map<String, Object> own(StandInServer server, Call call) throws Failure {
        Map<String, Object> order = server.first("wlmzorders", "ddid", call.need("ddid", "订单不存在"),
                "patId", call.pat().get("id"));
        if (order == null) {
            throw new Failure(StandInServer.FAILED, "订单不存在");
        }
        return order;
    }
}
