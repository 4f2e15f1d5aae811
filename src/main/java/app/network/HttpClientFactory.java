package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ybvizual.rjfi.R;

import d1.e_2;

import i0.l_2;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import p0.d_2;

import p1.m_2;
import p1.q_2;

import u.i_2;

import u0.b0_2;
import u0.d0_2;
import u0.g0_2;
import u0.h0_2;
import u0.w_2;
import u0.x_2;
import u0.y_2;

import v0.c_2;

import z0.g_2;

public class HttpClientFactory {

    public static y_2 CACHE_CONTROL_INTERCEPTOR = new y_2() {
        @Override
        public h0_2 a(y_2.a_2 chain) {
            g_2 realChain = (g_2) chain;
            final h0_2 orginResponse = realChain.b(realChain.f);
            h0_2.a_2 responseBuilder = new h0_2.a_2(orginResponse);
            // This replaces any Cache-Control the server sent.
            responseBuilder.d("Cache-Control", "public, max-age=" + 24 * 60 * 60); //Cache for 1 day.  24 hr * 60 min * 60 sec
            responseBuilder.f.f("Pragma");
            return responseBuilder.a();
        }
    };

    public static y_2 OFFLINE_CACHE_INTERCEPTOR = new y_2() {
        @Override
        public h0_2 a(y_2.a_2 chain) {
            g_2 realChain = (g_2) chain;
            d0_2 request = realChain.f;
            // Network state is checked on every request. When online, the request goes on
            // unchanged.
            if (!isNetworkAvailable()) {
                int maxStale = 60 * 60 * 48; // 48 hr * 60 min * 60 sec - Stale for 2 days
                String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                new LinkedHashMap<>();
                x_2 url = request.b_4;
                String method = request.c;
                g0_2 body = request.e_3;
                Map tags;
                // The tags are copied, so the rebuilt request never shares the original's map.
                if (request.f.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = new LinkedHashMap<>(request.f);
                }
                // Rebuild the request with the offline cache header and without Pragma.
                w_2.a_2 headersBuilder = request.d.c();
                w_2.b_2 headersCompanion = w_2.b;
                headersCompanion.a("Cache-Control");
                headersCompanion.b(cacheControl, "Cache-Control");
                // Existing Cache-Control values are removed before the new one is added, leaving
                // exactly one.
                headersBuilder.f("Cache-Control");
                headersBuilder.c("Cache-Control", cacheControl);
                headersBuilder.f("Pragma");
                // A request without a url cannot be rebuilt and fails here.
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                w_2 headers = headersBuilder.d();
                byte[] emptyBytes = c_2.a;
                Map requestTags;
                // Empty tags reuse l_2.a. Non-empty tags are copied into an unmodifiable map.
                if (tags.isEmpty()) {
                    requestTags = l_2.a;
                } else {
                    requestTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
                }
                request = new d0_2(url, method, headers, body, requestTags);
            }

            return realChain.b(request);
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network counts as offline. A connection still being set up counts as
            // online.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

    };

    public static p1.w_2 createRetrofit() {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager _trustManager = null;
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
            _trustManager = (X509TrustManager) trustManagers[0];
            // creating an SSLSocketFactory using our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{_trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Code to cache response */
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        u0.d_2 cache = new u0.d_2(MyApplication.appContext.getCacheDir(), cacheSize);

        /* Constructing OkHTTP Client builder with all the Cache and Interceptors */
        b0_2.a_2 httpClient = new b0_2.a_2();
        // Setting the TrustManager to HTTP client.
        d_2.e(sslSocketFactory, "sslSocketFactory");
        d_2.e(_trustManager, "trustManager");
        if (d_2.a(sslSocketFactory, httpClient.o)) {
            boolean trustManagerChanged = !d_2.a(_trustManager, httpClient.p);
        }
        httpClient.o = sslSocketFactory;
        e_2.a_2 _cleanerFactory = e_2.c;
        httpClient.u = e_2.a.b(_trustManager);
        httpClient.p = _trustManager;
        // Adding the interceptors and the cache.
        httpClient.d.add(CACHE_CONTROL_INTERCEPTOR);
        httpClient.c.add(OFFLINE_CACHE_INTERCEPTOR);
        httpClient.k = cache;
        b0_2 client = new b0_2(httpClient);

        q_2 platform = q_2.c;

        List converterFactories = new ArrayList<>();
        List<p1.c_2.a_2> customCallAdapterFactories = new ArrayList<>();

        x_2.a_2 builder = new x_2.a_2();
        builder.d(null, "https://secure-app.vendor.example/");

        x_2 baseUrl = builder.a();

        List<String> pathSegments = baseUrl.g;
        // The last path segment must be empty, so the base url must end in "/".
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        converterFactories.add(new q1.a_2(new i_2()));

        Executor callbackExecutor = platform.a();
        // Make a defensive copy of the call adapter factories.
        List<p1.c_2.a_2> callAdapterFactories = new ArrayList<>(customCallAdapterFactories);
        p1.g_2 executorFactory = new p1.g_2(callbackExecutor);
        // When platform.a is set, two factories are added after the custom ones. Otherwise only
        // executorFactory is added.
        callAdapterFactories.addAll(platform.a ? Arrays.asList(p1.e_2.a, executorFactory) : Collections.singletonList(executorFactory));

        // Make a defensive copy of the converters.
        List converterFactories1 = new ArrayList<>(1
                + converterFactories.size()
                + (platform.a ? 1 : 0));

        // Add the built-in converter factory first.
        converterFactories1.add(new p1.a_2());
        converterFactories1.addAll(converterFactories);
        converterFactories1.addAll(platform.a ? Collections.singletonList(m_2.a) : Collections.emptyList());

        return new p1.w_2(
                client,
                baseUrl,
                Collections.unmodifiableList(converterFactories1),
                Collections.unmodifiableList(callAdapterFactories),
                callbackExecutor,
                false);
    }

}
