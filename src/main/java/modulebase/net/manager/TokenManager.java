package modulebase.net.manager;

/**
 * The login token that the server issued; every request sends it in the "token" header.
 */
public class TokenManager {
    private static String token;

    public static void setToken(String t) {
        token = t;
    }

    public static String getToken() {
        return token;
    }
}
