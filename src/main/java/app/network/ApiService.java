/*
 * Declares the POST endpoints as a Retrofit interface. Paths are relative to the base URL set in
 * RetrofitProvider, and each body is the JSON RequestBody built by RequestBodyFactory. The Gson
 * converter decodes each response into a BaseResponse wrapper, and the type of its data differs
 * from call to call.
 */
package app.network;

import com.cyvovex.onlApplication.entity.BaseResponse;
import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.entity.LoginResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {
    @POST("query/frame/fullAdvQuery")
    Call<BaseResponse<String>> queryFullAdv(@Body RequestBody body);

    @POST("auth/token/refresh")
    Call<BaseResponse<String>> refreshToken(@Header("Authorization") String token, @Body RequestBody body);

    @POST("auth/permit/sendSms")
    Call<BaseResponse<String>> sendSms(@Body RequestBody body);

    @POST("auth/permit/login")
    Call<BaseResponse<LoginResult>> login(@Body RequestBody body);

    @POST("query/wxjtk/home/elemQuery")
    Call<BaseResponse<FrontDataType>> queryHomeElements(@Body RequestBody body);

    /**
     * Posts to the same path as queryHomeElements with the same body and result types;
     * MainPresenter uses this one for banner location 03.
     */
    @POST("query/wxjtk/home/elemQuery")
    Call<BaseResponse<FrontDataType>> queryHomeElementsSecond(@Body RequestBody body);

    @POST("query/wxjtk/message/isNewMessage")
    Call<BaseResponse<String>> checkNewMessage(@Header("Authorization") String token, @Body RequestBody body);

    @POST("query/version/updateVersionReg")
    Call<BaseResponse<String>> updateVersion(@Body RequestBody body);
}
