package standin;

import static standin.StandInServer.page;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's home page and doctor services (a part of the stand-in for the hospital
 * platform's API server, which can't be had): the patient's home page (notices of "homenews",
 * recommended doctors, hospitals, unread counts, the HOME banners, the news of "dynamics", and the
 * reminder when a paid consultation has waited a day for the doctor), following doctors
 * ("follows"), a doctor's card (prices of "consultprices"), the doctor list with its filters, hot
 * departments ("hotdepts"), a department's illnesses, the platform's consult prices (setting
 * CONSULT_PRICE), and the chat with customer service or the MDT team helper ("helperchats"; a
 * recommended team service is served with its team and its order), a doctor's evaluations
 * ("comments") and audio ("knowledges"), and the MDT teams ("teams", with their members and
 * services), their orders (consultations "TEAM_VIDEO", with "consultreports") and the name of the
 * hospital's agreement (setting HOS_AGREEMENT), a hospital's floors ("hosfloors") and the user's
 * follow-up messages with a doctor ("followmessages", by follow-up or by consultation).
 */
class DranodorServices {

    static void add(final StandInServer server) {
        addTeams(server);
        addTeamOrder(server);
        addComments(server);
        addFloors(server);
        addFollowMessages(server);
        server.add("smarthos.system.agreement.name", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> setting = server.first("settings", "key", "HOS_AGREEMENT");
                call.obj = setting == null ? "" : setting.get("value");
            }
        });
        server.add("smarthos.knowledge.doc.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = page(call, server.select("knowledges", "docId", call.get("docId"), "moduleId", call.get("moduleId")));
            }
        });
        server.add("smarthos.user.pat.index", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = patId(call);
                Map<String, Object> home = new LinkedHashMap<String, Object>();
                home.put("newsList", server.select("homenews"));
                home.put("hosList", server.select("hospitals"));
                List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("doctors")) {
                    docs.add(doctor(server, row, patId));
                }
                home.put("docRecommendList", docs);
                home.put("adsettings", BaseServices.ads(server, "HOME", "PAT"));
                home.put("sysDynamicList", server.select("dynamics"));
                home.put("showConsultRemindStatus", unanswered(server, patId));
                // the unread counts (also asked for alone by the message fetcher); a visitor has none
                home.put("countUnReadMessage", unread(server, patId, null));
                home.put("noReadCConsultMessage", unread(server, patId, "CONSULT"));
                home.put("noReadOutpatientMessage", unread(server, patId, "OUTPATIENT"));
                home.put("countMessageBox", unread(server, patId, "SYSTEM"));
                call.obj = home;
            }
        });
        server.add("smarthos.follow.docpat.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String docId = call.need("docId", "医生id为空");
                if (server.first("follows", "patId", patId, "docId", docId) == null) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("patId", patId);
                    row.put("docId", docId);
                    server.insert("follows", row);
                }
            }
        });
        server.add("smarthos.follow.docpat.delete", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                server.rows("follows").removeAll(server.select("follows", "patId", patId,
                        "docId", call.need("docId", "医生id为空")));
            }
        });
        server.add("smarthos.follow.docpat.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> follow : server.select("follows", "patId", patId)) {
                    Map<String, Object> row = server.first("doctors", "id", follow.get("docId"));
                    if (row != null) {
                        Map<String, Object> vo = new LinkedHashMap<String, Object>();
                        vo.put("userDocVO", doctor(server, row, patId));
                        list.add(vo);
                    }
                }
                call.list = list;
            }
        });
        server.add("smarthos.user.doc.card", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String docId = call.need("docId", "医生id为空");
                Map<String, Object> row = server.first("doctors", "id", docId);
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "医生不存在");
                }
                Map<String, Object> card = new LinkedHashMap<String, Object>();
                card.put("doc", doctor(server, row, patId(call)));
                card.put("consultPicPrice", price(server, docId, "PIC"));
                card.put("consultVideoPrice", price(server, docId, "VIDEO"));
                card.put("consultContinuationPrice", price(server, docId, "CONTINUATION"));
                call.obj = card;
            }
        });
        server.add("smarthos.user.doc.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = patId(call);
                String keyWord = call.get("keyWord");
                String deptId = call.get("deptId");
                String consultType = call.get("consultType");
                List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("doctors", "hosId", empty(call.get("hosId")))) {
                    Map<String, Object> doc = doctor(server, row, patId);
                    if (keyWord != null && keyWord.length() > 0 && !(contains(doc, "docName", keyWord)
                            || contains(doc, "deptName", keyWord) || contains(doc, "docSkill", keyWord))) {
                        continue;
                    }
                    if (deptId != null && deptId.length() > 0 && !deptId.equals(row.get("deptId"))
                            && !deptId.equals(deptCode(server, row)) && !deptId.equals(deptGroup(server, row))) {
                        continue;
                    }
                    if (consultType != null && consultType.startsWith("CONSULT_") && server.first("consultprices",
                            "docId", row.get("id"), "consultType", consultType.substring(8)) == null) {
                        continue;
                    }
                    // the doctors who prescribe: those who offer 复诊续方
                    if ("true".equals(call.get("recipe")) && server.first("consultprices",
                            "docId", row.get("id"), "consultType", "CONTINUATION") == null) {
                        continue;
                    }
                    doc.put("serveNum", String.valueOf(server.select("consults", "docId", row.get("id")).size()));
                    doc.put("docScoure", score(server, row.get("id")));
                    docs.add(doc);
                }
                final String order = "true".equals(call.get("orderByNum")) ? "serveNum"
                        : "true".equals(call.get("orderByScore")) ? "docScoure"
                        : "true".equals(call.get("orderByDocTitle")) ? "docTitle" : null;
                if (order != null) {
                    Collections.sort(docs, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            return Double.compare(rank(b.get(order)), rank(a.get(order)));
                        }
                    });
                }
                call.list = page(call, docs);
            }
        });
        server.add("smarthos.system.stddept.hot.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> hot : server.select("hotdepts")) {
                    Map<String, Object> dept = server.first("depts", "id", hot.get("deptId"),
                            "hosId", empty(call.get("hosId")));
                    if (dept != null) {
                        list.add(dept);
                    }
                }
                call.list = list;
            }
        });
        server.add("smarthos.system.stddept.illness.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String deptId = call.need("deptId", "请选择科室");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> dept : server.rows("depts")) {
                    if (deptId.equals(dept.get("id")) || deptId.equals(dept.get("deptCode"))) {
                        Object names = dept.get("illnessList");
                        if (names instanceof List) {
                            for (Object name : (List<?>) names) {
                                Map<String, Object> ill = new LinkedHashMap<String, Object>();
                                ill.put("illnessName", name);
                                list.add(ill);
                            }
                        }
                    }
                }
                call.list = list;
            }
        });
        server.add("smarthos.consult.platform.price", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("settings", "key", "CONSULT_PRICE");
                call.obj = row == null ? new String[0] : String.valueOf(row.get("value")).split(",");
            }
        });
        server.add("smarthos.consult.coustomer.pat.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                Object patId = pat.get("id");
                Map<String, Object> userPat = new LinkedHashMap<String, Object>();
                userPat.put("id", patId);
                userPat.put("patName", pat.get("patName"));
                userPat.put("patGender", pat.get("patGender"));
                String type = type(call);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                Object consultId = null;
                for (Map<String, Object> row : server.select("helperchats", "patId", patId, "type", type)) {
                    consultId = row.get("consultId");
                    Map<String, Object> dto = new LinkedHashMap<String, Object>();
                    Map<String, Object> message = row;
                    if ("TEAM_SERVE".equals(row.get("replyContentType"))) {
                        message = new LinkedHashMap<String, Object>(row);
                        message.put("replyContent", teamServe(server, patId, row));
                    }
                    dto.put("consultMessage", message);
                    dto.put("userPat", userPat);
                    if (!"PAT".equals(row.get("replierType"))) {
                        dto.put("userDocVo", server.first("doctors", "id", row.get("replierId")));
                    }
                    list.add(dto);
                }
                call.obj = consultId;
                call.list = page(call, list);
            }
        });
        server.add("smarthos.consult.coustomer.pic.reply", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String type = type(call);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("type", type);
                row.put("consultId", "H" + patId + type);
                row.put("replierType", "PAT");
                row.put("replierId", patId);
                row.put("replyContentType", call.need("replyContentType", "消息类型为空"));
                row.put("replyContent", call.need("replyContent", "消息内容为空"));
                row.put("createTime", System.currentTimeMillis());
                call.obj = server.insert("helperchats", row);
            }
        });
    }

    /** A doctor's evaluations ("comments" of the commentee, in stars), each and the doctor scored 0-10. */
    private static void addComments(final StandInServer server) {
        server.add("smarthos.comment.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String docId = call.need("commenteeId", "评价对象为空");
                Map<String, Object> row = server.first("doctors", "id", docId);
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "医生不存在");
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> comment : server.select("comments", "commenteeId", docId)) {
                    Map<String, Object> sys = new LinkedHashMap<String, Object>(comment);
                    // stars (1-5) as the app's ten-point score
                    sys.put("score", String.valueOf(2 * number(String.valueOf(comment.get("score")), 0)));
                    Map<String, Object> pat = server.first("patients", "id", comment.get("patId"));
                    Map<String, Object> userPat = new LinkedHashMap<String, Object>();
                    userPat.put("patName", pat == null ? null : pat.get("patName"));
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("sysComment", sys);
                    item.put("userPat", userPat);
                    list.add(item);
                }
                Map<String, Object> doc = doctor(server, row, null);
                doc.put("docScoure", score(server, docId));
                call.extra.put("userDoc", doc);
                call.list = page(call, list);
            }
        });
    }

    /** The MDT services: the home banner, the teams of a type or a search, one team's details. */
    private static void addTeams(final StandInServer server) {
        server.add("smarthos.user.pat.mdt.index", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> home = new LinkedHashMap<String, Object>();
                home.put("adsettings", BaseServices.ads(server, "MDT", "PAT"));
                call.obj = home;
            }
        });
        server.add("smarthos.team.info.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String search = empty(call.get("searchString"));
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("teams", "teamType", empty(call.get("teamType")))) {
                    if (search == null || contains(row, "teamName", search) || contains(row, "teamSkill", search)) {
                        list.add(team(server, row));
                    }
                }
                call.list = page(call, list);
            }
        });
        server.add("smarthos.team.info.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("teams", "id", call.need("id", "团队id为空"));
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "团队不存在");
                }
                call.obj = team(server, row);
            }
        });
    }

    /** Ordering a team's service: a video consultation of type "TEAM" in "consults", at the service's price. */
    private static void addTeamOrder(final StandInServer server) {
        server.add("smarthos.consult.team.video.issue", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                Map<String, Object> commpat = server.first("commpats", "patId", patId,
                        "id", call.need("compatId", "请选择就诊人"));
                if (commpat == null) {
                    throw new Failure(StandInServer.FAILED, "就诊人不存在");
                }
                String teamId = call.need("teamId", "团队id为空");
                Map<String, Object> serve = server.first("teamserves", "teamId", teamId, "id", call.get("serveId"));
                if (serve == null) {
                    throw new Failure(StandInServer.FAILED, "服务不存在");
                }
                long fee = Long.parseLong(String.valueOf(serve.get("servePrice")));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("patId", patId);
                row.put("compatId", commpat.get("id"));
                row.put("consultType", "TEAM_VIDEO");
                row.put("teamId", teamId);
                row.put("serveId", serve.get("id"));
                row.put("consultMessageId", call.get("consultMessageId"));
                row.put("consulterName", commpat.get("commpatName"));
                row.put("consulterGender", commpat.get("commpatGender"));
                row.put("consulterAge", MpatcardServices.age(commpat));
                row.put("payFee", String.valueOf(fee));
                row.put("consultStatus", fee > 0 ? "0" : "1");
                row.put("payTime", fee > 0 ? null : System.currentTimeMillis());
                row.put("choiceness", false);
                server.insert("consults", row);
                Map<String, Object> res = new LinkedHashMap<String, Object>();
                res.put("consultInfo", row);
                call.obj = res;
            }
        });
    }

    /** A team order as the app reads it: the consultation, its team, service, members and reports. */
    static Map<String, Object> teamOrder(StandInServer server, Map<String, Object> consult) {
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("consultInfo", consult);
        Map<String, Object> row = server.first("teams", "id", consult.get("teamId"));
        Map<String, Object> team = row == null ? null : team(server, row);
        order.put("teamInfo", team);
        order.put("teamMemberList", team == null ? null : team.get("members"));
        order.put("serveBaseInfo", server.first("teamserves", "id", consult.get("serveId")));
        order.put("consultReportList", server.select("consultreports", "consultId", consult.get("id")));
        return order;
    }

    /** A team as the app reads it: its members as doctors and its services. */
    private static Map<String, Object> team(StandInServer server, Map<String, Object> row) {
        Map<String, Object> team = new LinkedHashMap<String, Object>(row);
        team.remove("memberIds");
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (Object docId : (List<?>) row.get("memberIds")) {
            Map<String, Object> doc = server.first("doctors", "id", docId);
            if (doc != null) {
                members.add(doctor(server, doc, null));
            }
        }
        team.put("members", members);
        team.put("serveBaseInfoList", server.select("teamserves", "teamId", row.get("id")));
        return team;
    }

    /** The chat's kind: "TEAM_CUSTOMER" (the MDT team helper) or "CUSTOMER". */
    private static String type(Call call) {
        String type = call.get("consultInfoType");
        return type == null || type.length() == 0 ? "CUSTOMER" : type;
    }

    /** The logged-in patient's id, or null for a visitor (an unknown token included). */
    private static Object patId(Call call) {
        try {
            return call.pat().get("id");
        } catch (Failure failure) {
            return null;
        }
    }

    private static String empty(String text) {
        return text == null || text.length() == 0 ? null : text;
    }

    private static boolean contains(Map<String, Object> row, String field, String text) {
        Object value = row.get(field);
        return value != null && String.valueOf(value).contains(text);
    }

    /** The doctor's first-level department. */
    private static Object deptGroup(StandInServer server, Map<String, Object> doctor) {
        Map<String, Object> dept = server.first("depts", "id", doctor.get("deptId"));
        return dept == null ? null : dept.get("deptGroup");
    }

    private static Object deptCode(StandInServer server, Map<String, Object> doctor) {
        Map<String, Object> dept = server.first("depts", "id", doctor.get("deptId"));
        return dept == null ? null : dept.get("deptCode");
    }

    /** A doctor as the app reads it, with the patient's follow flag. */
    static Map<String, Object> doctor(StandInServer server, Map<String, Object> row, Object patId) {
        Map<String, Object> doc = HosServices.doctor(server, row);
        doc.put("docSkill", row.get("docGoodat"));
        doc.put("hasFollow", patId != null && server.first("follows", "patId", patId, "docId", row.get("id")) != null);
        List<Map<String, Object>> serves = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> price : server.select("consultprices", "docId", row.get("id"))) {
            Map<String, Object> serve = new LinkedHashMap<String, Object>();
            serve.put("moduleId", "CONSULT_" + price.get("consultType"));
            serves.add(serve);
        }
        doc.put("userDocServes", serves);
        return doc;
    }

    /** The doctor's price of a consult type in fen, "0" when the doctor offers none. */
    private static Object price(StandInServer server, String docId, String type) {
        Map<String, Object> row = server.first("consultprices", "docId", docId, "consultType", type);
        return row == null ? "0" : row.get("price");
    }

    /**
     * A team service that the team helper recommends (TEAM_SERVE) as the app reads it: the service
     * that the message names by id, with its team, and the order bought from this message.
     */
    @SuppressWarnings("unchecked")
    private static String teamServe(StandInServer server, Object patId, Map<String, Object> message) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            Map<String, Object> serve = mapper.readValue(String.valueOf(message.get("replyContent")), Map.class);
            Map<String, Object> row = server.first("teamserves", "id",
                    serve.get("serveId") != null ? serve.get("serveId") : serve.get("id"));
            if (row != null) {
                serve.putAll(row);
                serve.put("serveId", row.get("id"));
            }
            Map<String, Object> bought = message.get("id") == null ? null : server.first("consults", "patId", patId,
                    "consultType", "TEAM_VIDEO", "consultMessageId", message.get("id"));
            if (bought != null && bought.get("payTime") != null) {
                serve.put("payStatus", "PAY_SUCCESS");
                serve.put("consultId", bought.get("id"));
            }
            return mapper.writeValueAsString(serve);
        } catch (IOException e) {
            return String.valueOf(message.get("replyContent"));
        }
    }

    /** A doctor's mean score of ten from its evaluations ("comments", in stars), "0" without any. */
    private static String score(StandInServer server, Object docId) {
        List<Map<String, Object>> comments = server.select("comments", "commenteeId", docId);
        int total = 0;
        for (Map<String, Object> comment : comments) {
            total += number(String.valueOf(comment.get("score")), 0);
        }
        return comments.isEmpty() ? "0" : String.valueOf(total * 2.0 / comments.size());
    }

    /** A sort key, higher first: a number as it is, a title by its rank (主任医师 highest). */
    private static double rank(Object value) {
        String[] titles = {"医师", "主治医师", "副主任医师", "主任医师"};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(value)) {
                return i + 1;
            }
        }
        Double number = HosServices.number(String.valueOf(value));
        return number == null ? 0 : number;
    }

    /** Whether a consultation of the patient was paid a day ago or more and the doctor has not answered yet. */
    private static boolean unanswered(StandInServer server, Object patId) {
        for (Map<String, Object> consult : server.select("consults", "patId", patId, "consultStatus", "1")) {
            Object paid = consult.get("payTime");
            if (patId != null && paid instanceof Number
                    && System.currentTimeMillis() - ((Number) paid).longValue() >= 24 * 3600 * 1000L) {
                return true;
            }
        }
        return false;
    }

    private static String unread(StandInServer server, Object patId, String type) {
        if (patId == null) {
            return "0";
        }
        return String.valueOf(server.select("messages", "patId", patId, "isread", false, "type", type).size());
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user's messages of a follow-up (followId), or of the follow-up of a consultation (consultId). */
    private static void addFollowMessages(final StandInServer server) {
        server.add("smarthos.follow.message.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String followId = call.get("followId");
                String consultId = call.get("consultId");
                if (followId == null && consultId == null) {
                    throw new Failure(StandInServer.FAILED, "随访不存在");
                }
                call.list = followId != null ? server.select("followmessages", "patId", patId, "followDocpatId", followId)
                        : server.select("followmessages", "patId", patId, "consultId", consultId);
            }
        });
    }

    /** A hospital's floors, each with its places, lowest first. */
    private static void addFloors(final StandInServer server) {
        server.add("smarthos.system.hos.floor.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("hosfloors", "hosId", call.need("hosId", "医院id为空"));
            }
        });
    }
}
