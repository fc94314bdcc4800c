package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's 健康 tab services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the departments that doctors' articles are filed under ("depts"),
 * the articles of a department, newest or most read first ("articles" by their doctor's dept),
 * and the plates of 名医知道 ("knowplates").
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
    }
}
