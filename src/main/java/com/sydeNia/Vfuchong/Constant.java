/*
 * Holds a single mutable static appid string shared across the package.
 */
package com.sydeNia.Vfuchong;

public class Constant {
    public static String appid;
}
