package standin;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's common services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): the push device id, kept on the patient, and the video room of an
 * outpatient visit or a consultation (the user's own, neither cancelled nor ended), kept in the
 * table "rooms", and the banners ("ads": each for a layout, such as NEWS, and a user type).
 */
class BaseServices {

    static void add(final StandInServer server) {
        server.add("smarthos.user.pat.deviceid.upload", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.pat().put("deviceId", call.need("deviceId", "推送id为空"));
            }
        });
        server.add("smarthos.system.ad.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = ads(server, call.get("adLayout"), call.get("userType"));
            }
        });
        room(server, "smarthos.online.outpatient.intovideo", "id");
        room(server, "smarthos.consult.intovideo", "consultId");
        room(server, "smarthos.consult.team.intovideo", "consultId");
    }

    /** A service that opens (or reopens) the video room of the visit or consultation that the field names. */
    private static void room(final StandInServer server, final String service, final String field) {
        server.add(service, new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Object patId = call.pat().get("id");
                String bizId = call.need(field, "进入视频失败");
                if ("consultId".equals(field)) {//咨询、会诊：本人的，未取消也未结束
                    Map<String, Object> consult = server.first("consults", "id", bizId, "patId", patId);
                    if (consult == null || "-1".equals(consult.get("consultStatus"))
                            || "4".equals(consult.get("consultStatus"))) {
                        throw new Failure(StandInServer.FAILED, "进入视频失败");
                    }
                }
                if ("id".equals(field)) {//网络门诊：本人的，未取消
                    Map<String, Object> visit = server.first("wlmzorders", "ddid", bizId, "patId", patId);
                    if (visit == null || "3".equals(visit.get("ddzt"))) {
                        throw new Failure(StandInServer.FAILED, "进入视频失败");
                    }
                }
                Map<String, Object> room = server.first("rooms", "service", service, "bizId", bizId,
                        "patId", patId);
                if (room == null) {
                    room = new LinkedHashMap<String, Object>();
                    room.put("service", service);
                    room.put("bizId", bizId);
                    room.put("patId", patId);
                    server.insert("rooms", room);
                    room.put("roomNo", String.valueOf(100000 + Long.parseLong((String) room.get("id"))));
                }
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("room", Collections.singletonMap("roomNo", room.get("roomNo")));
                call.obj = info;
            }
        });
    }

    /** The banners of a layout and a user type (null or empty: any), in their showing order. */
    static List<Map<String, Object>> ads(StandInServer server, String layout, String userType) {
        List<Map<String, Object>> ads = server.select("ads", "adLayout", "".equals(layout) ? null : layout,
                "userType", "".equals(userType) ? null : userType);
        Collections.sort(ads, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Number) a.get("showIndex")).intValue() - ((Number) b.get("showIndex")).intValue();
            }
        });
        return ads;
    }
}
