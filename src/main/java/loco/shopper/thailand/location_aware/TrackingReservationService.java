/*
 * Tracks the device location and, once a minute, compares it with each stored shop reservation.
 * When a shop is within 5000 metres, it asks the web API to push a nearby notification to that
 * shop's topic and deletes the reservation. The location listener only stores the latest latitude
 * and longitude, and the handler loop reads those values together with the reservation list
 * refreshed from SQLite on each check. The loop reschedules itself while reservations remain and
 * stops the service when none are left; without an enabled GPS or network provider, no loop is
 * started.
 */
package loco.shopper.thailand.location_aware;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import loco.shopper.thailand.LocoApplication;
import loco.shopper.thailand.location_aware.model.DataForTrackPushNotification;
import loco.shopper.thailand.location_aware.model.TrackPushNotificationModel;
import loco.shopper.thailand.location_aware.model.TrackReservationModel;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.web_services_api.ServiceFactory;

public class TrackingReservationService extends Service {
    private LocationManager locationManager;
    private LocationListener locationListener;
    private ArrayList<TrackReservationModel> trackReservationModelArrayList;
    private Handler handler;
    private Runnable runnable;
    private Double latitude, longitude;
    /**
     * This is the number of milliseconds between checks, so 60000 gives one check per minute,
     * including the first check after startup.
     */
    private static final int DELAY = 60000;
    private ServiceFactory services;
    /**
     * These are the minimum interval in milliseconds and the minimum distance in metres between
     * location updates, with the interval set just under DELAY.
     */
    private static final long MIN_TIME_UPDATE = 55000;
    private static final float MIN_DISTANCE_UPDATE = 100;
    /**
     * The radius is in metres because distanceTo returns metres, so a shop within 5 km counts as
     * near.
     */
    private static final float RADIUS_CALCULATION_WITHIN = 5000;
    private final IBinder mBinder = new LocalBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service if it is killed, and all setup happens in
        // onCreate, so repeated start commands from TrackingManager add no work.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        LocoApplication locoApplication = (LocoApplication)getApplicationContext();
        services = locoApplication.getServices();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                updateLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // GPS is preferred over the network provider, only one provider is registered, and the
        // check loop starts only when one of them is enabled.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, locationListener);
            startIntervalService();
        }
        else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATE, MIN_DISTANCE_UPDATE, locationListener);
            startIntervalService();
        }
        else{
            System.out.println("CAN'T GET LOCATION PROVIDER");
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so that location updates stop once the service is destroyed.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    protected void startIntervalService(){
        System.out.println("TRACK MANAGER SERVICE DELAYED: "+ DELAY);
        // The handler is created on the thread running onCreate, which is the main thread, so
        // every check runs there.
        handler = new Handler();
        runnable = new Runnable(){
            @Override
            public void run(){
                System.out.println("TRACK MANAGER SERVICE STARTED");
                // When rows exist, this call also refreshes trackReservationModelArrayList as a
                // side effect.
                if(checkDBTrackReservationExists()){
                    if(latitude != null && longitude != null) {
                        Location currentPositionLocation = new Location("CurrentPosition");
                        currentPositionLocation.setLatitude(latitude);
                        currentPositionLocation.setLongitude(longitude);
                        // The loop iterates the snapshot read at the check, so rows removed inside
                        // it do not change the iteration.
                        for (TrackReservationModel trackReservationModel : trackReservationModelArrayList) {
                            Location shopPositionLocation = new Location("ShopPosition");
                            // Coordinates are stored as strings and parsed here, and a non-numeric
                            // value throws NumberFormatException.
                            shopPositionLocation.setLatitude(Double.parseDouble(trackReservationModel.getLatitude()));
                            shopPositionLocation.setLongitude(Double.parseDouble(trackReservationModel.getLongitude()));
                            float distance = currentPositionLocation.distanceTo(shopPositionLocation);
                            System.out.println("DISTANCE : " + distance);
                            // For example, a shop 4200 m away is notified and removed, while a
                            // shop 5200 m away stays for the next check.
                            if (distance <= RADIUS_CALCULATION_WITHIN) {
                                // The notification is sent before the row is removed, and the
                                // removal does not wait for the request's outcome.
                                pushNotificationToShop(trackReservationModel);
                                removeTrackingReservationFromDB(String.valueOf(trackReservationModel.getReservationId()));
                            }
                        }

                        // Re-reads the table, so rows removed above, or rows added by
                        // TrackingManager in the meantime, decide whether the loop continues.
                        if(checkDBTrackReservationExists()){
                            handler.postDelayed(runnable, DELAY);
                        }
                        else{
                            System.out.println("TRACK MANAGER SERVICE STOPPING");
                            stopService();
                        }
                    }
                    else{
                        // no location fix yet, check again later
                        handler.postDelayed(runnable, DELAY);
                    }
                }
                else{
                    System.out.println("TRACK MANAGER SERVICE STOPPING");
                    stopService();
                }
            }
        };

        // The first check runs only after one full DELAY.
        handler.postDelayed(runnable, DELAY);
    }

    /**
     * Runs on each location callback, and keeping only the last fix means every check uses the
     * most recent position.
     */
    protected void updateLocation(Location location){
        if(location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    protected boolean checkDBTrackReservationExists(){
        boolean returnBoolean = false;
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        SQLiteDatabase db = sqlConnect.getReadableDatabase();
        ArrayList<TrackReservationModel> arrayList = sqlConnect.getAllTrackReservation(db);
        sqlConnect.close();

        // On an empty table the cached list keeps its old contents, but the caller then stops the
        // service instead of reading it.
        if(arrayList.size() > 0) {
            returnBoolean = true;
            trackReservationModelArrayList = arrayList;
        }

        return returnBoolean;
    }

    protected void removeTrackingReservationFromDB(String reservationId){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        sqlConnect.removeTrackReservation(reservationId);
        sqlConnect.close();
    }

    /**
     * Builds a push payload addressed to the shop's topic, carrying the reservation id as text and
     * the first stored user's full name, then sends it asynchronously. At least one user login row
     * must exist, or get(0) throws. The subscriber only logs, so the send's result changes
     * nothing.
     */
    protected void pushNotificationToShop(TrackReservationModel shopDataForSending){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        SQLiteDatabase db = sqlConnect.getReadableDatabase();
        ArrayList<UserLoginInfo> arrayList = sqlConnect.getAllUserLoginStatus(db);
        sqlConnect.close();

        TrackPushNotificationModel trackPushNotificationModel = new TrackPushNotificationModel();
        // For example, shop id 42 gives the topic /topics/shopid_42.
        trackPushNotificationModel.setTo("/topics/shopid_"+shopDataForSending.getShopId());
        trackPushNotificationModel.setContent_available(true);
        DataForTrackPushNotification dataForTrackPushNotification = new DataForTrackPushNotification();
        dataForTrackPushNotification.setReservationId(""+shopDataForSending.getReservationId());
        dataForTrackPushNotification.setShopper_name(arrayList.get(0).getFullName());
        dataForTrackPushNotification.setType("nearby");
        trackPushNotificationModel.setData(dataForTrackPushNotification);

        // The request runs on a new thread, and its callbacks come back on the main thread.
        services.getServiceApi().notifyShopCustomerNearby(trackPushNotificationModel).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TrackingReservationService.this.getClass().getSimpleName(), "Method: pushNotificationToShop ~> onSubscribe");
            }

            @Override
            public void onNext(Void aVoid) {
                Log.d(TrackingReservationService.this.getClass().getSimpleName(), "Method: pushNotificationToShop ~> onNext");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TrackingReservationService.this.getClass().getSimpleName(), "Method: pushNotificationToShop ~> onError");
            }

            @Override
            public void onComplete() {
                Log.d(TrackingReservationService.this.getClass().getSimpleName(), "Method: pushNotificationToShop ~> onComplete");
            }
        });
    }

    /**
     * Removing callbacks as well drops a check that is already posted, since stopSelf alone does
     * not cancel handler messages.
     */
    protected void stopService(){
        stopSelf();
        handler.removeCallbacks(runnable);
    }

    /**
     * Lets a local client that binds get this service instance directly, and getService is
     * package-private.
     */
    public class LocalBinder extends Binder {
        TrackingReservationService getService(){
            return TrackingReservationService.this;
        }
    }
}
