/*
 * Adapts Retrofit's callback to the onSuccess/onError pair that the presenters implement. An HTTP
 * success whose body code is "0000" passes the unwrapped data to onSuccess, and any other body
 * code goes to onError and then to handleErrorCode. An HTTP error status reaches onError as its
 * numeric code in string form, and a transport failure reaches it as "-1" with the exception
 * message.
 */
package app.network;

import com.cyvovex.onlApplication.AppApplication;
import com.cyvovex.onlApplication.entity.BaseResponse;

import app.util2.Logout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<BaseResponse<T>> {

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (response.isSuccessful()) {
            BaseResponse<T> body = response.body();
            if (body.getCode().equals("0000")) {
                onSuccess(body.getData());
            } else {
                onError(body.getCode(), body.getMsg());
                // This runs after onError, so a subclass reports the error before a session-ending
                // code logs the user out.
                handleErrorCode(body.getCode());
            }
        } else {
            onError(String.valueOf(response.code()), response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        onError("-1", t.getMessage());
    }

    // Codes "0007" and "0002" end the current session
    public final void handleErrorCode(String code) {
        try {
            if (code.equals("0007") || code.equals("0002")) {
                Logout.logout(AppApplication.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(String code, String msg);
}
