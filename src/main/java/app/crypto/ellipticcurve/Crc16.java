package app.crypto.ellipticcurve;

public class Crc16 {

    // CRC-16/CCITT (poly 0x1021, init 0xFFFF) of the bytes the hex string holds, as four upper-case
    // hex digits
    public static String compute(String hex) {
        // Empty input leaves the initial value, so "" gives FFFF and "0E" gives 003E.
        byte[] bytes = CryptoUtils.fromHex(hex);
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Left shifts push bits above bit 15; masking once per byte keeps crc within 16 bits.
            crc &= 0xFFFF;
        }
        return String.format("%04X", crc);
    }
}
