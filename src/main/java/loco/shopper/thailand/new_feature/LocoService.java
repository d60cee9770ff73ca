/*
 * Declares the Retrofit endpoints for the shop and reservation API, resolved against the base URL
 * that HttpProvider.locoService() passes in. Reads cover shops, offers, deposits, content groups
 * and bookings. Writes cover the shopper's email, creating a reservation and updating its status.
 * Each method returns an unexecuted Call, which the caller must enqueue or execute.
 */
package loco.shopper.thailand.new_feature;

import java.util.List;

import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Email;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.data.ReserveResponse;
import loco.shopper.thailand.new_feature.data.ReserveStatusResponse;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.data.ShopDeposit;
import loco.shopper.thailand.new_feature.data.request.ReserveStatus;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LocoService
{
    @GET("shop/{shopId}")
    Call<Shop> getShop(@Path("shopId") int shopId);
    
    @GET("offer/{shopId}")
    Call<List<Offer>> getOffers(@Path("shopId") int shopId);
    
    @GET("content/ingroup/{discoverId}")
    Call<ReturnHomeContentWebServiceModel> getContent(@Path("discoverId") int discoverId);
    
    /**
     * Sends the shop id as the lowercase query parameter "shopid", unlike getShop, which puts it
     * in the path.
     */
    @GET("shop/deposit")
    Call<ShopDeposit> getShopDeposit(@Query("shopid") int shopId);
    
    @GET("shopper/{username_email}/email")
    Call<Email> checkShopperEmail(@Path("username_email") String email);

    /**
     * Uses the same path as checkShopperEmail, with POST in place of GET; the email goes only in
     * the path and no body is sent.
     */
    @POST("shopper/{username_email}/email")
    Call<Email> updateShopperEmail(@Path("username_email") String email);
    
    /**
     * Takes the offer id as a String for the path, while the payment API's reserve calls take it
     * as an int.
     */
    @POST("reserve/create/{email}/book/{offerId}")
    Call<ReserveResponse> reserve(@Path("email") String email, @Path("offerId") String offerId);
    
    /**
     * The status object is serialized to JSON by the Gson converter and sent as the request body.
     */
    @POST("reserve/update")
    Call<ReserveStatusResponse> updateReserveStatus(@Body ReserveStatus reserveStatus);

    /**
     * The trailing slash is part of the path, so the requested URL ends with "/" after the email.
     */
    @GET("reserve/shopper/{email}/")
    Call<List<Booking>> getBookingList(@Path("email") String email);
    
    /**
     * Fetches one booking by its numeric id, which is sent as the query parameter "id".
     */
    @GET("reserve")
    Call<Booking> getBooking(@Query("id") int id);
}
