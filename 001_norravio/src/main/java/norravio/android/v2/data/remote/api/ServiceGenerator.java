/*
 * Builds Retrofit clients for the three API interfaces, each over its own new OkHttpClient with
 * Gson conversion and the RxJava call adapter. Each factory installs a headers interceptor first,
 * then ApiErrorInterceptor, then an AuthenticationInterceptor. OkHttp runs application
 * interceptors in the order they were added. A request therefore gets its locale and agent headers
 * first, then enters the error check, and only then gets its Authorization header before going
 * out. getNorravioApi skips the authorization step when the string is null or empty, while upload
 * and download always add it. Each call builds a fresh client, so nothing is shared between
 * returned instances.
 */
package norravio.android.v2.data.remote.api;

import static norravio.android.common.Preconditions2.checkNotNull;

import java.io.IOException;

import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.service.StatusCodes;
import norravio.android.utils.JsonUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * Only the static factories are used; no instances are made.
     */
    private ServiceGenerator() {

    }

    /**
     * acceptLanguage and userAgent pass through checkNotNull in HeadersInterceptor's constructor
     * while the client is being built.
     */
    public static NorravioApi getNorravioApi(HttpUrl httpUrl, String authorization, String acceptLanguage,
                                             String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor(acceptLanguage, userAgent))
                .addInterceptor(new ApiErrorInterceptor());
        // An empty authorization string counts as absent, so requests go out with no Authorization
        // header at all.
        if (null != authorization && authorization.length() > 0) {
            builder.addInterceptor(new AuthenticationInterceptor(authorization));
        }
        OkHttpClient okHttpClient = builder.build();
        // Gson converts @Body objects and JSON replies. The RxJava adapter lets methods return
        // Observable, while Call methods use Retrofit's built-in adapter.
        return new Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(NorravioApi.class);
    }

    public static NorravioUploadFileApi getNorravioUploadFileApi(HttpUrl httpUrl, String authorization,
                                                                 String acceptLanguage, String userAgent) {
        // Unlike the other two factories, this one checks the URL and authorization up front,
        // before any client is built.
        checkNotNull(httpUrl);
        checkNotNull(authorization);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new UploadFileHeadersInterceptor(acceptLanguage, userAgent))
                .addInterceptor(new ApiErrorInterceptor())
                .addInterceptor(new AuthenticationInterceptor(authorization));

        OkHttpClient okHttpClient = builder.build();
        return new Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(NorravioUploadFileApi.class);
    }

    /**
     * The authorization string goes to AuthenticationInterceptor without the empty check that
     * getNorravioApi applies, so the header is set whatever its value.
     */
    public static NorravioDownloadFileApi getNorravioDownloadFileApi(HttpUrl httpUrl, String authorization,
                                                                     String acceptLanguage, String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new DownloadFileHeadersInterceptor(acceptLanguage, userAgent))
                .addInterceptor(new ApiErrorInterceptor())
                .addInterceptor(new AuthenticationInterceptor(authorization));

        OkHttpClient okHttpClient = builder.build();
        return new Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(NorravioDownloadFileApi.class);
    }

    // Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end
    public static String xorDecode(Object encoded) {
        // A non-String argument throws ClassCastException, and null throws NullPointerException at
        // text.length().
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // For length 4, indices 3 and 1 are XOR-ed with 0x3b and indices 2 and 0 with 0x7b. For
        // length 3, indices 2 and 0 take 0x3b and index 1 takes 0x7b.
        while (index >= 0) {
            char current = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (current ^ 0x3b);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x7b);
        }
        return new String(chars);
    }

    private static class HeadersInterceptor implements Interceptor {
        private String acceptLanguage;
        private String userAgent;

        private HeadersInterceptor(String acceptLanguage, String userAgent) {
            this.acceptLanguage = checkNotNull(acceptLanguage);
            this.userAgent = checkNotNull(userAgent);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // header() replaces any existing Accept-Language and User-Agent, but addHeader()
            // appends. The request therefore leaves with two more Content-Type values on top of
            // any it had. Method and body are copied unchanged.
            Request.Builder builder = original.newBuilder()
                    .header("Accept-Language",
                            acceptLanguage)
                    .header("User-Agent",
                            userAgent)
                    .addHeader("Content-Type",
                            StatusCodes.xorDecode(""))
                    .addHeader("Content-Type",
                            "application/octet-stream")
                    .method(original.method(), original.body());
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Same as HeadersInterceptor, except that the first Content-Type value comes from
     * NeedSmsAuthPayload.xorDecode.
     */
    private static class UploadFileHeadersInterceptor implements Interceptor {
        private String acceptLanguage;
        private String userAgent;

        private UploadFileHeadersInterceptor(String acceptLanguage, String userAgent) {
            this.acceptLanguage = checkNotNull(acceptLanguage);
            this.userAgent = checkNotNull(userAgent);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder()
                    .header("Accept-Language",
                            acceptLanguage)
                    .header("User-Agent",
                            userAgent)
                    .addHeader("Content-Type",
                            NeedSmsAuthPayload.xorDecode(""))
                    .addHeader("Content-Type",
                            "application/octet-stream")
                    .method(original.method(), original.body());
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    private static class DownloadFileHeadersInterceptor implements Interceptor {
        private String acceptLanguage;
        private String userAgent;

        private DownloadFileHeadersInterceptor(String acceptLanguage, String userAgent) {
            this.acceptLanguage = checkNotNull(acceptLanguage);
            this.userAgent = checkNotNull(userAgent);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Because Accept-Encoding is set here, OkHttp does not decompress the reply itself.
            // The ResponseBody that getFile's subscriber receives holds the bytes exactly as the
            // server encoded them.
            Request.Builder builder = original.newBuilder()
                    .header("Accept-Language"
                            , acceptLanguage)
                    .header("User-Agent",
                            userAgent)
                    .addHeader("Accept-Encoding",
                            "gzip")
                    .method(original.method(), original.body());
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    private static class AuthenticationInterceptor implements Interceptor {
        private String authToken;

        private AuthenticationInterceptor(String authToken) {
            this.authToken = authToken;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // header() overwrites any Authorization value the request already had, so this token
            // is the one sent.
            Request.Builder builder = original.newBuilder()
                    .header("Authorization",
                            authToken);
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    private static class ApiErrorInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Runs the rest of the chain, including AuthenticationInterceptor, before checking, so
            // it sees the final server response.
            Response response = chain.proceed(original);
            // Any status outside 200–299 stops here. The body is read fully as text, parsed by
            // JsonUtils.fromJson2 into ErrorDetail and thrown as a ServerException, so the caller
            // never receives the failed Response.
            if (!response.isSuccessful()) {
                String errString = response.body().string();
                ErrorDetail errorDetail = JsonUtils.<ErrorDetail>fromJson2(errString, ErrorDetail.class);
                ServerException serverException = new ServerException(errorDetail);
                throw serverException;
            }
            return response;
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String messageFor(Object s) {
        return (String) s;
    }
}
