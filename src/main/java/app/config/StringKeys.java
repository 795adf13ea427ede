/*
 * Maps each page-module key to the id of the DOM element that shows it, using the fixed table of
 * enum constants; findDomId scans the constants in declaration order and returns the first match.
 */
package app.config;

// 枚举类：StringKeys
public enum StringKeys {
    BASE_FUNCTION("baseFunction", "header-modules"),
    MENU("menu", "html-modules"),
    HOT_RECOMMEND("hotRecommend", "swiper"),
    NEWS_INFORMATION("newsInformation", "news-list"),
    NOTICE_ANNOUNCEMENT("noticeAnnouncement", "news-roll"),
    TOP_BAR("topBar", "hor-list"),
    TOP_ADVERTISEMENT("topAdvertisement", "adimg");

    public String key;
    public String domId;

    StringKeys(String key, String domId) {
        this.key = key;
        this.domId = domId;
    }

    /**
     * Returns null when no constant's key equals the argument, and also for a null argument,
     * because equals on a non-null key is false for null.
     */
    public static String findDomId(String key) {
        for (StringKeys stringKey : StringKeys.values()) {
            if (stringKey.key.equals(key)) {
                return stringKey.domId;
            }
        }
        return null;
    }
}
