/*
 * Produces a card payload for a card number, either from card data cached on disk or from fresh
 * data fetched from a server. getCardData loads the stored key pair and card record. If the record
 * has uses left, is not within two days of its invalid_time, belongs to the same card and caching
 * is not disabled, it spends one use and builds the payload locally. Otherwise requestCard makes
 * and stores a new key pair, posts the public key with the card number, and caches the returned
 * data with three uses. Results and status sit in static fields, so each call replaces the values
 * left by the previous one.
 */
package app.license;

import android.content.Context;

import app.crypto.ellipticcurve.CryptoUtils;
import app.http.HttpClient;
import app.util.qrcode.ResponseDecoder;
import app.util.pay.PayHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseCache {

    /**
     * Last card record read from or written to the secondary file, holding use_size, card_no,
     * invalid_time and static_data.
     */
    public static JSONObject cardInfo = new JSONObject();
    public static String cardPayload = "";
    public static JSONObject keyConfig = new JSONObject();
    /**
     * When true, the cached record is never reused and every getCardData call goes to the server.
     */
    public static boolean cacheDisabled = false;
    public static boolean expired = false;
    public static boolean cardMatches = false;

    /**
     * Reset to "0000" at the start of each getCardData call. A server request replaces it with the
     * response's code, or with "9999" when the response is blank.
     */
    public static String statusCode = "0000";

    public static JSONObject statusResult = new JSONObject();

    public static String getCardData(String cardNo, Context context, String authorization, String payloadParam) throws IOException, ParseException, JSONException {
        statusCode = "0000";
        statusResult.put("code", "0000");
        statusResult.put("msg", "");
        String content = LocalFileStore.readPrimaryFile(context);
        if (ResponseDecoder.isNotBlank(content)) {
            keyConfig = new JSONObject(content);
        }

        content = LocalFileStore.readSecondaryFile(context);
        if (ResponseDecoder.isNotBlank(content)) {
            cardInfo = new JSONObject(content);
            // Expiry is measured against a date two days before invalid_time, so a record counts
            // as expired two days early.
            content = ResponseDecoder.getDateTwoDaysBefore(cardInfo.getString("invalid_time"));
            expired = ResponseDecoder.isAfter(ResponseDecoder.now(), content);
            cardMatches = cardNo.equals(cardInfo.getString("card_no"));
            // Reuse the cached card data while uses remain, it has not expired and belongs to this card
            if (cardInfo.getInt("use_size") > 0 && !expired && !cacheDisabled && cardMatches) {
                // The lowered count is written back to disk, so the limit carries over between
                // calls. Starting from 3, a fetched record serves three local payloads (3 to 2, 2
                // to 1, 1 to 0) before the next call goes to the server.
                cardInfo.put("use_size", cardInfo.getInt("use_size") - 1);
                cardPayload = CryptoUtils.buildCardPayload(cardInfo.getString("static_data"), keyConfig.getString("privateKey"), payloadParam);
                LocalFileStore.writeSecondaryFile(context, cardInfo);
            } else {
                requestCard(cardNo, context, authorization, payloadParam);
            }
        } else {
            requestCard(cardNo, context, authorization, payloadParam);
        }

        return cardPayload;
    }

    public static void requestCard(String cardNo, Context context, String authorization, String payloadParam) throws IOException, JSONException {
        // A fresh key pair is made before every request, so the public key sent matches the
        // private key later used with the returned static_data.
        generateKeys(context);
        JSONObject request = new JSONObject();
        request.put("card_no", cardNo);
        request.put("public_key", keyConfig.getString("publicKey"));
        String response = HttpClient.post(PayHelper.metroQrUrl, request.toString(), authorization);
        // On a blank response the payload is cleared, so getCardData returns an empty string with
        // status "9999".
        if (!ResponseDecoder.isNotBlank(response)) {
            statusCode = "9999";
            statusResult.put("code", "9999");
            statusResult.put("msg", "");
            cardPayload = "";
        } else {
            try {
                JSONObject responseJson = new JSONObject(response);
                statusCode = responseJson.getString("code");
                statusResult.put("code", statusCode);
                statusResult.put("msg", responseJson.getString("msg"));
                String data = responseJson.getString("data");
                JSONObject dataJson = new JSONObject(data);
                dataJson.put("use_size", 3);
                // card_no is stored with the data so later calls can check that the cached record
                // belongs to the requested card.
                dataJson.put("card_no", cardNo);
                cardPayload = CryptoUtils.buildCardPayload(dataJson.getString("static_data"), keyConfig.getString("privateKey"), payloadParam);
                LocalFileStore.writeSecondaryFile(context, dataJson);
            } catch (JSONException e) {
            } catch (IOException e) {
            }
        }

    }

    public static void generateKeys(Context context) throws IOException, JSONException {
        Map<String, String> keyPair = CryptoUtils.generateKeyPair(true);
        JSONObject config = new JSONObject();
        config.put("privateKey", keyPair.get("privateKey"));
        config.put("publicKey", keyPair.get("publicKey"));
        // The key record carries its own invalid_time, set thirty days from now.
        config.put("invalid_time", ResponseDecoder.getDateThirtyDaysAhead());
        keyConfig = config;
        LocalFileStore.writePrimaryFile(context, config);
    }
}
