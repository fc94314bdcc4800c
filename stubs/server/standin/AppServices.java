package standin;

import java.util.Collections;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Service;

/**
 * The stand-in server's start-up service (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the launch image's address, kept in the table "settings" under
 * the key LAUNCH_IMAGE (empty: no launch image).
 */
class AppServices {

    static void add(final StandInServer server) {
        server.add("smarthos.system.launch.image", new Service() {
            @Override
            public void serve(Call call) {
                Map<String, Object> row = server.first("settings", "key", "LAUNCH_IMAGE");
                call.obj = Collections.singletonMap("paramValue", row == null ? "" : row.get("value"));
            }
        });
    }
}
