package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's inpatient services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the stays of a patient in a hospital (table "inpatients"), the
 * deposit recharge, which opens an unpaid order in "inpatientpays" (the payment itself is the
 * billing stand-in's, which answers unpaid), the paid recharges, and the costs of one day
 * ("inpatientcosts"); and the queues of the clinics (table "callqueues": the number being called
 * and the last one given) with the patients' numbers in them ("callnumbers"), where a patient turns
 * the call reminder of a number on or off; the logged-in patient's check and lab test orders
 * ("examapplies"); a patient's examination reports ("examreports"), lab test reports
 * ("assayreports"), the rows of a lab test ("assayitems") and physical-exam reports
 * ("medicalreports"), by hospital and the patient's record;
 * the symptom guide: body parts by sex ("guideparts"), their symptoms ("guidesymptoms"), a symptom's
 * accompanying symptoms ("guidedetails"), the departments recommended for a symptom or for the
 * accompanying symptoms checked ("guidedepts"), and a hospital's departments of a standard
 * department group ("minordepts").
 */
class HosCareServices {

    private static final String CALL = "smarthos.yygh.ApiWfCallService.";
    private static final String GOLD = "smarthos.yygh.ApiPrepaidInpatientGoldService.";

    static void add(final StandInServer server) {
        server.add(GOLD + "queryInhospitalRecord", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String idcard = call.need("idcard", "证件号码为空");
                List<Map<String, Object>> stays = server.select("inpatients", "orgid", call.get("orgid"),
                        "idcard", idcard);
                // the stay in hospital first, then the later ones
                Collections.sort(stays, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int state = String.valueOf(a.get("inhospitalstatus")).compareTo(
                                String.valueOf(b.get("inhospitalstatus")));
                        return state != 0 ? state : String.valueOf(b.get("begintime")).compareTo(
                                String.valueOf(a.get("begintime")));
                    }
                });
                call.list = stays;
            }
        });
        server.add(GOLD + "recharge", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String number = call.need("inhospitalrecordnumber", "住院号为空");
                Map<String, Object> stay = server.first("inpatients", "orgid", call.get("orgid"),
                        "idcard", call.get("idcard"), "inhospitalrecordnumber", number);
                if (stay == null || !"0".equals(stay.get("inhospitalstatus"))) {
                    throw new Failure(StandInServer.FAILED, "没有在院记录");
                }
                double amount = amount(call.get("payamount"));
                if (amount <= 0) {
                    throw new Failure(StandInServer.FAILED, "缴费金额有误");
                }
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("orgid", stay.get("orgid"));
                order.put("idcard", stay.get("idcard"));
                order.put("inhospitalrecordnumber", number);
                order.put("payamount", String.format("%.2f", amount));
                order.put("paytype", call.get("paytype"));
                order.put("paid", false);
                server.insert("inpatientpays", order);
                // the pay id: for Alipay the payment's number, for WeChat the JSON of its pay request
                order.put("keyword", HosRegisterServices.pay(server, "inpatientpays", order.get("id"),
                        order.get("payamount"), "3".equals(call.get("paytype"))));
                call.extra.put("keyword", order.get("keyword"));
            }
        });
        server.add(GOLD + "queryRechargeRecord", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String idcard = call.get("patientidentitycardnumber");
                if (idcard == null) {
                    idcard = call.need("idcard", "证件号码为空");
                }
                Map<String, Object> records = new LinkedHashMap<String, Object>();
                records.put("paymentrecord", server.select("inpatientpays", "orgid", call.get("orgid"),
                        "idcard", idcard, "paid", true));
                call.obj = records;
            }
        });
        server.add(GOLD + "queryDailyCost", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> items = server.select("inpatientcosts", "orgid", call.get("orgid"),
                        "idcard", call.need("idcard", "证件号码为空"),
                        "costdate", call.need("costdate", "日期为空"));
                double total = 0;
                for (Map<String, Object> item : items) {
                    total += amount(String.valueOf(item.get("itemamount")));
                }
                Map<String, Object> day = new LinkedHashMap<String, Object>();
                day.put("costdate", call.get("costdate"));
                day.put("totalamount", String.format("%.2f", total));
                day.put("details", items);
                call.obj = day;
            }
        });
        server.add("smarthos.yygh.ApiDepartmentService.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("depts", "hosId", call.get("hosId"));
            }
        });
        server.add(CALL + "myCall", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> number : server.select("callnumbers",
                        "idcard", call.need("idcard", "证件号码为空"))) {
                    Map<String, Object> queue = server.first("callqueues", "id", number.get("queueId"),
                            "hosId", call.get("hosId"));
                    if (queue != null) {
                        Map<String, Object> info = callInfo(queue);
                        info.put("ghnumber", number.get("ghnumber"));
                        info.put("beforenum", String.valueOf(number(number.get("ghnumber"))
                                - number(queue.get("newnumber"))));
                        info.put("remindnum", number.get("remindnum"));
                        calls.add(info);
                    }
                }
                call.list = calls;
            }
        });
        server.add(CALL + "expertCall", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = queues(server, call.get("hosId"), "EXPERT", call.need("deptid", "科室为空"));
            }
        });
        server.add(CALL + "upexpertCall", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = queues(server, call.get("hosId"), "COMMON", null);
            }
        });
        server.add(CALL + "remind", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> number = null;
                for (Map<String, Object> row : server.select("callnumbers", "idcard", call.get("idcard"))) {
                    Map<String, Object> queue = server.first("callqueues", "id", row.get("queueId"),
                            "hosId", call.get("hosid"), "deptid", call.get("deptid"), "docid", call.get("docid"));
                    if (queue != null && ("2".equals(call.get("type"))
                            || String.valueOf(row.get("ghnumber")).equals(call.get("ghnumber")))) {
                        if ("1".equals(call.get("type"))
                                && number(row.get("ghnumber")) <= number(queue.get("newnumber"))) {
                            throw new Failure(StandInServer.FAILED, "已到号，无法提醒");
                        }
                        number = row;
                    }
                }
                if (number == null) {
                    throw new Failure(StandInServer.FAILED, "没有找到您的叫号");
                }
                number.put("remindnum", "1".equals(call.get("type")) ? call.need("remind", "提醒号数为空") : null);
            }
        });
        server.add("smarthos.inspection.apply.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = server.select("examapplies", "patId", call.pat().get("id"),
                        "type", call.need("type", "类型为空"));
                int page = Math.max(1, number(call.get("page")));
                int limit = Math.max(1, number(call.get("limit")));
                call.list = new ArrayList<Map<String, Object>>(rows.subList(Math.min(rows.size(), (page - 1) * limit),
                        Math.min(rows.size(), page * limit)));
                call.page = new LinkedHashMap<String, Object>();
                call.page.put("page", page);
                call.page.put("pageSize", limit);
                call.page.put("totalPage", (rows.size() + limit - 1) / limit);
                call.page.put("totalCount", rows.size());
            }
        });
        server.add("smarthos.inspection.apply.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = server.first("examapplies", "patId", call.pat().get("id"),
                        "id", call.need("id", "检查单为空"));
                if (call.obj == null) {
                    throw new Failure(StandInServer.FAILED, "没有找到检查单");
                }
            }
        });
        server.add("smarthos.yygh.ApiReportService.inspectList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("examreports", "hosId", call.get("hosId"),
                        "hosPatid", call.need("hosPatid", "病案号为空"), "id", call.get("id"));
            }
        });
        server.add("smarthos.yygh.ApiReportService.assayList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("assayreports", "hosId", call.get("hosId"),
                        "hosPatid", call.need("hosPatid", "病案号为空"), "id", call.get("id"));
            }
        });
        server.add("smarthos.yygh.ApiReportService.assayDetail", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("assayitems", "hosId", call.get("hosId"),
                        "assayno", call.need("assayno", "检验单号为空"));
            }
        });
        server.add("smarthos.yygh.ApiReportService.medicalList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("medicalreports", "hosId", call.get("hosId"),
                        "hosPatid", call.need("hosPatid", "病案号为空"), "id", call.get("id"));
            }
        });
        server.add("smarthos.guide.part.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String sex = call.need("sex", "请选择性别");
                List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> part : server.rows("guideparts")) {
                    if ("0".equals(part.get("partSex")) || sex.equals(part.get("partSex"))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>(part);
                        row.put("partSex", sex);
                        parts.add(row);
                    }
                }
                call.list = parts;
            }
        });
        server.add("smarthos.guide.symptom.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> symptoms = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> symptom : server.select("guidesymptoms",
                        "partId", call.need("partId", "请选择部位"))) {
                    Object gender = symptom.get("gender");
                    if (gender == null || gender.equals(call.get("gender"))) {
                        symptoms.add(symptom);
                    }
                }
                call.list = symptoms;
            }
        });
        server.add("smarthos.guide.symptom.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("guidedetails", "symId", call.need("symId", "请选择症状"));
            }
        });
        server.add("smarthos.guide.dept.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object ids = call.body.get("detailId");
                List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
                if (ids instanceof List && !((List<?>) ids).isEmpty()) {
                    for (Object id : (List<?>) ids) {
                        for (Map<String, Object> dept : server.select("guidedepts", "detailId", id)) {
                            if (!depts.contains(dept)) {
                                depts.add(dept);
                            }
                        }
                    }
                } else {
                    for (Map<String, Object> dept : server.select("guidedepts",
                            "symId", call.need("symId", "请选择症状"))) {
                        if (dept.get("detailId") == null) {
                            depts.add(dept);
                        }
                    }
                }
                call.list = depts;
            }
        });
        server.add("smarthos.yygh.ApiDepartmentService.secondClassDepartmentList", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("minordepts", "yyid", call.get("hosId"),
                        "deptcode", call.need("deptcode", "科室编码为空"));
            }
        });
    }

    /** The queues of a hospital of a kind (and of a department), as the app's call info. */
    private static List<Map<String, Object>> queues(StandInServer server, String hosId, String kind, String deptId) {
        List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> queue : server.select("callqueues", "hosId", hosId, "kind", kind,
                "deptid", deptId)) {
            Map<String, Object> info = callInfo(queue);
            info.put("ghnumber", "");
            info.put("beforenum", String.valueOf(number(queue.get("lastnumber")) - number(queue.get("newnumber"))));
            calls.add(info);
        }
        return calls;
    }

    private static Map<String, Object> callInfo(Map<String, Object> queue) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (String field : new String[]{"deptid", "deptname", "docid", "docname", "visitdate", "newnumber"}) {
            info.put(field, queue.get(field));
        }
        return info;
    }

    private static int number(Object text) {
        try {
            return Integer.parseInt(String.valueOf(text));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
