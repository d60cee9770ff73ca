/*
 * Declares the shopper API as relative Retrofit routes, each returning an RxJava Observable that
 * sends its request only when subscribed and, for a plain body type, signals an error on a non-2xx
 * reply. Path and query values are turned into text with toString, so a double[] query is sent as
 * one repeated parameter per element, e.g. groupId=3.0&groupId=12.0. A null query argument is
 * dropped from the URL. Routes carry no leading slash, so they are appended to the base URL's
 * path.
 */
package loco.shopper.thailand.web_services_api;

import io.reactivex.Observable;

import loco.shopper.thailand.content_comments.model.CommentObject;
import loco.shopper.thailand.create_comment.model.CommentForServer;
import loco.shopper.thailand.edit_user.model.ChangePasswordModel;
import loco.shopper.thailand.edit_user.model.EditModel;
import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;
import loco.shopper.thailand.happening_contents.model.HappeningContentsModel;
import loco.shopper.thailand.location_aware.model.TrackPushNotificationModel;
import loco.shopper.thailand.reservation.model.ReservationModel;
import loco.shopper.thailand.reservation.model.ReturnReservationModel;
import loco.shopper.thailand.reservation.model.ReturnServiceVerifyPromotionCodeModel;
import loco.shopper.thailand.reservation.model.ShopModel;
import loco.shopper.thailand.reservation_details.model.ReturnReservationDetailsWebService;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage1_profile_setup.profile.model.ReturnProfileChoiceWebService;
import loco.shopper.thailand.stage1_profile_setup.register.model.RegistrationModel;
import loco.shopper.thailand.stage1_profile_setup.register.model.ReturnRegisterWebServiceModel;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.ReturnSignInWebServiceModel;
import loco.shopper.thailand.stage1_profile_setup.sign_in.model.UserAuthenticationModel;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnGridContentWebServiceModel;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.RequestRejectReason;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReserveListObject;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReturnRejectReasonWebService;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.SuggestReservationModel;
import loco.shopper.thailand.stage2_contents.search_contents.model.ContentsInGroups;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchGroups;

import okhttp3.MultipartBody;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the shopper API, relative to ServiceFactory's base URL.
 */
public interface ServiceApi
{
    @POST("shopper/signin")
    Observable<ReturnSignInWebServiceModel> verifyUsernamePassword(@Body UserAuthenticationModel userAuthenticationModel);

    /**
     * The registration model goes through the converter into a part named "registration"; the
     * image part brings its own name and content type, as Retrofit forbids a name on a
     * MultipartBody.Part.
     */
    @Multipart
    @POST("shopper/register")
    Observable<ReturnRegisterWebServiceModel> registerNewUser(@Part("registration") RegistrationModel registrationModel, @Part MultipartBody.Part image);

    /**
     * Social sign-up sends the model as the request body and the profile picture only as a URL
     * query, so no upload happens here.
     */
    @POST("shopper/register/social")
    Observable<ReturnRegisterWebServiceModel> registerNewUserWithSocialMedia(@Body RegistrationModel registrationModel, @Query("imageUrl") String imageUrl);

    /**
     * The email sits in the path and is URL-encoded by Retrofit; ContentMainPresenter saves the
     * returned shopper on the device.
     */
    @GET("shopper/{email}")
    Observable<UserLoginInfo> getProfileWithEmail(@Path("email") String email);

    /**
     * Wrapped in Response, so a non-2xx reply still arrives through onNext and the caller reads
     * the status code itself.
     */
    @POST("shopper/{email}/lifestyle")
    Observable<Response<ReturnProfileChoiceWebService>> updateProfileChoice(@Path("email") String email, @Query("choice") String choice);

    /**
     * Same multipart layout as registration, with the edit model in a part named "profile".
     */
    @Multipart
    @POST("shopper/profile")
    Observable<UserLoginInfo> updateProfile(@Part("profile") EditModel editModel, @Part MultipartBody.Part image);

    @POST("shopper/password")
    Observable<ReturnSignInWebServiceModel> changePassword(@Body ChangePasswordModel changePasswordModel);

    @POST("shopper/{email}/autoadd")
    Observable<Boolean> updateAutoAddGroupStatus(@Path("email") String email, @Query("status") Boolean status);

    /**
     * An empty array sends no groupId parameter at all, so the request carries no ids; the reply
     * is the updated shopper.
     */
    @POST("shopper/{email}/activity")
    Observable<UserLoginInfo> updateFavouriteActivities(@Path("email") String email, @Query("groupId") double[] activityIds);

    @POST("shopper/{email}/coin")
    Observable<Integer> purchaseCoin(@Path("email") String email, @Query("coin") String coin, @Query("transactionId") String transactionId);

    /**
     * PullUserFavoriteContentFromServer waits on this with blockingFirst off the main thread, so
     * any error reaches it as a RuntimeException.
     */
    @GET("shopper/{email}/favourite")
    Observable<ReturnFavoriteContentsGroupWebService> getFavouriteContents(@Path("email") String email);

