package loco.shopper.thailand.web_services_api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit of the shopper API and the ServiceApi made from it.
 */
public class ServiceFactory
{
    private final Retrofit retrofit;
    private final ServiceApi serviceApi;

    public ServiceFactory()
    {
        retrofit = new Retrofit.Builder()
                .baseUrl(Backend.HOST + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        serviceApi = retrofit.create(ServiceApi.class);
    }

    public ServiceApi getServiceApi()
    {
        return serviceApi;
    }

    public Retrofit getRetrofit()
    {
        return retrofit;
    }
}
