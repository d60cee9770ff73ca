/*
 * Drives the reservation confirm screen: it signs the stored user in to the payment service,
 * fetches the shop deposit from the main service, and submits a reservation charged to either a
 * new or a saved card. Every request is an asynchronous Retrofit call, and results land in fields
 * that later methods read: solvilixLogin, publicKey, shopperCreditCard and shopDeposit. The
 * reserve methods build their requests from those fields plus the offer, guest count, special
 * request and booking date held by ReserveBookingProvider, so initialize and getDeposit must have
 * succeeded first. Setup failures produce no view callback at all.
 */
package loco.shopper.thailand.new_feature.view.confirm.presenter;

import java.util.ArrayList;

import loco.shopper.thailand.new_feature.Contextor;
import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.data.SolvilixLogin;
import loco.shopper.thailand.new_feature.data.PublicKey;
import loco.shopper.thailand.new_feature.data.ReserveResponse;
import loco.shopper.thailand.new_feature.data.ShopDeposit;
import loco.shopper.thailand.new_feature.data.ShopperCreditCard;
import loco.shopper.thailand.new_feature.data.request.SolvilixRequestBody;
import loco.shopper.thailand.new_feature.data.request.ReserveWithCardRequest;
import loco.shopper.thailand.new_feature.data.request.ReserveWithNewCardRequest;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.new_feature.util.TokenUtils;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chains three requests: login token, then public key, then saved card. Reservation calls need
 * solvilixLogin set first, or they throw on a null token.
 */
public class ReserveConfirmPresenter implements ReserveConfirmContractor.Presenter {
    /**
     * Receives every outcome; on Android, Retrofit delivers enqueue callbacks on the main thread
     * by default.
     */
    private ReserveConfirmContractor.View view;
    /**
     * Set only by a successful login response; its token, passed through TokenUtils.appendBearer,
     * authorizes every later payment-service call.
     */
    private SolvilixLogin solvilixLogin;
    /**
     * Fetched after login and exposed only through getPublicKey; nothing in this class reads it.
     */
    private PublicKey publicKey;
    /**
     * Null until getDeposit succeeds; both reserve methods check it before building a request.
     */
    private ShopDeposit shopDeposit;
    /**
     * Read by createCardForm for the card's customer id, so the existing-card path needs a card to
     * have been found during setup.
     */
    private ShopperCreditCard shopperCreditCard;

