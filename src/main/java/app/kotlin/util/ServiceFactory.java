package app.kotlin.util;

import interceptor.ApiLoggingInterceptor;
import interceptor.ScannerHeaderInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the app's backend services: Retrofit on an OkHttp client that adds the common form
 * parameters and reports each tagged call.
 */
public final class ServiceFactory {
    public static <T> T create(Class<T> service, String baseUrl) {
        // A new client and Retrofit are built on every call. ScannerHeaderInterceptor runs first,
        // so the logger sees the added parameters. With no converter, services can only use OkHttp
        // body types.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ScannerHeaderInterceptor())
                .addInterceptor(new ApiLoggingInterceptor())
                .build();
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(service);
    }
}
