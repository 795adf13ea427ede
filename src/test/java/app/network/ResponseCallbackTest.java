/*
 * Tests how ResponseCallback sorts gateway answers. Code "0000" goes to onSuccess, other codes go
 * to onError with the server's message, and "0002" and "0007" also clear the stored session. An
 * HTTP error reports its status as the code, and a body that cannot be parsed reports "-1". Result
 * stores each outcome in fields that await polls while idling the main looper.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvovex.onlApplication.entity.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.util2.UserPrefs;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    /** Paths of the gateway that the app's ApiService does not name. */
    interface OtherPaths {
        @POST("no/such/path")
        Call<BaseResponse<String>> missing(@Body RequestBody body);

        @GET("img/picture.png")
        Call<BaseResponse<String>> picture();
    }

    static class Result extends ResponseCallback<String> {
        /**
         * volatile so the test thread sees writes made by the callback on another thread. code
         * stays null until either callback runs.
         */
        volatile String code, msg, data;

        @Override
        public void onSuccess(String data) {
            // Success stores "0000" so await's loop ends on both branches.
            this.code = "0000";
            this.data = data;
        }

        @Override
        public void onError(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestGateway.start();
        // A logged-in session with a known token lets each test check whether the callback ended
        // it.
        UserPrefs.getInstance().setLogin(true);
        UserPrefs.getInstance().setPhone("13800138000");
        UserPrefs.getInstance().setToken("stale-token");
    }

    static Result await(Call<BaseResponse<String>> call) throws InterruptedException {
        Result result = new Result();
        call.enqueue(result);
        // Polls up to 100 times at 50 ms. If no callback has run by then, it returns with code
        // still null and the assertions fail.
        for (int i = 0; i < 100 && result.code == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    static Map<String, String> mobile(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    @Test
    public void codeZeroesGiveTheDataToOnSuccess() throws Exception {
        Result result = await(ApiRepository.getInstance().sendSms(mobile("13800138000")));
        assertEquals("0000", result.code);
        // The assertion message is the data itself, so a failure shows what came back.
        assertTrue(result.data, result.data.contains("13800138000"));
        assertTrue(UserPrefs.getInstance().isLogin());
    }

    @Test
    public void otherCodeGoesToOnErrorAndKeepsTheSession() throws Exception {
        // A one-digit phone gets code "0001". An ordinary error leaves the login flag and token
        // untouched.
        Result result = await(ApiRepository.getInstance().sendSms(mobile("1")));
        assertEquals("0001", result.code);
        assertEquals("手机号码格式不正确", result.msg);
        assertTrue(UserPrefs.getInstance().isLogin());
        assertEquals("stale-token", UserPrefs.getInstance().getToken());
    }

    @Test
    public void codes0002And0007EndTheSession() throws Exception {
        Result result = await(ApiRepository.getInstance().checkNewMessage(mobile("13800138000")));
        assertEquals("0002", result.code);
        assertFalse(UserPrefs.getInstance().isLogin());
        assertEquals("", UserPrefs.getInstance().getToken());

        // The first call ended the session, so it is set up again before the "0007" case.
        UserPrefs.getInstance().setLogin(true);
        UserPrefs.getInstance().setToken("stale-token");
        result = await(ApiRepository.getInstance().refreshToken(mobile("13800138000")));
        assertEquals("0007", result.code);
        assertEquals("登录已过期，请重新登录", result.msg);
        assertFalse(UserPrefs.getInstance().isLogin());
        assertEquals("", UserPrefs.getInstance().getPhone());
    }

    @Test
    public void httpErrorGivesTheStatusAsCode() throws Exception {
        OtherPaths paths = RetrofitProvider.getInstance().getRetrofit().create(OtherPaths.class);
        Result result = await(paths.missing(RequestBodyFactory.toRequestBody(mobile("13800138000"))));
        // The HTTP 404 status arrives as the string code "404", and the session stays.
        assertEquals("404", result.code);
        assertTrue(UserPrefs.getInstance().isLogin());
    }

    @Test
    public void unreadableAnswerIsAFailureWithCodeMinusOne() throws Exception {
        OtherPaths paths = RetrofitProvider.getInstance().getRetrofit().create(OtherPaths.class);
        // The PNG body cannot be read as a BaseResponse, so the failure path reports "-1".
        Result result = await(paths.picture());
        assertEquals("-1", result.code);
        assertTrue(UserPrefs.getInstance().isLogin());
    }
}
