package modulebase.net.config;

/**
 * The addresses the app talks to: the server's base URL, the web pages it opens and the map web
 * API. Each is a setting with a plain default; the start and the tests point them at the server
 * on this machine.
 */
public class UrlConfig {
    private static String baseUrl = "http://127.0.0.1:8080/";
    private static String docShareUrl = "http://127.0.0.1:8080/share/doc?docId=";
    private static String medicalUrl = "http://127.0.0.1:8080/medical/";
    private static String mapApiUrl = "http://127.0.0.1:8080/";
    private static String hosFloorUrl = "http://127.0.0.1:8080/hos/floor/";

    /**
     * The server's address; it ends with "/", all calls post to it.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The page that shows a doctor; the doctor's id is appended.
     */
    public static String getDocShareUrl() {
        return docShareUrl;
    }

    public static void setDocShareUrl(String url) {
        docShareUrl = url;
    }

    /**
     * The health check (medical) web page.
     */
    public static String getMedicalUrl() {
        return medicalUrl;
    }

    public static void setMedicalUrl(String url) {
        medicalUrl = url;
    }

    /**
     * The map web API's host (reverse geocoding); it ends with "/".
     */
    public static String getMapApiUrl() {
        return mapApiUrl;
    }

    public static void setMapApiUrl(String url) {
        mapApiUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The web page of the hospitals' floors.
     */
    public static String getHosFloorUrl() {
        return hosFloorUrl;
    }

    public static void setHosFloorUrl(String url) {
        hosFloorUrl = url;
    }
}
