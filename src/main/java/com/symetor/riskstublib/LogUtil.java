/*
 * Logging helpers gated on a debug flag. Each public level method returns at once when isDebug is
 * false. Otherwise it prefixes the message with the calling thread and the first stack frame
 * outside Thread and LogUtil, then hands it to the private method for that level.
 */
package com.symetor.riskstublib;

public class LogUtil {

    public static final String TAG = "testlog";

    /**
     * Nothing in this class changes the flag, so every level method always formats its message.
     */
    private static boolean isDebug = true;

    //Usable API

    public static void d(String tag,String msg) {

        if (!isDebug) {
            return;
        }

        msg = getMsgFormat(msg);

        LogD(tag,msg);

    }

    public static void e(String tag,String msg) {
        if (!isDebug) {
            return;
        }

        msg = getMsgFormat(msg);

        LogE(tag,msg);
    }

    /**
     * Walks the current stack and returns the first frame that is not native and not in Thread or
     * LogUtil, which is the code that called d, e, i, v or w. If no such frame exists it returns
     * null, which getMsgFormat turns into the text "null".
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
            }
            return "[Thread : " + Thread.currentThread().getName() + ""+st.getClassName() + "."
                    + st.getMethodName() + "(" + st.getFileName() + ":"
                    + st.getLineNumber() + ")]";
        }
        return null;
    }

    private static String getMsgFormat(String msg) {
        return getFunctionName() + " " + msg;
    }

    public static void i(String tag,String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsgFormat(msg);
        LogI(tag,msg);
    }

    public static void v(String tag,String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsgFormat(msg);
        LogV(tag,msg);;
    }

    public static void w(String tag,String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsgFormat(msg);
        LogW(tag,msg);
    }

    //--------------------------------------------------------------------------------------------------

    //共用语句
    private static void LogV(String tag,String msg) {
        // A null tag throws NullPointerException here. With tag "testlog" (7 characters) the limit
        // is 1994, so a 4000-character message loses its first 1994 characters, then 1994 more,
        // leaving the last 12.
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            msg = msg.substring(maxLength);
        }
    }

    private static void LogD(String tag,String msg) {
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            msg = msg.substring(maxLength);
        }
    }

    private static void LogI(String tag,String msg) {
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            msg = msg.substring(maxLength);
        }
    }

    private static void LogW(String tag,String msg) {
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            msg = msg.substring(maxLength);
        }
    }

    private static void LogE(String tag,String msg) {
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            msg = msg.substring(maxLength);
        }
    }
}
