package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import app.util.Md5Util;

public class RequestIdGenerator {

    /**
     * Shared formatter, not thread safe; generate() is synchronized so that calls use it in turn.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    
    public static synchronized String generate() {

        String timeStamp = dateFormat.format(new Date());
        String nonce = UUID.randomUUID().toString();
        String sign = Md5Util.md5(timeStamp + AppKey.getAppKey() + nonce);

        return timeStamp + "@" + sign + "@" + nonce;
    }
}
