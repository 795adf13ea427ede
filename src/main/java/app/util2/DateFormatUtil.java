/*
 * Formats a date as eight digits: a four-digit year, then a two-digit month and day.
 * dateTimeFormat adds hours, minutes and seconds.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static String formatDate(Date date) {

        return dateFormat.format(date);
    }
}
