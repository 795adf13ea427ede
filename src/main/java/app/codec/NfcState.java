/*
 * Shared static state for the bridge, holding a reading flag, mode 1 or 2 and the current command
 * lists, plus hex conversion helpers.
 */
package app.codec;

import java.util.Locale;

public class NfcState {

    public static boolean reading = false;
    public static int mode = 1;  // mode ---- 1：read and write ,2 ：recharge
    public static String[] apduCommands;
    public static String[] rechargeCommands;

    public static byte combineNibbles(byte a, byte b) {
        // Each argument is an ASCII hex digit decoded by Byte.decode, so '3' and 'F' give 0x30 ^
        // 0x0F = 0x3F. A non-hex character throws NumberFormatException.
        a = (byte) (Byte.decode("0x" + new String(new byte[]{a})) << 4);
        b = Byte.decode("0x" + new String(new byte[]{b}));
        return (byte) (a ^ b);
    }

    public static final String bytesToHexUpper(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        byte[] nibbles = hexString.getBytes();
        // An odd trailing character is ignored.
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = combineNibbles(nibbles[i * 2], nibbles[i * 2 + 1]);
        }
        return bytes;
    }
}