    public ReserveConfirmPresenter(ReserveConfirmContractor.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
        // Without a stored login row there is no one to sign in to the payment service, so
        // nothing loads.
        UserLoginInfo userLoginInfo = getUserInfo();
        if (userLoginInfo == null) {
            return;
        }
        HttpProvider.get().solvilixService().getLoginToken(
                new SolvilixRequestBody(userLoginInfo.getEmail(), userLoginInfo.getFullName()))
                .enqueue(new Callback<SolvilixLogin>() {
                    @Override
                    public void onResponse(Call<SolvilixLogin> call, Response<SolvilixLogin> response) {
                        // Only a successful response moves on: curlPublicKey starts the
                        // key-then-card chain, and the view is told setup is complete without
                        // waiting for that chain.
                        if (response.isSuccessful()) {
                            solvilixLogin = response.body();
                            curlPublicKey();
                            view.onInitialComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<SolvilixLogin> call, Throwable t) {

                    }
                });

    }

    private void getShopperCreditCard() {
        UserLoginInfo userLoginInfo = getUserInfo();
        // Needs solvilixLogin, so it is only called after initialize has succeeded. A missing card
        // leaves shopperCreditCard null and the view is simply not told.
        HttpProvider.get().solvilixService().getCreditCard(TokenUtils.appendBearer(solvilixLogin.getToken()), userLoginInfo.getEmail())
                .enqueue(new Callback<ShopperCreditCard>() {
                    @Override
                    public void onResponse(Call<ShopperCreditCard> call, Response<ShopperCreditCard> response) {
                        // An error status or an empty body leaves any earlier card value in place.
                        if (response.isSuccessful() && response.body() != null) {
                            shopperCreditCard = response.body();
                            view.onCreditCardFound(shopperCreditCard);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopperCreditCard> call, Throwable t) {

                    }
                });
    }

    /**
     * Uses the main service, not the payment service, so it needs no login token and can run
     * before or alongside initialize.
     */
    @Override
    public void getDeposit(int shopId) {
        HttpProvider.get().locoService().getShopDeposit(shopId)
                .enqueue(new Callback<ShopDeposit>() {
                    @Override
                    public void onResponse(Call<ShopDeposit> call, Response<ShopDeposit> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            shopDeposit = response.body();
                            // shopDeposit keeps the whole amount for the reservation request, but
                            // the view gets it after integer division by 100, e.g. 25050 becomes
                            // 250.
                            view.onSetDeposit(shopDeposit.getAmount()/100);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopDeposit> call, Throwable t) {

                    }
                });
    }

    @Override
    public void reserveOfferWithNewCreditCard(String token) {
        // Without the deposit there is no amount to charge, so the reservation fails at once.
        if (shopDeposit == null) {
            view.onReservationFailure();
            return;
        }
        Offer offer = ReserveBookingProvider.get().getOffer();
        UserLoginInfo userLoginInfo = getUserInfo();

        // Reserves the current offer and registers the card described by token in the same
        // request.
        HttpProvider.get().solvilixService().reserveWithCreateCard(TokenUtils.appendBearer(solvilixLogin.getToken()),
                userLoginInfo.getEmail(), offer.getId(), createNewCardForm(token))
                .enqueue(new Callback<ReserveResponse>() {
                    @Override
                    public void onResponse(Call<ReserveResponse> call, Response<ReserveResponse> response) {
                        // Any non-successful status counts as failure; the response body is not
                        // read.
                        if (response.isSuccessful()) {
                            view.onReservationSuccess();
                        } else {
                            view.onReservationFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReserveResponse> call, Throwable t) {
                        // A transport failure is logged and reported the same way as an error
                        // status.
                        t.printStackTrace();
                        view.onReservationFailure();
                    }
                });

        // Runs once the request is queued, not once it finishes; the result arrives later through
        // onReservationSuccess or onReservationFailure.
        view.onReservationExecuting();
    }

    /**
     * Same flow as the new-card path, but it charges the saved card found during setup, identified
     * by its customer id instead of a token.
     */
    @Override
    public void reserveOfferWithExistingCreditCard() {
        // Only the deposit is checked here; the login token and the saved card must already be
        // loaded.
        if (shopDeposit == null) {
            view.onReservationFailure();
            return;
        }
        Offer offer = ReserveBookingProvider.get().getOffer();
        UserLoginInfo userLoginInfo = getUserInfo();

        HttpProvider.get().solvilixService().reserveWithExistingCard(TokenUtils.appendBearer(solvilixLogin.getToken()),
                userLoginInfo.getEmail(), offer.getId(), createCardForm())
                .enqueue(new Callback<ReserveResponse>() {
                    @Override
                    public void onResponse(Call<ReserveResponse> call, Response<ReserveResponse> response) {
                        if (response.isSuccessful()) {
                            view.onReservationSuccess();
                        } else {
                            view.onReservationFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReserveResponse> call, Throwable t) {
                        t.printStackTrace();
                        view.onReservationFailure();
                    }
                });

        view.onReservationExecuting();
    }

    /**
     * Reads the offer again from ReserveBookingProvider, and sends the deposit amount undivided,
     * unlike the value shown in the view.
     */
    private ReserveWithNewCardRequest createNewCardForm(String token) {
        Offer offer = ReserveBookingProvider.get().getOffer();
        return new ReserveWithNewCardRequest(
                token,
                shopDeposit.getAmount(),
                ReserveBookingProvider.get().getGuest(),
                offer.getStartTime(),
                ReserveBookingProvider.get().getSpecialRequest(),
                offer.getSpecialDeal(),
                ReserveBookingProvider.get().getDateBooking(),
                offer.getShopId()
        );
    }

    /**
     * Identical to createNewCardForm except that the saved card's customer id takes the place of
     * the token.
     */
    private ReserveWithCardRequest createCardForm() {
        Offer offer = ReserveBookingProvider.get().getOffer();
        return new ReserveWithCardRequest(
                shopperCreditCard.getCard().getCusId(),
                shopDeposit.getAmount(),
                ReserveBookingProvider.get().getGuest(),
                offer.getStartTime(),
                ReserveBookingProvider.get().getSpecialRequest(),
                offer.getSpecialDeal(),
                ReserveBookingProvider.get().getDateBooking(),
                offer.getShopId()
        );
    }

    /**
     * Null until the key request that follows a successful login succeeds.
     */
    public PublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * Second step of the setup chain. On success it starts the card lookup, so if the key request
     * fails, the card is never loaded either.
     */
    private void curlPublicKey() {
        HttpProvider.get().solvilixService().getPublicKey(TokenUtils.appendBearer(solvilixLogin.getToken()))
                .enqueue(new Callback<PublicKey>() {
                    @Override
                    public void onResponse(Call<PublicKey> call, Response<PublicKey> response) {
                        if (response.isSuccessful()) {
                            publicKey = response.body();
                            getShopperCreditCard();
                        }
                    }

                    @Override
                    public void onFailure(Call<PublicKey> call, Throwable t) {

                    }
                });
    }

    /**
     * Reads all login rows, closes the connection, and uses the first row; an empty table gives
     * null.
     */
    private UserLoginInfo getUserInfo() {
        // Each call queries the login table afresh; initialize, the card lookup and both reserve
        // methods each call it.
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(Contextor.getInstance().getContext());
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();

        return userLoginInfoArrayList.size() > 0 ? userLoginInfoArrayList.get(0) : null;
    }
}
