/*
 * Logging hook that takes a tag and a message and records nothing.
 */
package app.codec;

public class DebugLog {

    public static void log(String tag, String log) {
    }
}
