package modulebase.net.manager;

import android.text.TextUtils;

import modulebase.util.other.CacheUtil;

/**
 * The login token that the server issued; every request sends it in the "token" header. It is
 * kept in the cache too, so that the user whom the next start restores still sends it.
 */
public class TokenManager {
    private static final String KEY_TOKEN = "key_token";
    private static String token;

    public static void setToken(String t) {
        token = t;
        CacheUtil.put(KEY_TOKEN, t);
    }

    public static String getToken() {
        if (token == null && !TextUtils.isEmpty(CacheUtil.get(KEY_TOKEN))) {
            token = CacheUtil.get(KEY_TOKEN);
        }
        return token;
    }
}
