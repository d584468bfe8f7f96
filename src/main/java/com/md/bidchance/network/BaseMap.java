/*
 * A HashMap of request parameters that is filled with "apiToken" and "timestamp" when it is
 * constructed. The token is the MD5 hex of the URL path with the host prefix removed, followed by
 * a millisecond timestamp and a fixed suffix, so the server can check the token against the path
 * and the time.
 */
package com.md.bidchance.network;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一被设置apiToken，及时间戳的集合
 */
public class BaseMap extends HashMap {
    public BaseMap(String url) {
        setApiTokenAndTimestamp(this, url);
    }

    public void setApiTokenAndTimestamp(Map map, String url) {
        // Only the exact host prefix is stripped; a URL on any other host is hashed whole.
        String path = url.replace("http://app.sample-host.example", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        String timestamp = format.format(calendar.getTime());
        StringBuilder builder = new StringBuilder(path).append(timestamp).append("YOUR_API_SALT");
        String apiToken = getMd5(builder.toString());
        map.put("apiToken", apiToken);
        map.put("timestamp", timestamp);
    }

    private static  String getMd5(String plainText) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] btInput = md.digest(plainText.getBytes());
            StringBuilder builder = new StringBuilder(40);
            for (byte bb : btInput) {
                // A byte whose high nibble is zero gets a leading "0", for example 0x0a becomes
                // "0a" instead of "a". This keeps two hex chars per byte, 32 chars in total.
                if ((bb & 0xff) >> 4 == 0) {
                    builder.append("0").append(Integer.toHexString(bb & 0xff));
                } else {
                    builder.append(Integer.toHexString(bb & 0xff));
                }
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the apiToken is "".
        return resultString;
    }
}
