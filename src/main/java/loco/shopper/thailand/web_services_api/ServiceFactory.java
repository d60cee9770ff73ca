package loco.shopper.thailand.web_services_api;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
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

    /**
     * Reads an error body with Retrofit's own converter; null when it cannot be read.
     */
    public <T> T convertErrorBody(ResponseBody errorBody, Class<T> type)
    {
        try
        {
            return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(errorBody);
        }
        catch (IOException | RuntimeException e)
        {
            Log.d(getClass().getSimpleName(), "Method: convertErrorBody ~> Convert JSON failed");
            return null;
        }
    }
}
