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
 * The stand-in server's 健康 tab services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the departments that doctors' articles are filed under ("depts"),
 * the articles of a department, newest or most read first ("articles" by their doctor's dept),
 * an article with its doctor's name, the plates of 名医知道 ("knowplates") and a knowledge audio
 * ("knowledges"); opening an article or an audio counts one read.
 */
class DranodorArticleServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.dept.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.rows("depts");
            }
        });
        server.add("smarthos.knowledge.module.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.rows("knowplates");
            }
        });
        server.add("smarthos.article.doc.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String deptId = call.get("deptId");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> article : server.rows("articles")) {
                    Map<String, Object> doc = server.first("doctors", "id", article.get("docId"));
                    if (deptId == null || (doc != null && deptId.equals(String.valueOf(doc.get("deptId"))))) {
                        list.add(article);
                    }
                }
                final String key = "HOT".equals(call.get("artType")) ? "readNum" : "createTime";
                Collections.sort(list, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return String.format("%20s", b.get(key)).compareTo(String.format("%20s", a.get(key)));
                    }
                });
                call.list = list;
            }
        });
        server.add("smarthos.article.doc.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> article = read(server, "articles", call.get("id"), "文章不存在");
                Map<String, Object> doc = server.first("doctors", "id", article.get("docId"));
                Map<String, Object> obj = new LinkedHashMap<String, Object>(article);
                obj.put("docName", doc == null ? null : doc.get("docName"));
                call.obj = obj;
            }
        });
        server.add("smarthos.knowledge.doc.details", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = read(server, "knowledges", call.get("id"), "音频不存在");
            }
        });
    }

    /** The row of the table with the id, its reads counted one up. */
    private static Map<String, Object> read(StandInServer server, String table, String id, String missing)
            throws Failure {
        Map<String, Object> row = id == null ? null : server.first(table, "id", id);
        if (row == null) {
            throw new Failure(StandInServer.FAILED, missing);
        }
        row.put("readNum", ((Number) row.get("readNum")).intValue() + 1);
        return row;
    }
}
