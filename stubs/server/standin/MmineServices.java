package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's "my" services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the platform's configured texts ("configs", by configKey and
 * moduleType) and the record-copy applications ("applies", by the logged-in patient).
 */
class MmineServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.config.get", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> config = server.first("configs", "configKey", call.need("configKey", "配置项为空"),
                        "moduleType", call.get("moduleType"));
                if (config == null) {
                    throw new Failure(StandInServer.FAILED, "没有该配置");
                }
                call.obj = config;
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
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                call.obj = server.insert("applies", row);
            }
        });
    }
}
