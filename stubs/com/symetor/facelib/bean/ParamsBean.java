// Stand-in for the face SDK's ParamsBean (not served by any registry).
package com.symetor.facelib.bean;

public class ParamsBean {
}
