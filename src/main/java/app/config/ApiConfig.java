package app.config;

public class ApiConfig {

    public static String apiUrl = "";

    /**
     * Every call overwrites apiUrl, so any other value stored in the field is lost. This URL has
     * no trailing slash; getApiUrl's has one. The system property "api.url" (a base without the
     * trailing slash) replaces the gateway's base in a run or a test.
     */
    public static String getApiBaseUrl() {
        try {
            apiUrl = System.getProperty("api.url", "https://gateway.city-transit.example/api");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiUrl;
    }

    public static String getWebUrl() {
        return "https://web.city-transit.example/";
    }

    public static String getAgreementUrl() {
        return "https://terms.city-transit.example/docs/terms.html";
    }

    public static String getUserAgreementUrl() {
        return "https://terms.city-transit.example/docs/user-terms.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "https://terms.city-transit.example/docs/privacy.html";
    }

    //服务器地址
    public static String getApiUrl() {
        return getApiBaseUrl() + "/";
    }
}
