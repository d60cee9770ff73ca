/*
 * Records shop reservations to watch in the local SQLite store and starts the background tracking
 * service that later reads them. Removing a reservation only deletes its row. The tracking service
 * stops itself once no rows remain, so adding a reservation is what starts it again. Both methods
 * always return true.
 */
package loco.shopper.thailand.location_aware;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import loco.shopper.thailand.location_aware.model.TrackReservationModel;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

public class TrackingManager {
    private TrackingReservationService trackingReservationService;
    private Context context;
    private Intent trackingServiceIntent;

    public TrackingManager(Context context) {
        this.context = context;
        // One intent is reused by every addReservation call, and starting a service that is
        // already running only delivers another start command.
        this.trackingServiceIntent = new Intent(context, TrackingReservationService.class);
    }

    public boolean addReservation(int reservationId, int shopId, String shopName, String shopLatitude, String shopLongitude){
        TrackReservationModel trackReservationModel = new TrackReservationModel();
        trackReservationModel.setReservationId(reservationId);
        trackReservationModel.setShopId(shopId);
        trackReservationModel.setShopName(shopName);
        trackReservationModel.setLatitude(shopLatitude);
        trackReservationModel.setLongitude(shopLongitude);
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(context);
        SQLiteDatabase db = sqlConnect.getWritableDatabase();
        // The row is written before the service starts, because the service reads this table on
        // each timer tick and stops itself when it finds the table empty.
        sqlConnect.addTrackReservation(db, trackReservationModel);
        sqlConnect.close();
        context.startService(trackingServiceIntent);
        return true;
    }

    /**
     * This does not stop the service; the service sees the missing rows on its next tick and stops
     * once none remain.
     */
    public boolean removeReservation(int reservationId){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(context);
        sqlConnect.removeTrackReservation(String.valueOf(reservationId));
        sqlConnect.close();
        return true;
    }
}
