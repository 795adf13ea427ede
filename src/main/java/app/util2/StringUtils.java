/*
 * Reports whether a string is non-null and holds something besides leading and trailing
 * whitespace.
 */
package app.util2;

public class StringUtils {

    public static boolean isNotBlank(String str) {

        return !(str == null || str.trim().equals(""));
    }
}
