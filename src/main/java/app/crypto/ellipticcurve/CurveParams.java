package app.crypto.ellipticcurve;

import h.a.c.a.g_2;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CurveParams {
    public final BigInteger prime;
    public final BigInteger curveA;
    public final BigInteger curveB;
    public final BigInteger order;
    public final BigInteger genX;
    public final BigInteger genY;

    public final h.a.c.a.e_2 xElement;
    public final h.a.c.a.e_2 yElement;

    public final h.a.c.a.d_2 curve;
    public final g_2 domain;

    public final h.a.b.e.b_2 keyPairGenerator;
    public final h.a.b.d.a_2 keyPairSource;

    public static String[] curveParamHexes = {
            "",
            "",
            "",
            "",
            "",
            ""
    };

    public static CurveParams create() {
        return new CurveParams();
    }

    public CurveParams() {
        prime = new BigInteger(curveParamHexes[0], 0x10);
        curveA = new BigInteger(curveParamHexes[1], 0x10);
        curveB = new BigInteger(curveParamHexes[2], 0x10);
        order = new BigInteger(curveParamHexes[3], 0x10);
        genX = new BigInteger(curveParamHexes[4], 0x10);
        genY = new BigInteger(curveParamHexes[5], 0x10);

        xElement = new h.a.c.a.e_2.a_2(prime, genX);
        yElement = new h.a.c.a.e_2.a_2(prime, genY);

        curve = new h.a.c.a.d_2.b_2(prime, curveA, curveB);
        domain = new g_2.b_2(curve, xElement, yElement);

        keyPairGenerator = new h.a.b.e.b_2(curve, domain, order);
        final h.a.b.e.c_2 parameters = new h.a.b.e.c_2(keyPairGenerator, new SecureRandom());
        keyPairSource = new h.a.b.d.a_2();
        keyPairSource.c(parameters);
    }
}
