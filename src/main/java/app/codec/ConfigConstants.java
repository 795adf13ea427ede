package app.codec;

/**
 * Shared preference key names; AttachHelper writes initiatorName before each WeChat pay request.
 */
public class ConfigConstants {

    // prefs key of the module that started the current WeChat payment ("vfc" for the NFC pages)
    public static final String initiatorName = "initiatorName";
}
