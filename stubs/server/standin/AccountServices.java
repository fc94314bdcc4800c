package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Failure;
import standin.StandInServer.Service;

/**
 * The stand-in server's account services (a part of the stand-in for the hospital platform's API
 * server, which can't be had): register, log in with password or code, user info, log out, change
 * password, bind phone, update the patient's data. Patients live in the table "patients", each with
 * its own record (self = true) in "commpats". The password is kept as the app sends it, an MD5
 * (the seeded patients' passwords are 123456 and 654321).
 */
class AccountServices {

    static void add(final StandInServer server) {
        server.add("smarthos.user.pat.login", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = registered(server, call.get("patMobile"));
                if (!String.valueOf(pat.get("patPassword")).equals(call.get("patPassword"))) {
                    throw new Failure(StandInServer.FAILED, "密码错误");
                }
                logIn(server, call, pat);
            }
        });
        server.add("smarthos.user.pat.captcha.login", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = registered(server, call.get("patMobile"));
                captcha(server, call, "cid", "captcha", pat.get("patMobile"));
                logIn(server, call, pat);
            }
        });
        server.add("smarthos.user.pat.register", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                String phone = call.need("phone", "请输入手机号");
                captcha(server, call, "cid", "captcha", phone);
                if (server.first("patients", "patMobile", phone) != null) {
                    throw new Failure(StandInServer.FAILED, "该手机号已注册");
                }
                Map<String, Object> pat = new LinkedHashMap<String, Object>();
                pat.put("patMobile", phone);
                pat.put("patPassword", call.need("patPassword", "请输入密码"));
                pat.put("patName", call.need("patName", "请输入姓名"));
                server.insert("patients", pat);
                Map<String, Object> self = new LinkedHashMap<String, Object>();
                self.put("patId", pat.get("id"));
                self.put("self", true);
                self.put("commpatMobile", phone);
                server.insert("commpats", self);
                update(server, call, pat);
                logIn(server, call, pat);
            }
        });
        server.add("smarthos.user.pat.info", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.obj = user(server, call.pat());
            }
        });
        server.add("smarthos.user.pat.logout", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                call.pat();
                call.logout();
            }
        });
        server.add("smarthos.user.pat.mobile.binding", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                captcha(server, call, "cid", "captcha", pat.get("patMobile"));
                String phone = call.need("patMobile", "请输入手机号");
                captcha(server, call, "newCid", "newCaptcha", phone);
                Map<String, Object> other = server.first("patients", "patMobile", phone);
                if (other != null && other != pat) {
                    throw new Failure(StandInServer.FAILED, "该手机号已注册");
                }
                pat.put("patMobile", phone);
                server.first("commpats", "patId", pat.get("id"), "self", true).put("commpatMobile", phone);
            }
        });
        server.add("smarthos.user.pat.info.update", new Service() {
            @Override
            public void serve(Call call) throws Failure {
                Map<String, Object> pat = call.pat();
                update(server, call, pat);
                call.obj = user(server, pat);
            }
        });
    }

    /** The patient of a phone; an unknown phone fails with the code the app reads as "not registered". */
    private static Map<String, Object> registered(StandInServer server, String phone) throws Failure {
        Map<String, Object> pat = server.first("patients", "patMobile", phone);
        if (phone == null || pat == null) {
            throw new Failure(StandInServer.NOT_REGISTERED, "该手机号没有注册");
        }
        return pat;
    }

    /** The code must be the one sent under its id ("captchas"), to the given phone. */
    static void captcha(StandInServer server, Call call, String cid, String captcha, Object phone) throws Failure {
        String id = call.need(cid, "请先获取验证码");
        String code = call.need(captcha, "请输入验证码");
        Map<String, Object> sent = server.first("captchas", "id", id);
        if (sent == null || !code.equals(sent.get("code")) || !String.valueOf(phone).equals(sent.get("patMobile"))) {
            throw new Failure(StandInServer.FAILED, "验证码错误");
        }
    }

    private static void logIn(StandInServer server, Call call, Map<String, Object> pat) {
        if (call.get("deviceId") != null) {
            pat.put("deviceId", call.get("deviceId"));
        }
        call.login(pat);
        call.obj = user(server, pat);
    }

    /** Writes the certificate, sex and birthday that the request carries to the patient and its record. */
    private static void update(StandInServer server, Call call, Map<String, Object> pat) {
        Map<String, Object> self = server.first("commpats", "patId", pat.get("id"), "self", true);
        String[] fields = {"patIdcard", "patIdcardType", "gender", "patBirthday"};
        String[] patFields = {"patIdcard", "patIdcardType", "patGender", "patBirthday"};
        String[] selfFields = {"commpatIdcard", "commpatIdcardType", "commpatGender", "commpatBirthday"};
        for (int i = 0; i < fields.length; i++) {
            if (call.body.containsKey(fields[i])) {
                pat.put(patFields[i], call.get(fields[i]));
                self.put(selfFields[i], call.get(fields[i]));
            }
        }
        // an ID card's number holds the sex and birthday, which the app sends only for other certificates
        Object idcard = pat.get("patIdcard");
        if (call.body.containsKey("patIdcard") && "CN".equals(pat.get("patIdcardType"))
                && MpatcardServices.birthday(idcard) != null) {
            pat.put("patGender", MpatcardServices.gender(idcard));
            self.put("commpatGender", MpatcardServices.gender(idcard));
            pat.put("patBirthday", MpatcardServices.birthday(idcard));
            self.put("commpatBirthday", MpatcardServices.birthday(idcard));
        }
        self.put("commpatName", pat.get("patName"));
    }

    /** The user as the app reads it: the account ("pat") and the patient's own record ("userCommonPatVo"). */
    private static Map<String, Object> user(StandInServer server, Map<String, Object> pat) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(pat);
        view.remove("patPassword");
        view.remove("deviceId");
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("pat", view);
        user.put("userCommonPatVo", MpatcardServices.view(server,
                server.first("commpats", "patId", pat.get("id"), "self", true)));
        return user;
    }
}