    /**
     * contentIds is a bracketed list such as "[42]"; callers always pass "" as the note.
     */
    @POST("shopper/{email}/favourite")
    Observable<Boolean> addFavoriteContents(@Path("email") String email, @Query("contentIds") String contentIds, @Query("note") String note);

    /**
     * Takes the same bracketed id text as the add route, e.g. "[42]", as a query, since the
     * request has no body.
     */
    @DELETE("shopper/{email}/favourite")
    Observable<Boolean> deleteFavoriteContents(@Path("email") String email, @Query("contentIds") String contentIds);

    @GET("activity")
    Observable<FavoriteGroupObject[]> getAllActivities(@Query("visible") boolean visible);

    /**
     * ContentMainPresenter keeps this array and reads from it by position when a drawer category
     * is picked.
     */
    @GET("activity/suggest")
    Observable<GridContentObject[]> getSuggestActivities();

    /**
     * Returns an object rather than an array, so an error body's "message" can be read in place of
     * activities.
     */
    @GET("activity/favourite")
    Observable<ReturnGridContentWebServiceModel> getFavouriteActivities(@Query("groupId") double[] groupIds);

    /**
     * The title is URL-encoded as a query value, so spaces and Thai text can be passed as typed.
     */
    @GET("activity/search")
    Observable<SearchGroups[]> getActivitiesWithTitle(@Query("title") String title);

    @GET("activity/{activityId}/content")
    Observable<ContentsInGroups> getContentsFromActivity(@Path("activityId") String activityId);

    /**
     * Group ids travel as text here while the feature route takes doubles; the reply's
     * contentsInActivity holds the group's contents.
     */
    @GET("group/{groupId}/content")
    Observable<ReturnHomeContentWebServiceModel> getContentsFromGroupWithId(@Path("groupId") String groupId);

    /**
     * With no group ids (null) the query is left out and all feature contents are asked for.
     */
    @GET("content/feature")
    Observable<ReturnHomeContentWebServiceModel> getFeatureContents(@Query("groupId") double[] groupIds);

    @GET("content/{contentId}/comment")
    Observable<CommentObject[]> getCommentForContent(@Path("contentId") String contentId);

    @GET("content/{contentId}/comment/count")
    Observable<Integer> getCommentAmountForContent(@Path("contentId") String contentId);

    @POST("content/{contentId}/comment")
    Observable<CommentObject> createCommentForContent(@Path("contentId") String contentId, @Body CommentForServer commentForServer);

    /**
     * Both flags are always sent, as primitives cannot be null.
     */
    @GET("campaign")
    Observable<HappeningContentsModel[]> getAllCampaigns(@Query("archived") boolean archived, @Query("hidden") boolean hidden);

    @GET("shop")
    Observable<ShopModel[]> getAllShops();

    /**
     * The shop id is text here but an int in the next route; both become the same path text.
     */
    @GET("shop/{shopId}")
    Observable<ShopModel> getShopWithId(@Path("shopId") String shopId);

    @GET("shop/{shopId}/content")
    Observable<HomeContentObject[]> getContentsWithShopId(@Path("shopId") int shopId, @Query("archived") boolean archived, @Query("hidden") boolean hidden);

    @GET("reservation/suggest")
    Observable<SuggestReservationModel[]> getSuggestContents();

    /**
     * Pays with the shopper's coins; a null promotion code leaves the query out.
     */
    @POST("reservation/create/{email}/shop/{shopId}")
    Observable<ReturnReservationModel> makeReservation(@Path("email") String email, @Path("shopId") String shopId, @Query("promotionCode") String promotionCode, @Body ReservationModel reservationModel);

    /**
     * Checks a promotion code for one shopper and shop against the reservation sent as the body.
     */
    @POST("promotion/{code}/verify/{email}")
    Observable<ReturnServiceVerifyPromotionCodeModel> validatePromotionCode(@Path("code") String code, @Path("email") String email, @Query("shopId") String shopId, @Body ReservationModel reservationModel);

    @GET("reservation/{reservationId}")
    Observable<ReturnReservationDetailsWebService> getReserveInfoWithId(@Path("reservationId") String reservationId);

    /**
     * Confirm and cancel both return the reservation as a ReserveListObject.
     */
    @POST("reservation/{reservationId}/confirm")
    Observable<ReserveListObject> confirmReservation(@Path("reservationId") String reservationId);

    @POST("reservation/{reservationId}/cancel")
    Observable<ReserveListObject> cancelReservation(@Path("reservationId") String reservationId);

    /**
     * A POST with a RequestRejectReason body carrying the language, not a GET with a query.
     */
    @POST("reservation/reject-reasons")
    Observable<ReturnRejectReasonWebService> getRejectReasons(@Body RequestRejectReason requestRejectReason);

    @POST("notification/nearby")
    Observable<Void> notifyShopCustomerNearby(@Body TrackPushNotificationModel trackPushNotificationModel);
}
