// Stand-in for the face SDK's FaceInterface (not served by any registry).
package com.symetor.facelib.impl;

public interface FaceInterface {
}
