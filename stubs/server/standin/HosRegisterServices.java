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
 * The stand-in server's registration services (a part of the stand-in for the hospital platform's
 * API server, which can't be had): the hospitals that take bookings, a hospital's departments
 * grouped by "deptGroup" with their schedule state, a department's (or the hospital's) doctors with their schedules
 * (table "schedules", dates kept as yyyy-MM-dd; a department's own 普通号 schedule has docId "0", no
 * doctor) and a schedule's free numbers (table "numbers") booking one (table "orders"), the patient's orders, cancelling one (its number
 * is free again), the fee to pay when taking the number; the unpaid clinic items of a record
 * number (table "clinicitems", grouped by visit), one item's costs, and settling the picked
 * items (table "clinicpays"); paying a clinic bill or a registration order opens a payment
 * ("payments"), and the bill or order is paid once that payment is PAID; an order of no fee (a
 * registration or a smart-clinic visit) is paid at once.
 */
class HosRegisterServices {

    static void add(final StandInServer server) {
        server.add("smarthos.yygh.ApiPlatBaseService.areaHosList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String city = call.get("cityid");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.rows("hospitals")) {
                    if (city != null && city.length() >= 4
                            && !String.valueOf(row.get("areaCode")).startsWith(city.substring(0, 4))) {
                        continue;
                    }
                    Map<String, Object> hos = new LinkedHashMap<String, Object>();
                    hos.put("yyid", row.get("id"));
                    hos.put("yymc", row.get("hosName"));
                    hos.put("yydz", row.get("hosAddress"));
                    hos.put("yydj", row.get("hosLevel"));
                    hos.put("isWlzmType", row.get("isWlzmType"));
                    list.add(hos);
                }
                call.list = list;
            }
        });
        server.add("smarthos.yygh.ApiDepartmentService.oneClassDepartmentList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String hosId = call.need("hosId", "医院id为空");
                String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> row : server.select("depts", "hosId", hosId)) {
                    String group = String.valueOf(row.get("deptGroup"));
                    Map<String, Object> brief = groups.get(group);
                    if (brief == null) {
                        brief = new LinkedHashMap<String, Object>();
                        brief.put("id", group);
                        brief.put("deptName", group);
                        brief.put("subDeptList", new ArrayList<Object>());
                        groups.put(group, brief);
                    }
                    Map<String, Object> minor = new LinkedHashMap<String, Object>();
                    minor.put("ksid", row.get("id"));
                    minor.put("deptName", row.get("deptName"));
                    minor.put("yyid", hosId);
                    minor.put("kspbzt", open(server, row.get("id"), null) ? "1" : "0");
                    minor.put("todayKspbzt", open(server, row.get("id"), today) ? "1" : "0");
                    ((List<Object>) brief.get("subDeptList")).add(minor);
                }
                call.list = new ArrayList<Object>(groups.values());
            }
        });
        server.add("smarthos.yygh.ApiDoctorService.pblist", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String hosId = call.need("hosId", "医院id为空");
                String deptId = call.get("deptId");
                String date = call.get("date");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> doc : server.select("doctors", "deptId", deptId, "hosId", hosId)) {
                    Map<String, Object> vo = doctorSchemes(server, doc, date);
                    if (vo != null) {
                        list.add(vo);
                    }
                }
                for (Map<String, Object> dept : server.select("depts", "id", deptId, "hosId", hosId)) {
                    Map<String, Object> vo = server.first("schedules", "deptId", dept.get("id"), "docId", "0") == null
                            ? null : doctorSchemes(server, desk(dept), date);
                    if (vo != null) {
                        list.add(vo);
                    }
                }
                call.list = list;
            }
        });
        server.add("smarthos.user.book.doc.list.new", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> doc : server.select("doctors", "id", call.get("bookDocId"), "online", true)) {
                    Map<String, Object> point = HosServices.doctor(server, doc);
                    point.put("bookHosName", point.get("hosName"));
                    list.add(point);
                }
                call.list = list;
            }
        });
        server.add("smarthos.yygh.ApiDoctorService.yspbinfo", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> doc = server.first("doctors", "id", call.need("docId", "医生id为空"));
                if (doc == null) {
                    throw new Failure(StandInServer.FAILED, "医生不存在");
                }
                call.obj = doctorSchemes(server, doc, null);
            }
        });
        server.add("smarthos.yygh.ApiDepartmentService.kspbinfo", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> dept = server.first("depts", "id", call.need("deptId", "科室id为空"), "hosId", call.get("hosId"));
                if (dept == null) {
                    throw new Failure(StandInServer.FAILED, "科室不存在");
                }
                call.obj = doctorSchemes(server, desk(dept), null);
            }
        });
        book(server, "smarthos.yygh.apiOrderService.prePayment", true, "numid");
        book(server, "smarthos.yygh.apiOrderService.register", false, "patnumid");
        server.add("smarthos.yygh.apiOrderService.orderList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                settle(server);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                String one = call.get("orderid") != null ? call.get("orderid") : call.get("id");
                for (Map<String, Object> order : server.select("orders", "patId", pat.get("id"), "hosId", call.get("hosId"), "id", one)) {
                    list.add(0, bespeak(server, order));
                }
                call.list = list;
            }
        });
        server.add("smarthos.yygh.apiOrderService.cancel", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = own(server, call);
                if (!"1".equals(order.get("orderState")) && !"7".equals(order.get("orderState"))) {
                    throw new Failure(StandInServer.FAILED, "该订单不能取消");
                }
                order.put("orderState", "3");
                server.first("numbers", "id", order.get("numId")).put("booked", false);
            }
        });
        server.add("smarthos.yygh.apiOrderService.take", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = own(server, call);
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("ddid", order.get("id"));
                pay.put("regfee", order.get("fee"));
                pay.put("treatfee", order.get("fee"));
                call.obj = pay;
            }
        });
        server.add("smarthos.yygh.ApiHosPayService.clinicPayList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Map<String, Object>> visits = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> item : unpaid(server, call)) {
                    String key = item.get("costdate") + "/" + item.get("deptname");
                    Map<String, Object> visit = visits.get(key);
                    if (visit == null) {
                        visit = new LinkedHashMap<String, Object>();
                        visit.put("costdate", item.get("costdate"));
                        visit.put("deptname", item.get("deptname"));
                        visit.put("list", new ArrayList<Object>());
                        visits.put(key, visit);
                    }
                    Map<String, Object> info = new LinkedHashMap<String, Object>(item);
                    info.put("payInfo", payInfo(info.remove("costs"), item));
                    ((List<Object>) visit.get("list")).add(info);
                }
                call.list = new ArrayList<Object>(visits.values());
            }
        });
        server.add("smarthos.yygh.ApiHosPayService.clinicPayDetails", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> item = server.first("clinicitems", "hosPatid", call.need("hosPatid", "该就诊人没有绑定病案号"),
                        "identificationnumber", call.need("identificationnumber", "收费号为空"));
                if (item == null) {
                    throw new Failure(StandInServer.FAILED, "缴费项目不存在");
                }
                call.obj = payInfo(item.get("costs"), item);
            }
        });
        server.add("smarthos.yygh.ApiHosPayService.clinicPayPreSettlement", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String numbers = call.need("identificationNumbers", "请选择缴费项目");
                List<String> picked = java.util.Arrays.asList(numbers.split(","));
                double amount = 0;
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> item : unpaid(server, call)) {
                    if (picked.contains(String.valueOf(item.get("identificationnumber")))) {
                        amount += Double.parseDouble(String.valueOf(item.get("totalcost")));
                        items.add(item.get("id"));
                    }
                }
                if (items.isEmpty()) {
                    throw new Failure(StandInServer.FAILED, "请选择缴费项目");
                }
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("items", items);
                pay.put("amount", String.format("%.2f", amount));
                server.insert("clinicpays", pay);
                Map<String, Object> settled = new LinkedHashMap<String, Object>();
                settled.put("ddid", pay.get("id"));
                settled.put("amount", pay.get("amount"));
                call.obj = settled;
            }
        });
        server.add("smarthos.yygh.ApiHosPayService.clinicPay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> bill = server.first("clinicpays", "id", call.need("ddid", "订单id为空"));
                if (bill == null) {
                    throw new Failure(StandInServer.FAILED, "订单不存在");
                }
                settle(server);
                if (Boolean.TRUE.equals(bill.get("paid"))) {
                    throw new Failure(StandInServer.FAILED, "订单已支付");
                }
                call.extra.put("keyword", pay(server, "clinicpays", bill.get("id"), bill.get("amount"),
                        "3".equals(call.need("payType", "请选择支付方式"))));
            }
        });
        server.add("smarthos.yygh.apiOrderService.pay", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> order = server.first("orders", "id", call.need("ddid", "订单id为空"),
                        "patId", call.pat().get("id"));
                if (order == null) {
                    throw new Failure(StandInServer.FAILED, "订单不存在");
                }
                settle(server);
                if (Boolean.TRUE.equals(order.get("paid")) || !unpaidState(order).equals(order.get("orderState"))) {
                    throw new Failure(StandInServer.FAILED, "该订单不需支付");
                }
                call.extra.put("keyword", pay(server, "orders", order.get("id"), order.get("fee"),
                        "3".equals(call.need("paytype", "请选择支付方式"))));
            }
        });
        server.add("smarthos.pay.zero.submit", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String id = call.need("orderId", "订单id为空");
                // type 3 a registration order; the other types are the smart clinic's visits
                boolean registration = "3".equals(call.get("orderType"));
                Map<String, Object> order = registration ? server.first("orders", "id", id, "patId", patId)
                        : server.first("wlmzorders", "ddid", id, "patId", patId);
                if (order == null) {
                    throw new Failure(StandInServer.FAILED, "订单不存在");
                }
                settle(server);
                Object fee = order.get(registration ? "fee" : "ghf");
                if (Double.parseDouble(String.valueOf(fee)) != 0) {
                    throw new Failure(StandInServer.FAILED, "该订单需要支付");
                }
                if (registration ? Boolean.TRUE.equals(order.get("paid"))
                        || !unpaidState(order).equals(order.get("orderState")) : "1".equals(order.get("zfzt"))) {
                    throw new Failure(StandInServer.FAILED, "该订单不需支付");
                }
                Map<String, Object> payment = new LinkedHashMap<String, Object>();
                payment.put("bill", registration ? "orders" : "wlmzorders");
                payment.put("billId", order.get("id"));
                payment.put("tradeChannel", "ZERO");
                payment.put("totalFee", fee);
                payment.put("status", "PAID");
                server.insert("payments", payment);
                if (registration) {
                    settle(server);
                } else {
                    order.put("zfzt", "1");
                }
            }
        });
        server.add("smarthos.yygh.ApiNumberService.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> sch = server.first("schedules", "id", call.need("schid", "排班id为空"));
                if (sch == null) {
                    throw new Failure(StandInServer.FAILED, "排班不存在");
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("numbers", "schid", sch.get("id"), "booked", false)) {
                    Map<String, Object> num = new LinkedHashMap<String, Object>();
                    num.put("numid", row.get("id"));
                    num.put("numno", row.get("numNo"));
                    num.put("numdate", String.valueOf(sch.get("schdate")).replace("-", ""));
                    num.put("numtime", row.get("time"));
                    list.add(num);
                }
                call.list = list;
            }
        });
    }

    /**
     * Books a free number for the logged-in patient: type 1 (same day) waits for payment, type 2
     * (appointment) is registered at once with a password to take the number. The number is taken
     * and the order kept in the table "orders".
     */
    private static void book(final StandInServer server, String service, final boolean pay, final String numField) {
        server.add(service, new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                Map<String, Object> num = server.first("numbers", "id", call.need(numField, "请选择号源"));
                if (num == null || Boolean.TRUE.equals(num.get("booked"))) {
                    throw new Failure(StandInServer.FAILED, "该号源已被预约");
                }
                Map<String, Object> sch = server.first("schedules", "id", num.get("schid"));
                num.put("booked", true);
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("patId", pat.get("id"));
                order.put("commpatId", call.get("patvisitid"));
                order.put("recordNumber", call.get("jzkh"));
                order.put("hosId", call.get("orgid"));
                order.put("numId", num.get("id"));
                order.put("schId", sch.get("id"));
                order.put("schtype", pay ? "2" : "1");
                order.put("orderState", pay ? "7" : "1");
                order.put("fee", sch.get("fee"));
                server.insert("orders", order);
                order.put("hisOrderId", "HIS" + order.get("id"));
                order.put("qhmm", pay ? null : String.valueOf(100000 + Long.parseLong((String) order.get("id"))));
                Map<String, Object> vo = new LinkedHashMap<String, Object>();
                vo.put("ddid", order.get("id"));
                vo.put("orderid", order.get("id"));
                vo.put("hisOrderId", order.get("hisOrderId"));
                vo.put("regfee", sch.get("fee"));
                vo.put("treatfee", sch.get("fee"));
                vo.put("qhmm", order.get("qhmm"));
                // a booking at a hospital whose smart clinic books before paying (type 1) is its visit too
                Map<String, Object> hos = server.first("hospitals", "id", sch.get("hosId"));
                if (hos != null && "1".equals(hos.get("isWlzmType"))) {
                    MroomServices.visit(server, order.get("id"), num, call.get("patvisitid"), pat.get("id"), call.get("jzkh"), "1");
                }
                call.obj = vo;
            }
        });
    }

    /**
     * An order as the app's order row: an appointment carries "orderid", a same-day order "id"
     * (with the seconds left to pay).
     */
    private static Map<String, Object> bespeak(StandInServer server, Map<String, Object> order) {
        Map<String, Object> sch = server.first("schedules", "id", order.get("schId"));
        Map<String, Object> num = server.first("numbers", "id", order.get("numId"));
        Map<String, Object> doc = server.first("doctors", "id", sch.get("docId"));
        Map<String, Object> dept = server.first("depts", "id", sch.get("deptId"));
        Map<String, Object> hos = server.first("hospitals", "id", sch.get("hosId"));
        Map<String, Object> commpat = server.first("commpats", "id", order.get("commpatId"));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        boolean day = "2".equals(order.get("schtype"));
        row.put(day ? "id" : "orderid", order.get("id"));
        row.put("ddid", order.get("id"));
        row.put("orgid", sch.get("hosId"));
        row.put("hospitalname", hos == null ? null : hos.get("hosName"));
        row.put("patid", order.get("recordNumber"));//病人在医院的id: the record number
        row.put("jzrid", order.get("commpatId"));
        row.put("patname", commpat == null ? null : commpat.get("commpatName"));
        row.put("age", commpat == null ? null : MpatcardServices.age(commpat));
        row.put("sex", commpat == null ? null : "M".equals(commpat.get("commpatGender")) ? "男"
                : "F".equals(commpat.get("commpatGender")) ? "女" : null);
        row.put("idcard", commpat == null ? null : commpat.get("commpatIdcard"));
        row.put("mobileno", commpat == null ? null : commpat.get("commpatMobile"));
        row.put("deptid", sch.get("deptId"));
        row.put("deptname", dept == null ? null : dept.get("deptName"));
        row.put("docid", sch.get("docId"));
        row.put("docname", doc == null ? null : doc.get("docName"));
        row.put("schid", sch.get("id"));
        row.put("numid", order.get("numId"));
        row.put("numno", num == null ? null : num.get("numNo"));
        row.put("numtime", num == null ? null : num.get("time"));
        row.put("numdate", String.valueOf(sch.get("schdate")).replace("-", ""));
        row.put("ampm", sch.get("ampm"));
        row.put("treatfee", order.get("fee"));
        row.put("regfee", order.get("fee"));
        row.put("qhmm", order.get("qhmm"));
        row.put("orderState", order.get("orderState"));
        row.put("remainTime", day && "7".equals(order.get("orderState")) ? "300" : null);
        return row;
    }

    /**
     * Opens the payment of a bill (table "payments"; it stays UNPAID until the pay provider, which
     * can't be had here, reports it PAID) and gives its pay id: for Alipay the payment's number,
     * for WeChat the JSON of the pay request.
     */
    static String pay(StandInServer server, String bill, Object billId, Object amount, boolean wechat) {
        Map<String, Object> payment = new LinkedHashMap<String, Object>();
        payment.put("bill", bill);
        payment.put("billId", billId);
        payment.put("tradeChannel", wechat ? "WECHATAPP" : "ALIPAY");
        payment.put("totalFee", amount);
        payment.put("status", "UNPAID");
        String id = (String) server.insert("payments", payment).get("id");
        // The WeChat pay request uses the payment's own id as prepayid, sign and nonceStr, and no
        // WeChat Pay order is created. Real WeChat Pay issues its own prepay id for an order
        // placed with it, and expects a signature computed over the request's fields and a random
        // nonce string.
        return !wechat ? id : "{\"prepayid\":\"" + id + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                + "\",\"sign\":\"" + id + "\",\"nonceStr\":\"" + id + "\"}";
    }

    /** Whether a payment of the bill is PAID. */
    static boolean paid(StandInServer server, String bill, Object billId) {
        return server.first("payments", "bill", bill, "billId", billId, "status", "PAID") != null;
    }

    /**
     * Books the payments reported PAID: a settled clinic bill pays its items, a paid registration
     * order is registered (an appointment goes from 1 to 7, a same-day order from 7 to 1).
     */
    private static void settle(StandInServer server) {
        for (Map<String, Object> bill : server.rows("clinicpays")) {
            if (!Boolean.TRUE.equals(bill.get("paid")) && paid(server, "clinicpays", bill.get("id"))) {
                bill.put("paid", true);
                for (Object item : (List<?>) bill.get("items")) {
                    server.first("clinicitems", "id", item).put("paid", true);
                }
            }
        }
        for (Map<String, Object> order : server.rows("orders")) {
            if (!Boolean.TRUE.equals(order.get("paid")) && paid(server, "orders", order.get("id"))
                    && unpaidState(order).equals(order.get("orderState"))) {
                order.put("paid", true);
                order.put("orderState", "2".equals(order.get("schtype")) ? "1" : "7");
            }
        }
    }

    /** The state of an order that waits for payment: 7 for a same-day order, 1 for an appointment. */
    private static String unpaidState(Map<String, Object> order) {
        return "2".equals(order.get("schtype")) ? "7" : "1";
    }

    /** An item's costs as the app's PayInfo. */
    private static Map<String, Object> payInfo(Object costs, Map<String, Object> item) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("deptname", item.get("deptname"));
        info.put("docname", item.get("docname"));
        info.put("totalcost", item.get("totalcost"));
        info.put("list", costs);
        return info;
    }

    /** The unpaid clinic items of the record number "hosPatid" at the hospital "orgid". */
    private static List<Map<String, Object>> unpaid(StandInServer server, Call call) throws Failure {
        settle(server);
        return server.select("clinicitems", "hosId", call.need("orgid", "请先选择医院"),
                "hosPatid", call.need("hosPatid", "该就诊人没有绑定病案号"), "paid", false);
    }

    /** The logged-in patient's order that the call names by "orderid" (or "id"). */
    private static Map<String, Object> own(StandInServer server, Call call) throws Failure {
        Map<String, Object> pat = call.pat();
        String id = call.get("orderid") != null ? call.get("orderid") : call.get("id");
        Map<String, Object> order = server.first("orders", "id", id, "patId", pat.get("id"));
        if (id == null || order == null) {
            throw new Failure(StandInServer.FAILED, "订单不存在");
        }
        return order;
    }

    /**
     * A doctor (or a department's desk) as the app's YyghYyysVo, with its schedules in its department
     * on the day yyyyMMdd (null when there are none), or with all of them for a null day.
     */
    private static Map<String, Object> doctorSchemes(StandInServer server, Map<String, Object> doc, String date) {
        Map<String, Object> dept = server.first("depts", "id", doc.get("deptId"));
        Map<String, Object> hos = server.first("hospitals", "id", doc.get("hosId"));
        List<Map<String, Object>> schemes = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sch : server.select("schedules", "docId", doc.get("id"), "deptId", doc.get("deptId"))) {
            String schdate = String.valueOf(sch.get("schdate")).replace("-", "");
            if (date == null || date.equals(schdate)) {
                schemes.add(scheme(sch, schdate, doc, dept));
            }
        }
        if (date != null && schemes.isEmpty()) {
            return null;
        }
        Map<String, Object> vo = new LinkedHashMap<String, Object>();
        vo.put("yyid", doc.get("hosId"));
        vo.put("yymc", hos == null ? null : hos.get("hosName"));
        vo.put("ysid", doc.get("id"));
        vo.put("ysxm", doc.get("docName"));
        vo.put("ysxb", doc.get("docGender"));
        vo.put("yszc", doc.get("docTitle"));
        vo.put("goodat", doc.get("docGoodat"));
        vo.put("ysjs", doc.get("docGoodat"));
        vo.put("ksid", doc.get("deptId"));
        vo.put("ksmc", dept == null ? null : dept.get("deptName"));
        Map<String, Object> his = new LinkedHashMap<String, Object>();
        his.put("ksid", doc.get("deptId"));
        his.put("ksmc", vo.get("ksmc"));
        his.put("ysmc", doc.get("docName"));
        his.put("schemeList", schemes);
        vo.put("deptSchemeList", Collections.singletonList(his));
        return vo;
    }

    /** A department's own 普通号 as a doctor row of id "0" (no doctor), for doctorSchemes. */
    private static Map<String, Object> desk(Map<String, Object> dept) {
        Map<String, Object> desk = new LinkedHashMap<String, Object>();
        desk.put("id", "0");
        desk.put("hosId", dept.get("hosId"));
        desk.put("deptId", dept.get("id"));
        return desk;
    }

    /** Whether the department has an open schedule (on the day, or on any day for null). */
    private static boolean open(StandInServer server, Object deptId, String day) {
        return !server.select("schedules", "deptId", deptId, "schdate", day, "schstate", "1").isEmpty();
    }

    /** A schedule row as the app's WsScheme; the app reads schstate "0" as bookable. */
    private static Map<String, Object> scheme(Map<String, Object> sch, String schdate,
                                              Map<String, Object> doc, Map<String, Object> dept) {
        Map<String, Object> scheme = new LinkedHashMap<String, Object>();
        scheme.put("schid", sch.get("id"));
        scheme.put("orgid", sch.get("hosId"));
        scheme.put("deptid", sch.get("deptId"));
        scheme.put("deptname", dept == null ? null : dept.get("deptName"));
        scheme.put("docid", doc.get("id"));
        scheme.put("docname", doc.get("docName"));
        scheme.put("schdate", schdate);
        scheme.put("ampm", sch.get("ampm"));
        scheme.put("regfee", sch.get("fee"));
        scheme.put("fee", sch.get("fee"));
        scheme.put("schstate", "1".equals(sch.get("schstate")) ? "0" : "1");
        return scheme;
    }
}
