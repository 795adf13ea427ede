/*
 * Holds one lazily built Retrofit instance that all API calls share. It is set up with an OkHttp
 * client with 30-second timeouts, the base URL from ApiConfig and a Gson converter.
 */
package app.network;

import app.config.ApiConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitProvider {
    public static RetrofitProvider instance;
    public Retrofit retrofit;

    public static RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        // The client is built only on the first request and reused after that, so a change to
        // ApiConfig's URL made after that point is not picked up.
        if (retrofit == null) {
            OkHttpClient httpClient =
                    new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS).build();
            retrofit = new Retrofit
                    .Builder()
                    .client(httpClient).baseUrl(ApiConfig.getApiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
