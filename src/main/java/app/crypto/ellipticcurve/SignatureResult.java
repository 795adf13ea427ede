/*
 * Holder that CurveContext.sign fills with r and s.
 */
package app.crypto.ellipticcurve;

import java.math.BigInteger;

public class SignatureResult {
    public BigInteger rValue;
    public BigInteger sValue;
}
