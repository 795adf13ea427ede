/*
 * Produces a signed token for a card number, either from cached card data or from new data fetched
 * from a server. queryCard loads the stored key pair and card file, checks expiry, use count and
 * card number, then either decrements the count and signs the cached static_data or calls
 * requestCard. requestCard always creates and saves a new key pair first, posts its public key,
 * and caches the returned data with three uses. The token, result code and status JSON live in
 * static fields shared by all calls, so each call overwrites the previous outcome.
 */
package app.storage.card;

import android.content.Context;

import app.crypto.ellipticcurve.CryptoUtils;
import app.util.qrcode.ResponseDecoder;
import app.util.HttpUtil;
import app.util.pay.PayHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardManager {
    public static JSONObject cardData = new JSONObject();
    public static String resultToken = "";
    public static JSONObject keyPair = new JSONObject();
    public static boolean disabled = false;
    public static boolean expired = false;
    public static boolean cardMatches = false;
    public static String resultCode = "0000";
    public static JSONObject statusJson = new JSONObject();

    public static String queryCard(String cardNumber, Context ctx, String token) throws IOException, ParseException, JSONException {
        // Resets the status before each query; requestCard may replace it.
        resultCode = "0000";
        statusJson.put("code", "0000");
        statusJson.put("msg", "");

        String keyFileContent = CardFileStore.readKeyFile(ctx);
        if (ResponseDecoder.isNotBlank(keyFileContent)) {
            keyPair = new JSONObject(keyFileContent);
        }

        String cardFileContent = CardFileStore.readCardFile(ctx);
        if (ResponseDecoder.isNotBlank(cardFileContent)) {
            cardData = new JSONObject(cardFileContent);
            String invalidTime = cardData.getString("invalid_time");
            invalidTime = ResponseDecoder.getDateTwoDaysBefore(invalidTime);
            // invalid_time is shifted by ResponseDecoder first, and the card counts as expired
            // once the current time is after the shifted value.
            expired = ResponseDecoder.isAfter(ResponseDecoder.now(), invalidTime);
            cardMatches = cardNumber.equals(cardData.getString("card_no"));

            // cached card data is reused while uses remain, otherwise a new card is requested
            if (cardData.getInt("use_size") <= 0 || expired || disabled || !cardMatches) {
                requestCard(cardNumber, ctx, token);
            } else {
                int remaining = cardData.getInt("use_size") - 1;
                // Persisted immediately, e.g. 3 → 2; after a value of 1 is saved as 0, the next
                // call fetches new data. A fetched card thus gives one token from requestCard plus
                // three cached ones.
                cardData.put("use_size", remaining);

                // Signs with keyPair, which keeps its earlier value when the key file is blank.
                resultToken = CryptoUtils.encryptPayload(
                        keyPair.getString("privateKey"),
                        cardData.getString("static_data")
                );

                CardFileStore.writeCardFile(ctx, cardData);
            }
        } else {
            requestCard(cardNumber, ctx, token);
        }
        return resultToken;
    }

    public static void requestCard(String cardNumber, Context ctx, String token) throws IOException, JSONException {
        // The stored key pair is replaced even if the request later fails.
        createKeyPair(ctx);

        JSONObject payload = new JSONObject();
        payload.put("card_no", cardNumber);
        // Drops the two-character 04 prefix of the uncompressed point, sending only the x and y
        // hex.
        payload.put("public_key", keyPair.getString("publicKey").substring(2));

        String response = HttpUtil.postJson(PayHelper.jtQrUrl, payload.toString(), token);
        if (ResponseDecoder.isNotBlank(response)) {
            // stays empty unless this answer gives a new card
            resultToken = "";
            try {
                JSONObject respJson = new JSONObject(response);
                // The code and msg are recorded before "data" is parsed, so a reply without usable
                // data leaves the server's status and an empty token; its JSON or IO errors are
                // swallowed.
                resultCode = respJson.getString("code");
                statusJson.put("code", resultCode);
                statusJson.put("msg", respJson.getString("msg"));

                String dataStr = respJson.getString("data");
                JSONObject data = new JSONObject(dataStr);
                // use_size and card_no are what queryCard later checks to reuse this cache.
                data.put("use_size", 3);
                data.put("card_no", cardNumber);

                resultToken = CryptoUtils.encryptPayload(
                        keyPair.getString("privateKey"),
                        data.getString("static_data")
                );

                CardFileStore.writeCardFile(ctx, data);
            } catch (JSONException e) {
            } catch (IOException e) {
            }
        } else {
            // A blank response is reported as code 9999 with an empty token.
            resultCode = "9999";
            statusJson.put("code", "9999");
            statusJson.put("msg", "");
            resultToken = "";
        }
    }

    public static void createKeyPair(Context ctx) throws IOException, JSONException {
        Map<String, String> map = CryptoUtils.generateKeyPair(false);

        JSONObject data = new JSONObject();
        data.put("privateKey", map.get("privateKey"));
        data.put("publicKey", map.get("publicKey"));
        // queryCard's expiry check reads invalid_time from the card file, not this key-file value.
        data.put("invalid_time", ResponseDecoder.getDateThirtyDaysAhead());

        keyPair = data;
        CardFileStore.writeKeyFile(ctx, data);
    }
}
