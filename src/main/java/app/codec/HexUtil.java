/*
 * Converts between byte arrays and uppercase hex. hexToBytes uppercases its input first, so
 * lowercase digits parse too, and it returns null for null or empty text.
 */
package app.codec;

public class HexUtil {

	public static byte hexCharToNibble(char c) {
		return (byte) ("0123456789ABCDEF".indexOf(c));

	}

	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder("");
		if (data == null || data.length <= 0) {
			return "";
		}
		for (int i = 0; i < data.length; i++) {
			String strhex = Integer.toHexString(data[i] & 0xFF);
			if (strhex.length() < 2) {
				sb.append(0);
			}
			sb.append(strhex);
		}
		return sb.toString().toUpperCase();
	}
	public static byte[] hexToBytes(String hex) {
		if (hex == null || hex.equals("")) {
			return null;
		}
		hex = hex.toUpperCase();
		// An odd-length string loses its last character: "0aF" gives the single byte 0x0A.
		int l = hex.length() / 2;
		char[] hs = hex.toCharArray();
		byte[] result = new byte[l];
		for (int i = 0; i < l; i++) {
			result[i] = (byte) (((hexCharToNibble(hs[i * 2])) << 4) | hexCharToNibble(hs[i * 2 + 1]));
		}
		return result;
	}
}
