/*
 * Wraps the raw bytes a smart card returns, printed as upper-case hex, together with an IsoDep
 * channel that connects, checks and closes the tag and sends hex-encoded command APDUs.
 * transmitHex never throws: any exception, from bad hex or a lost tag alike, becomes a fixed
 * two-byte reply, so callers always have a response to read.
 */
package app.codec;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public class ApduResponse {

    public byte[] data;

    public ApduResponse(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return HexUtil.bytesToHex(data);
    }

    public static class IsoDepChannel {

        public IsoDep isoDep;

        public IsoDepChannel(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        public void connect() throws IOException {
            isoDep.connect();
        }

        public boolean isConnected() {
            return isoDep.isConnected();
        }

        public void close() {
            // Close failures are only printed, so close can be used in cleanup code without a
            // throws clause.
            try {
                isoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // a failed exchange reads 6F00 (no precise diagnosis), on which ApduRunner stops
        public ApduResponse transmitHex(String command) {
            try {
                return new ApduResponse(isoDep.transceive(HexUtil.hexToBytes(command)));
            } catch (Exception e) {
                e.printStackTrace();
                return new ApduResponse(new byte[]{0x6F, 0x00});
            }
        }
    }
}
