/*
 * Keeps one shared NetApi and rebuilds it only when the configured base URL differs from the one
 * it was built for. The base URL comes from a System property with the URLInterface constant as
 * fallback. Each build uses Gson for bodies and RxJava 2 Observables for calls.
 */
package cc.quanotro.medicalwaste.api;

import cc.quanotro.medicalwaste.interfaces.URLInterface;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorks {
    private static final NetWorks INSTANCE = new NetWorks();
    private String baseUrl;
    private NetApi netApi;

    public static NetWorks getInstance() {
        return INSTANCE;
    }

    /**
     * The System property "medicalwaste.baseurl" when set, else URLInterface.BASEURL.
     */
    public static String getBaseUrl() {
        return System.getProperty("medicalwaste.baseurl", URLInterface.BASEURL);
    }

    /**
     * Built on first use and again only when the base URL setting has changed.
     */
    public NetApi getNetApi() {
        String url = getBaseUrl();
        // baseUrl starts null and url.equals(null) is false, so the first call always builds, and
        // later calls rebuild only after the property changes.
        if (!url.equals(baseUrl)) {
            netApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetApi.class);
            baseUrl = url;
        }
        return netApi;
    }
}
