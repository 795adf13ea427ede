// Stand-in for the CCB SDK's FaceVerifyCallback (not served by any registry).
package com.ralmetra.face.callback;

public interface FaceVerifyCallback {
}
