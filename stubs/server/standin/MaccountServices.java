package standin;

import static standin.StandInServer.page;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's services of the account screens, messages, news and video rooms (a part
 * of the stand-in for the hospital platform's API server, which can't be had): SMS codes (kept in
 * the table "captchas"; no SMS is sent, the code can be read there), the certificate types
 * ("certificates"), the messages ("messages", newest first, each with the push it came with), the
 * assistant's address ("settings"), news plates ("newsModules"), news lists and news by title or
 * id ("news"), the video signature, feedback ("feedbacks"), and the password change, which also
 * takes a forgotten password by the phone of the code's id.
 */
@SuppressWarnings("unchecked")
class MaccountServices {

    private static final Random RANDOM = new Random();

    static void add(final StandInServer server) {
        server.add("smarthos.captcha.send", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> captcha = new LinkedHashMap<String, Object>();
                captcha.put("patMobile", call.need("patMobile", "请输入手机号"));
                captcha.put("type", call.get("type"));
                captcha.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
                server.insert("captchas", captcha);
                call.obj = captcha.get("id");
            }
        });
        server.add("smarthos.system.certificate.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> certs = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("certificates")) {
                    Map<String, Object> cert = new LinkedHashMap<String, Object>();
                    cert.put("cardType", row.get("cardType"));
                    cert.put("cardName", row.get("cardName"));
                    certs.add(cert);
                }
                call.obj = json(certs);
            }
        });
        server.add("smarthos.system.assistant.url", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> setting = server.first("settings", "key", "ASSISTANT_URL");
                call.obj = setting == null ? null : setting.get("value");
            }
        });
        server.add("smarthos.information.news.module.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.list = server.select("newsModules");
            }
        });
        server.add("smarthos.information.news.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : server.select("news", "moduleId", call.get("moduleId"))) {
                    // the system texts (agreement, privacy) are in no plate
                    if (!"0".equals(row.get("moduleId"))) {
                        rows.add(row);
                    }
                }
                Collections.reverse(rows);
                call.list = page(call, rows);
            }
        });
        server.add("smarthos.information.news.system.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = server.first("news", "title", call.need("newsTitle", "资讯标题为空"));//没有这篇：空
            }
        });
        server.add("smarthos.information.news.info", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = found(server.first("news", "id", call.need("id", "资讯id为空")));
            }
        });
        server.add("smarthos.user.pat.message.list", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                List<Map<String, Object>> rows = server.select("messages", "patId", call.pat().get("id"));
                Collections.reverse(rows);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : page(call, rows)) {
                    Map<String, Object> push = new LinkedHashMap<String, Object>();
                    if (row.get("push") instanceof Map) {
                        push.putAll((Map<String, Object>) row.get("push"));
                    }
                    push.put("alertTitle", row.get("title"));
                    Map<String, Object> message = new LinkedHashMap<String, Object>();
                    message.put("id", row.get("id"));
                    message.put("isread", row.get("isread"));
                    message.put("messageJson", json(push));
                    list.add(message);
                }
                call.list = list;
            }
        });
        server.add("smarthos.user.pat.message.read", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> row = server.first("messages", "patId", call.pat().get("id"),
                        "id", call.need("messageId", "消息id为空"));
                if (row == null) {
                    throw new Failure(StandInServer.FAILED, "消息不存在");
                }
                row.put("isread", true);
            }
        });
        server.add("smarthos.user.pat.message.read.all", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                for (Map<String, Object> row : server.select("messages", "patId", call.pat().get("id"))) {
                    row.put("isread", true);
                }
            }
        });
        server.add("smarthos.tencent.video.sign", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                // the video SDK's user signature: a digest of the patient and the time
                String text = call.pat().get("id") + ":" + System.currentTimeMillis();
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                    StringBuilder sig = new StringBuilder();
                    for (byte b : digest) {
                        sig.append(String.format("%02x", b));
                    }
                    call.obj = sig.toString();
                } catch (Exception e) {
                    throw new Failure(StandInServer.FAILED, e.getMessage());
                }
            }
        });
        server.add("smarthos.user.pat.feedback.add", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> feedback = new LinkedHashMap<String, Object>();
                feedback.put("patId", call.pat().get("id"));
                feedback.put("content", call.need("content", "请输入您的意见"));
                server.insert("feedbacks", feedback);
            }
        });
        server.add("smarthos.user.pat.password.update", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat;
                try {
                    pat = call.pat();
                } catch (Failure notLogin) {
                    // 忘记密码: the patient of the phone that the code was sent to
                    Map<String, Object> captcha = server.first("captchas", "id", call.get("cid"));
                    pat = captcha == null ? null : server.first("patients", "patMobile", captcha.get("patMobile"));
                    if (pat == null) {
                        throw notLogin;
                    }
                }
                AccountServices.captcha(server, call, "cid", "captcha", pat.get("patMobile"));
                pat.put("patPassword", call.need("patPassword", "请输入密码"));
                call.logout();
                call.obj = call.login(pat);
                call.newToken = null;
            }
        });
    }

    private static String json(Object value) throws Failure {
        try {
            return new ObjectMapper().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new Failure(StandInServer.FAILED, e.getMessage());
        }
    }

    private static Map<String, Object> found(Map<String, Object> news) throws Failure {
        if (news == null) {
            throw new Failure(StandInServer.FAILED, "资讯不存在");
        }
        return news;
    }
}
