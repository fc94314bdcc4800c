/*
 * Registers handlers on the server for an account's patients, their record numbers per hospital,
 * the hospitals' files of people found by ID number, and delivery addresses, all kept as rows in
 * the server's named tables through select, first and insert. A patient view copies the row and
 * adds an age, taken from the birthday or else from an 18-digit ID number, and the count of
 * distinct hospitals holding a record number for that patient. Adding a patient rejects an ID
 * number the account already has. The account's first address, or one flagged as default, clears
 * the default flag on its other addresses. Binding without a record number makes one from "H", the
 * hospital id and the patient id.
 */
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's patient services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the account's patients ("commpats"), the record numbers (病案号)
 * bound to them per hospital ("hiscards"), the hospitals' own files of people, found by ID
 * number ("hispats"), and the account's delivery addresses ("addresses"; one default).
 */
class MpatcardServices {

    static void add(final StandInServer server) {
        server.add("smarthos.user.commpat.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> pat : server.select("commpats", "patId", call.pat().get("id"))) {
                    list.add(view(server, pat));
                }
                call.list = list;
            }
        });
        server.add("smarthos.user.pat.address.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("addresses", "patId", call.pat().get("id"));
            }
        });
        server.add("smarthos.user.pat.address.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("name", call.need("name", "请输入收货人"));
                row.put("mobile", call.need("mobile", "请输入手机号"));
                row.put("areaName", call.need("areaName", "请输入收货地址"));
                row.put("address", call.need("address", "请输入收货地址"));
                boolean isDefault = Boolean.TRUE.equals(call.body.get("isDefault"))
                        || server.select("addresses", "patId", patId).isEmpty();
                if (isDefault) {
                    for (Map<String, Object> other : server.select("addresses", "patId", patId)) {
                        other.put("isDefault", false);
                    }
                }
                row.put("isDefault", isDefault);
                call.obj = server.insert("addresses", row);
            }
        });
        server.add("smarthos.user.commpat.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String idcard = call.need("commpatIdcard", "请输入证件号");
                if (server.first("commpats", "patId", patId, "commpatIdcard", idcard) != null) {
                    throw new Failure(StandInServer.FAILED, "该就诊人已存在");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("self", false);
                row.put("commpatName", call.need("commpatName", "请输入姓名"));
                row.put("commpatMobile", call.need("commpatMobile", "请输入手机号"));
                row.put("commpatIdcard", idcard);
                row.put("commpatIdcardType", call.get("commpatIdcardType") == null ? "CN" : call.get("commpatIdcardType"));
                row.put("commpatGender", call.get("commpatGender"));
                if ("CN".equals(row.get("commpatIdcardType")) && birthday(idcard) != null) {
                    row.put("commpatGender", gender(idcard));
                    row.put("commpatBirthday", birthday(idcard));
                }
                row.put("relationship", call.get("relationship"));
                call.obj = view(server, server.insert("commpats", row));
            }
        });
        server.add("smarthos.user.commpat.record.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = commpat(server, call);
                call.list = server.select("hiscards", "compatId", pat.get("id"),
                        "hosId", call.need("hosId", "请选择医院"));
            }
        });
        server.add("smarthos.user.commpat.his.find", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = commpat(server, call);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> his : server.select("hispats", "hosId", call.need("hosId", "请选择医院"),
                        "idcard", pat.get("commpatIdcard"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(his);
                    row.put("hosPatCount", String.valueOf(hosCount(server, pat)));
                    list.add(row);
                }
                call.list = list;
            }
        });
        server.add("smarthos.user.commpat.record.bind", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = commpat(server, call);
                String hosId = call.need("hosId", "请选择医院");
                String number = call.get("recordNumber");
                Map<String, Object> card = new LinkedHashMap<String, Object>();
                if (number == null || number.length() == 0) {
                    // No file at the hospital yet: the hospital opens one (建档).
                    card.put("recordNumber", "H" + hosId + pat.get("id"));
                    card.put("medcardtype", "4");
                } else {
                    Map<String, Object> his = server.first("hispats", "hosId", hosId,
                            "idcard", pat.get("commpatIdcard"), "recordNumber", number);
                    if (his == null) {
                        throw new Failure(StandInServer.FAILED, "病案号不存在");
                    }
                    card.put("recordNumber", number);
                    card.put("medcardtype", his.get("medcardtype"));
                }
                if (server.first("hiscards", "compatId", pat.get("id"), "hosId", hosId,
                        "recordNumber", card.get("recordNumber")) == null) {
                    card.put("compatId", pat.get("id"));
                    card.put("hosId", hosId);
                    server.insert("hiscards", card);
                }
                Map<String, Object> view = view(server, pat);
                view.put("recordNumber", card.get("recordNumber"));
                view.put("medcardtype", card.get("medcardtype"));
                call.obj = view;
            }
        });
    }

    /** The logged-in account's patient of the request's compatId. */
    private static Map<String, Object> commpat(StandInServer server, Call call) throws Failure {
        Map<String, Object> pat = server.first("commpats", "id", call.need("compatId", "请选择就诊人"),
                "patId", call.pat().get("id"));
        if (pat == null) {
            throw new Failure(StandInServer.FAILED, "就诊人不存在");
        }
        return pat;
    }

    /** The number of hospitals at which the patient has a record number. */
    private static int hosCount(StandInServer server, Map<String, Object> pat) {
        Set<Object> hos = new HashSet<Object>();
        for (Map<String, Object> card : server.select("hiscards", "compatId", pat.get("id"))) {
            hos.add(card.get("hosId"));
        }
        return hos.size();
    }

    /** A patient as the app reads it, with its age today and the count of hospitals it is bound at. */
    static Map<String, Object> view(StandInServer server, Map<String, Object> pat) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(pat);
        if (age(pat) != null) {
            view.put("commpatAge", age(pat));
        }
        view.put("hosPatCount", String.valueOf(hosCount(server, pat)));
        return view;
    }

    /** The birthday ("yyyy-MM-dd") in an 18-digit ID number; null for another number. */
    static String birthday(Object idcard) {
        String id = String.valueOf(idcard);
        return id.matches("\\d{17}[\\dXx]")
                ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null;
    }

    /** The sex ("M", "F") by the 17th digit of an 18-digit ID number; null for another number. */
    static String gender(Object idcard) {
        String id = String.valueOf(idcard);
        return birthday(id) == null ? null : (id.charAt(16) - '0') % 2 == 1 ? "M" : "F";
    }

    /** A patient's age in whole years today, from its birthday or else its ID number; null without either. */
    static String age(Map<String, Object> pat) {
        Object birthday = pat.get("commpatBirthday");
        String day = birthday != null ? String.valueOf(birthday) : birthday(pat.get("commpatIdcard"));
        try {
            return day == null ? null : String.valueOf(Period.between(LocalDate.parse(day.substring(0, 10)),
                    LocalDate.now()).getYears());
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }
}
