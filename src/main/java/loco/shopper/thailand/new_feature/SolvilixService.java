/*
 * Declares the Retrofit endpoints of the payment API, resolved against the payment base URL and
 * sent through the client that adds the JSON headers. The login call returns a token and a refresh
 * token. The public-key lookup, the card check and both reserve calls take a value for the
 * X-Authorization header. Reservations either register a new card with the booking or charge a
 * card the shopper already has, each keyed by email and an int offer id.
 */
package loco.shopper.thailand.new_feature;

import com.google.gson.JsonObject;

import loco.shopper.thailand.new_feature.data.SolvilixLogin;
import loco.shopper.thailand.new_feature.data.PublicKey;
import loco.shopper.thailand.new_feature.data.ReserveResponse;
import loco.shopper.thailand.new_feature.data.ShopperCreditCard;
import loco.shopper.thailand.new_feature.data.request.SolvilixRequestBody;
import loco.shopper.thailand.new_feature.data.request.ReserveWithCardRequest;
import loco.shopper.thailand.new_feature.data.request.ReserveWithNewCardRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SolvilixService
{
    public static final String AUTHORIZATION_KEY = "X-Authorization";
    
    @GET("publickey")
    Call<PublicKey> getPublicKey(@Header(AUTHORIZATION_KEY) String auth);

    @GET("check/{email}")
    Call<ShopperCreditCard> getCreditCard(@Header(AUTHORIZATION_KEY) String auth, @Path("email") String email);
    
    /**
     * This is the new-card path: it goes to "reserve/create" with a ReserveWithNewCardRequest
     * body.
     */
    @POST("reserve/create/{email}/book/{offer_id}")
    Call<ReserveResponse> reserveWithCreateCard(@Header(AUTHORIZATION_KEY) String auth,
                                                @Path("email") String email,
                                                @Path("offer_id") int offerId,
                                                @Body ReserveWithNewCardRequest request);
    
    /**
     * This is the existing-card path: it goes to "reserve/charge" with a ReserveWithCardRequest
     * body, and the rest of its signature matches reserveWithCreateCard.
     */
    @POST("reserve/charge/{email}/book/{offer_id}")
    Call<ReserveResponse> reserveWithExistingCard(@Header(AUTHORIZATION_KEY) String auth,
                                                @Path("email") String email,
                                                @Path("offer_id") int offerId,
                                                @Body ReserveWithCardRequest request);
    
    /**
     * The only call here with neither an auth header nor a path value; the credentials travel in
     * the body.
     */
    @POST("auth/login")
    Call<SolvilixLogin> getLoginToken(@Body SolvilixRequestBody request);
    
    /**
     * Card-token call of co.solvilix.android.ui.CreditCardActivity: the public key and the card go
     * in, {"token": ...} comes out; no auth header.
     */
    @POST("tokens")
    Call<JsonObject> createToken(@Body JsonObject card);
}
