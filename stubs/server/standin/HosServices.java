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
 * The stand-in server's hospital services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the areas (table "areas"), the hospitals of a city (by the first four digits of its code)
 * nearest first or by name, one hospital's details with
 * its famous doctors and services, the departments (table "depts"; at level 2 the first-level
 * departments of their "deptGroup", with those in it) and one department's details with its
 * doctors, and the hospital's services (table "serves").
 */
@SuppressWarnings("unchecked")
class HosServices {

    static void add(final StandInServer server) {
        server.add("smarthos.hos.sorted.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String name = call.get("hosName");
                String area = call.get("areaCode");
                final Double lng = number(call.get("longitude")), lat = number(call.get("latitude"));
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.rows("hospitals")) {
                    if (area != null && area.length() >= 4
                            && !String.valueOf(row.get("areaCode")).startsWith(area.substring(0, 4))) {
                        continue;
                    }
                    if (name != null && !String.valueOf(row.get("hosName")).contains(name)) {
                        continue;
                    }
                    Map<String, Object> hos = new LinkedHashMap<String, Object>(row);
                    if (lng != null && lat != null) {
                        double dx = lng - number(String.valueOf(row.get("longitude")));
                        double dy = lat - number(String.valueOf(row.get("latitude")));
                        hos.put("distance", Math.sqrt(dx * dx + dy * dy) * 111000);
                    }
                    found.add(hos);
                }
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        Double da = (Double) a.get("distance"), db = (Double) b.get("distance");
                        return da == null || db == null ? 0 : da.compareTo(db);
                    }
                });
                call.list = found;
            }
        });
        server.add("smarthos.system.area.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = areas(server, "");
            }
        });
        server.add("smarthos.system.stddept.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("depts", "hosId", call.get("hosId"))) {
                    if (!"true".equals(call.get("hasDoc")) || server.first("doctors", "deptId", row.get("id")) != null) {
                        depts.add(row);
                    }
                }
                String level = call.get("deptLevel") != null ? call.get("deptLevel") : call.get("level");
                if (!"2".equals(level)) {
                    call.list = depts;
                    return;
                }
                // level 2: the first-level departments (deptGroup), with themselves and their departments when asked
                boolean sub = "true".equals(call.get("hasDept")) || "true".equals(call.get("hasSub"));
                Map<Object, Map<String, Object>> groups = new LinkedHashMap<Object, Map<String, Object>>();
                for (Map<String, Object> row : depts) {
                    Map<String, Object> group = groups.get(row.get("deptGroup"));
                    if (group == null) {
                        group = new LinkedHashMap<String, Object>();
                        group.put("id", row.get("deptGroup"));
                        group.put("deptName", row.get("deptGroup"));
                        group.put("subDeptList", new ArrayList<Object>());
                        groups.put(row.get("deptGroup"), group);
                        if (sub) {// first the first-level department itself, which the consult screen hides
                            Map<String, Object> whole = new LinkedHashMap<String, Object>(group);
                            whole.remove("subDeptList");
                            whole.put("deptCode", row.get("deptGroup"));
                            ((List<Object>) group.get("subDeptList")).add(whole);
                        }
                    }
                    if (sub) {
                        ((List<Object>) group.get("subDeptList")).add(row);
                    }
                }
                call.list = new ArrayList<Map<String, Object>>(groups.values());
            }
        });
        server.add("smarthos.system.stddept.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("depts", "id", call.need("id", "科室id为空"));
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "科室不存在");
                }
                Map<String, Object> dept = new LinkedHashMap<String, Object>(row);
                List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> doc : server.select("doctors", "deptId", row.get("id"))) {
                    docs.add(doctor(server, doc));
                }
                dept.put("userDocVOList", docs);
                call.obj = dept;
            }
        });
        server.add("smarthos.system.hos.info", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("hospitals", "id", call.need("hosId", "医院id为空"));
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "医院不存在");
                }
                Map<String, Object> hos = new LinkedHashMap<String, Object>(row);
                List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> doc : server.select("doctors", "hosId", row.get("id"))) {
                    docs.add(doctor(server, doc));
                }
                hos.put("famousUserDocList", docs);
                hos.put("serveBaseInfoList", server.select("serves", "hosId", row.get("id")));
                call.obj = hos;
            }
        });
        server.add("smarthos.serve.type.serve.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("serves", "hosId", call.need("hosId", "医院id为空"),
                        "serveType", call.get("serveType"));
            }
        });
        server.add("smarthos.serve.type.serve.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = server.first("serves", "id", call.need("id", "服务id为空"));
                if (call.obj == null) {
                    throw new Failure(StandInServer.FAILED, "服务不存在");
                }
            }
        });
    }

    /** A doctor row with its department's and hospital's names, as the doctor lists show it. */
    static Map<String, Object> doctor(StandInServer server, Map<String, Object> row) {
        Map<String, Object> doc = new LinkedHashMap<String, Object>(row);
        doc.put("docId", row.get("id"));
        Map<String, Object> dept = server.first("depts", "id", row.get("deptId"));
        Map<String, Object> hos = server.first("hospitals", "id", row.get("hosId"));
        doc.put("deptName", dept == null ? null : dept.get("deptName"));
        doc.put("hosName", hos == null ? null : hos.get("hosName"));
        return doc;
    }

    /** The areas under a parent as a tree {id, areaName, subSysArea}. */
    private static List<Map<String, Object>> areas(StandInServer server, String parentId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : server.select("areas", "parentId", parentId)) {
            Map<String, Object> area = new LinkedHashMap<String, Object>();
            area.put("id", row.get("id"));
            area.put("areaName", row.get("areaName"));
            List<Map<String, Object>> subs = areas(server, (String) row.get("id"));
            if (!subs.isEmpty()) {
                area.put("subSysArea", subs);
            }
            list.add(area);
        }
        return list;
    }

    static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
