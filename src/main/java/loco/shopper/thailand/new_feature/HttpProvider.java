/*
 * Builds Retrofit clients for two backend paths under the same host, one for the shop and
 * reservation API and one for the payment API. A single shared HttpProvider is handed out by
 * get(), but each service accessor builds a new Retrofit and OkHttpClient on every call. Both
 * clients use Gson for bodies and a logging interceptor. The payment client also adds JSON and
 * XMLHttpRequest headers to every request.
 */
package loco.shopper.thailand.new_feature;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpProvider
{
    private static final String SOLVILIX_SERVICE = loco.shopper.thailand.web_services_api.Backend.HOST + "/solvilix/api/";
    private static final String LOCO_SERVICE = loco.shopper.thailand.web_services_api.Backend.HOST + "/loco/api/";
    /**
     * Created on the first call to get() and reused after that; the class keeps no other state.
     */
    private static HttpProvider instance;
    
    public static HttpProvider get()
    {
        if (instance == null)
            instance = new HttpProvider();
        
        return instance;
    }
    
    /**
     * Builds a new Retrofit and client on each call, so callers that need the service repeatedly
     * may want to hold on to the returned proxy.
     */
    public LocoService locoService()
    {
        return retrofit(LOCO_SERVICE).create(LocoService.class);
    }
    
    /**
     * Built separately from retrofit() so it can use solvilixClient(), which carries the extra
     * headers that the shared builder does not add.
     */
    public SolvilixService solvilixService()
    {
        return new Retrofit.Builder()
                .baseUrl(SOLVILIX_SERVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(solvilixClient())
                .build()
                .create(SolvilixService.class);
    }
    
    private Retrofit retrofit(String url)
    {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient())
                .build();
    }
    
    private OkHttpClient solvilixClient()
    {
        // newBuilder() copies the base client's setup, so the header interceptor runs after the
        // logging interceptor and sees the original request.
        return okHttpClient().newBuilder().addInterceptor(new okhttp3.Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                Request originalReq = chain.request();

                Request.Builder reqBuilder = originalReq.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("X-Requested-With", "XMLHttpRequest");

                Request customizeReq = reqBuilder.build();
                // The request is rebuilt because OkHttp requests are immutable, and only the copy
                // with the added headers is sent on.
                return chain.proceed(customizeReq);
            }
        })
        .build();
    }
    
    private OkHttpClient okHttpClient()
    {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At Level.NONE the interceptor logs nothing, so raising this level is the single switch
        // for HTTP logging on both clients.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        
        return new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build();
    }
}
