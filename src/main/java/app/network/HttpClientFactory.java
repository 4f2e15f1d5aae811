package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientFactory {

    public static Interceptor CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            final Response originResponse = chain.proceed(chain.request());
            Response.Builder responseBuilder = originResponse.newBuilder();
            // This replaces any Cache-Control the server sent.
            responseBuilder.header("Cache-Control", "public, max-age=" + 24 * 60 * 60); //Cache for 1 day.  24 hr * 60 min * 60 sec
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        }
    };

    public static Interceptor OFFLINE_CACHE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Network state is checked on every request. When online, the request goes on
            // unchanged.
            if (!isNetworkAvailable()) {
                int maxStale = 60 * 60 * 48; // 48 hr * 60 min * 60 sec - Stale for 2 days
                String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                // Rebuild the request with the offline cache header and without Pragma.
                // Existing Cache-Control values are removed before the new one is added, leaving
                // exactly one.
                request = request.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            }

            return chain.proceed(request);
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network counts as offline. A connection still being set up counts as
            // online.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

    };

    public static Retrofit createRetrofit() {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // generateCertificate reads only the first certificate in this resource.
            InputStream rawCert = MyApplication.appContext.getResources().openRawResource(R.raw.certificates);
            Certificate ca;
            ca = certificateFactory.generateCertificate(rawCert);
            rawCert.close();

            // creating a KeyStore containing our certificate
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore. Entries can only be set after a load.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // creating a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only the first trust manager from the factory is used.
            trustManager = (X509TrustManager) trustManagers[0];
            // creating an SSLSocketFactory using our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Code to cache response */
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = new Cache(MyApplication.appContext.getCacheDir(), cacheSize);

        /* Constructing OkHTTP Client builder with all the Cache and Interceptors */
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Setting the TrustManager to HTTP client.
        httpClient.sslSocketFactory(sslSocketFactory, trustManager);
        // Adding the interceptors and the cache.
        httpClient.addNetworkInterceptor(CACHE_CONTROL_INTERCEPTOR);
        httpClient.addInterceptor(OFFLINE_CACHE_INTERCEPTOR);
        httpClient.cache(cache);
        OkHttpClient client = httpClient.build();

        // The last path segment must be empty, so the base url must end in "/".
        return new Retrofit.Builder()
                .client(client)
                .baseUrl("https://secure-app.vendor.example/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                // Callbacks run on the main thread, as the platform's callback executor does.
                .callbackExecutor(ContextCompat.getMainExecutor(MyApplication.appContext))
                .build();
    }

}
