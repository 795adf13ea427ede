/*
 * Connects a WebView page to the NFC tag held in NfcSession. Requests arrive as JSON strings
 * holding a signcode, a data payload and a callback name, and each reply is signed and handed back
 * by calling that JavaScript function. Handlers such as transmitApdu first check the signature
 * with RsaCrypto and return without any reply if it fails; readHistoricalBytes and getTagId reply
 * without a check. Command lists go into NfcState with a mode: 1 for plain lists sent over a
 * connection opened per request, 2 for recharge lists sent over a connection NfcSession keeps
 * open.
 */
package app.codec;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sydeNia.Vfuchong.AttachInfo;
import com.sydeNia.Vfuchong.DataInfo;
import com.sydeNia.Vfuchong.DataJson;
import com.sydeNia.Vfuchong.ResponeInfo;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.rsa.RsaCrypto;

public class NfcJsBridge {
    public WebView webView;
    /**
     * Set to the default adapter by checkNfcStatus and checkNfcEnable; it is null on devices
     * without one.
     */
    public NfcAdapter nfcAdapter;
    public String logTag = "JavaScript";
    public Activity activity;

    public NfcJsBridge(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * Not signature-checked. A reply is sent only when NfcSession.tag is set. NfcState.reading is
     * reset to false after that reply, when no tag is held, and on a JSON error, ending a reading
     * raised by startReading.
     */
    public void readHistoricalBytes(String json) {
        try {
            String historicalBytes;
            Parcelable parcelable = NfcSession.tag;
            if (parcelable != null) {
                historicalBytes = NfcState.bytesToHexUpper(IsoDep.get((Tag) parcelable).getHistoricalBytes());
                String callback = new JSONObject(json).optString("callback");
                JSONObject result = new JSONObject();
                result.put("historicalBytes", historicalBytes);
                result.put("responsecode", "000000");
                sendSignedResult(callback, result);
                NfcState.reading = false;
                return;
            }
            NfcState.reading = false;
        } catch (JSONException e) {
            e.printStackTrace();
            NfcState.reading = false;
        }
    }

    /**
     * Wraps an integer state, such as the AttachHelper result from sendAppAttach, as {"State": n}.
     */
    public void sendState(String json, int state) {
        try {
            String callback = new JSONObject(json).optString("callback");
            JSONObject result = new JSONObject();
            result.put("State", state);
            sendSignedResult(callback, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAppSign(String str, final Activity activity) {
        String signatureMd5;
        final DeviceUtil deviceUtil = new DeviceUtil();
        try {
            DataJson dataJson = new Gson().fromJson(str, DataJson.class);
            // The whole request is parsed as DataJson so its signcode can be checked against its
            // data. A parse error or a failed check ends the call with no reply.
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            signatureMd5 = deviceUtil.getSignatureMd5(activity);
            String packageName = activity.getPackageName();
            JSONObject request = new JSONObject(str);
            String callback = request.optString("callback");
            JSONObject result = new JSONObject();
            // "sign" and "appMd5" carry the same MD5 of the first signing certificate, computed
            // twice; both are empty if hashing failed.
            result.put("sign", signatureMd5);
            result.put("packageName", packageName);
            result.put("appMd5", deviceUtil.getSignatureMd5(activity));
            sendSignedResult(callback, result);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void runJavaScript(final String callback, final String args) {
        // An empty callback sends nothing. The load is posted because WebView must be driven from
        // its own thread. With callback "onTag" and args {"a":1}, the page runs
        // javascript:onTag({"a":1}) and receives the object as the argument.
        if (!TextUtils.isEmpty(callback)) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.getSettings().setSavePassword(false);
                    webView.loadUrl("javascript:" + callback + "(" + args + ")");
                }
            });
        }
    }

    public void sendApduResponse(String str, String apdu, String responsecode) {
        try {
            // Empty request text sends nothing. Callers use 000000 for a non-empty response,
            // 000001 for an empty one, and 000002 when no tag is held.
            if (!TextUtils.isEmpty(str)) {
                String callback = new JSONObject(str).optString("callback");
                JSONObject result = new JSONObject();
                result.put("apdu", apdu);
                result.put("responsecode", responsecode);
                sendSignedResult(callback, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void sendSignedResult(String callback, JSONObject data) {
        try {
            JSONObject signed = new JSONObject();
            // The payload is signed as its exact JSON text and sent as a string field, not a
            // nested object, so signcode matches data exactly as the page receives it. If signing
            // throws, no callback runs.
            String sign = RsaCrypto.signHex(data.toString());
            signed.put("signcode", sign);
            signed.put("data", data.toString());
            runJavaScript(callback, signed.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNfcEnable(String str, boolean isOk) {
        try {
            // checkNfcEnable calls this with the same text it has already verified, so the
            // signature is checked a second time here.
            DataJson dataJson = new Gson().fromJson(str, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            String callback = new JSONObject(str).optString("callback");
            JSONObject result = new JSONObject();
            result.put("nfcEnable", isOk);
            sendSignedResult(callback, result);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void sendNfcStatus(String str, boolean hasNfcFeature, boolean isNfcOpen) {
        try {
            String callback = new JSONObject(str).optString("callback");
            JSONObject result = new JSONObject();
            result.put("isOpenNfc", isNfcOpen);
            result.put("isHasFeatureNfc", hasNfcFeature);
            sendSignedResult(callback, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disconnectTag(String str) {
        try {
            DataJson dataJson = new Gson().fromJson(str, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only a connected recharge channel is closed and dropped. NfcSession.tag is kept, so a
        // later recharge reconnects to the same tag. Pending recharge commands are discarded, and
        // isConnect true is reported whether or not a channel was open.
        if (NfcSession.card != null && NfcSession.card.isConnected()) {
            NfcSession.card.close();
            NfcSession.card = null;
            NfcSession.isoDep = null;
        }
        NfcState.rechargeCommands = null;
        try {
            String callback = new JSONObject(str).optString("callback");
            JSONObject result = new JSONObject();
            result.put("isConnect", true);
            sendSignedResult(callback, result);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void checkNfcStatus(String data, Activity activity) {
        try {
            DataJson dataJson = new Gson().fromJson(data, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        this.nfcAdapter = adapter;
        // hasNfcFeature is false only when there is no default adapter. isNfcOpen is true only
        // when an adapter exists and is enabled.
        boolean hasNfcFeature = true;
        boolean isNfcOpen = false;
        if (adapter != null) {
            if (adapter.isEnabled()) {
                isNfcOpen = true;
            }
        } else {
            hasNfcFeature = false;
        }
        sendNfcStatus(data, hasNfcFeature, isNfcOpen);
    }

    public void startReading(String str) {
        // Unlike the other handlers, parse and verification exceptions here are not caught and
        // reach the caller. On success, NfcState.reading is raised and readHistoricalBytes later
        // clears it.
        DataJson data = new Gson().fromJson(str, DataJson.class);
        if (!RsaCrypto.verifySignature(data.getSigncode(), data.getData())) {
            return;
        }
        NfcState.reading = true;
    }

    public void checkNfcEnable(String data, Activity activity) {
        try {
            DataJson dataJson = new Gson().fromJson(data, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        this.nfcAdapter = adapter;
        sendNfcEnable(data, adapter != null ? adapter.isEnabled() : false);
    }

    public void verifyAndGetTagId(String data) {
        try {
            DataJson dataJson = new Gson().fromJson(data, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        getTagId(data);
    }

    public void getTagId(String data) {
        try {
            String callback = new JSONObject(data).optString("callback");
            JSONObject result = new JSONObject();
            Parcelable parcelable = NfcSession.tag;
            // Not signature-checked. The tag ID is sent as uppercase hex. Without a tag, the reply
            // goes through sendApduResponse with a message in the apdu field and code 000002.
            if (parcelable != null) {
                String bytesToHex = HexUtil.bytesToHex(((Tag) parcelable).getId());
                if (!TextUtils.isEmpty(data)) {
                    result.put("id", bytesToHex);
                    result.put("responsecode", "000000");
                    sendSignedResult(callback, result);
                }
                return;
            }
            sendApduResponse(data, "tag为空", "000002");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void transmitApdu(String data) {
        Gson parser = new Gson();
        try {
            DataJson dataJson = parser.fromJson(data, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
            DataInfo apduStr = parser.fromJson(dataJson.getData(), DataInfo.class);
            // StringTokenizer skips empty tokens, so "A||B" yields two commands, not three. The
            // commands are stored and sent as given, with mode set to 1.
            StringTokenizer st = new StringTokenizer(apduStr.getApdu(), "|");
            int tokenLength = st.countTokens();
            NfcState.apduCommands = null;
            NfcState.mode = 1;
            NfcState.apduCommands = new String[tokenLength];
            for (int i = 0; i < tokenLength; i++) {
                String encmd = st.nextToken();
                NfcState.apduCommands[i] = encmd;
            }
            if (NfcSession.tag != null) {
                // readApduCommands opens and closes its own connection for this list. An empty
                // result also discards the stored commands.
                String responsestr = NfcSession.readApduCommands(NfcState.apduCommands);
                if (!TextUtils.isEmpty(responsestr)) sendApduResponse(data, responsestr, "000000");
                else {
                    NfcState.apduCommands = null;
                    sendApduResponse(data, responsestr, "000001");
                }
            } else sendApduResponse(data, "", "000002");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void transmitRechargeApdu(String data) {
        try {
            Gson parser = new Gson();
            DataJson dataJson = parser.fromJson(data, DataJson.class);
            if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                return;
            }
            DataInfo apduStr = parser.fromJson(dataJson.getData(), DataInfo.class);
            StringTokenizer wst = new StringTokenizer(apduStr.getApdu(), "|");
            // Two tokenizers read the same text because the first may be partly consumed when a
            // decryption throws. The second gives the fallback a fresh pass from the start.
            StringTokenizer rst = new StringTokenizer(apduStr.getApdu(), "|");
            int wcount = wst.countTokens();
            int rcount = rst.countTokens();
            NfcState.rechargeCommands = new String[wcount];
            NfcState.mode = 2;
            ArrayList<String> rlist = new ArrayList<>();
            try {
                // Each token is DES-decrypted with DesCipher.key. A single failure clears the
                // whole list, so the commands are never a mix of decrypted and raw text.
                for (int i = 0; i < wcount; i++) {
                    String rcmd = DesCipher.decrypt(wst.nextToken(), DesCipher.key);
                    DebugLog.log(logTag, "recharge apdu: " + rcmd);
                    rlist.add(rcmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
                rlist.clear();
            }
            // fall back to the commands as sent when they could not be decrypted
            if (rlist.size() > 0)
                for (int i = 0; i < rlist.size(); i++) NfcState.rechargeCommands[i] = rlist.get(i);
            else
                for (int i = 0; i < rcount; i++) {
                    String cmd = rst.nextToken();
                    NfcState.rechargeCommands[i] = cmd;
                }
            if (NfcSession.tag != null) {
                // transceive reuses NfcSession's open connection and returns responses encrypted
                // with DesCipher.key. An empty result drops the stored recharge commands.
                String responsestr = NfcSession.transceive(NfcState.rechargeCommands);
                if (!TextUtils.isEmpty(responsestr))
                    sendApduResponse(data, responsestr, "000000");
                else {
                    NfcState.rechargeCommands = null;
                    sendApduResponse(data, responsestr, "000001");
                }
            } else sendApduResponse(data, "", "000002");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendAppAttach(String data) {
        try {
            Gson parser = new Gson();
            if (!TextUtils.isEmpty(data)) {
                // This payload is parsed as ResponeInfo rather than DataJson. Attaching runs only
                // when the signed data holds a non-empty appid, and its integer result is returned
                // through sendState.
                ResponeInfo dataJson = parser.fromJson(data, ResponeInfo.class);
                if (!RsaCrypto.verifySignature(dataJson.getSigncode(), dataJson.getData())) {
                    return;
                }
                AttachInfo attach = parser.fromJson(dataJson.getData(), AttachInfo.class);
                if (attach != null) {
                    if (!TextUtils.isEmpty(attach.getAppid())) {
                        int ret = new AttachHelper(activity).attach(attach);
                        sendState(data, ret);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
