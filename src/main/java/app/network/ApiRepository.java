/*
 * Wraps the Retrofit-generated ApiService behind one lazily created shared instance, so presenters
 * can start requests with plain string maps. Each method turns its map into a JSON body through
 * RequestBodyFactory and returns the Call without starting it, so the caller must enqueue or
 * execute it. Only checkNewMessage and refreshToken also send the stored token from UserPrefs as
 * the Authorization header.
 */
package app.network;

import com.cyvovex.onlApplication.entity.BaseResponse;
import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.entity.LoginResult;

import app.util2.UserPrefs;

import retrofit2.Call;

import java.util.Map;

public class ApiRepository {
    public static ApiRepository instance;
    public ApiService service;
    public String placeholder = "";


    /**
     * Creates the shared instance on first use and returns that same instance on every later call.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    public ApiRepository() {
        // The service is built from RetrofitProvider's instance, so the base URL, timeouts and
        // Gson converter set there apply to every call made through this repository.
        service = RetrofitProvider.getInstance().getRetrofit().create(ApiService.class);
    }

    public Call<BaseResponse<String>> queryFullAdv(Map<String, String> params) {
        return service.queryFullAdv(RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<FrontDataType>> queryHomeElements(Map<String, String> params) {
        return service.queryHomeElements(RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<String>> checkNewMessage(Map<String, String> params) {
        return service.checkNewMessage(getToken(), RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<FrontDataType>> queryHomeElementsSecond(Map<String, String> params) {
        return service.queryHomeElementsSecond(RequestBodyFactory.toRequestBody(params));
    }

    /**
     * The token is read again at each call, so a token stored after login or refresh is used by
     * the next request.
     */
    public final String getToken() {
        return UserPrefs.getInstance().getToken();
    }

    public Call<BaseResponse<String>> checkVersion(Map<String, String> params) {
        return service.updateVersion(RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<LoginResult>> login(Map<String, String> params) {
        return service.login(RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<String>> refreshToken(Map<String, String> params) {
        return service.refreshToken(getToken(), RequestBodyFactory.toRequestBody(params));
    }

    public Call<BaseResponse<String>> sendSms(Map<String, String> params) {
        return service.sendSms(RequestBodyFactory.toRequestBody(params));
    }
}
