// Stand-in for the packer's JniLib class that holds hidden method bodies (not served by any registry): runs nothing, decodes nothing.
package com.fort.andJni;

public class JniLib1660182853 {

    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }
}
