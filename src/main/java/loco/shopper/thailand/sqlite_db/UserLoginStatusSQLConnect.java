/*
 * Keeps the app's local SQLite store in one database file with five tables: the logged-in user,
 * reject reasons, a device token, tracked reservations and social sharing settings. One shared
 * instance per process comes from getInstance. The add, get and delete-all methods work on a
 * SQLiteDatabase the caller passes in and leave opening and closing to the caller. The remove
 * methods keyed by a value open the writable database themselves and close it. On a version bump,
 * onUpgrade reads every table into instance fields, drops the tables and calls onCreate, which
 * rebuilds them and, because the upgrade flag is set, writes the saved rows back.
 */
package loco.shopper.thailand.sqlite_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import loco.shopper.thailand.location_aware.model.TrackReservationModel;
import loco.shopper.thailand.social_sharing_settings.model.SocialSharing;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.RejectReason;

/**
 * SQLiteOpenHelper subclass that owns the schema strings, the upgrade migration and the row
 * mapping for each table.
 */
public class UserLoginStatusSQLConnect extends SQLiteOpenHelper {

    /**
     * Single shared helper, created lazily by getInstance and kept for the life of the process.
     */
    private static UserLoginStatusSQLConnect sInstance;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened. getAllUserLoginStatus treats version 1 as having no auto_add column.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "LOCO.db";

    /**
     * The CREATE and DROP strings below are concatenated from these names once, at class load. The
     * names must keep these values, or later queries will stop matching the tables.
     */
    public static String TABLE_NAME = "user_login_status";
    public static String COLUMN_NAME_FULL_NAME = "full_name";
    public static String COLUMN_NAME_LOGIN_EMAIL = "email";
    public static String COLUMN_NAME_PHOTO_IMAGE_URL = "photo_image_url";
    /**
     * Holds the favorite ids joined by commas through convertDoubleToString, or NULL when the user
     * has none.
     */
    public static String COLUMN_NAME_FAVORITE_GROUP_ID = "favorite_group_ids";
    public static String COLUMN_NAME_TELEPHONE = "telephone";
    public static String COLUMN_NAME_AUTHENTICATION_TYPE = "authentication_type";
    public static String COLUMN_NAME_COINS = "loco_coins";
    /**
     * Boolean kept as INTEGER 1 or 0; only a stored 1 reads back as true.
     */
    public static String COLUMN_NAME_AUTO_ADD_ALLOW="auto_add";

    private static final String TEXT_TYPE = "TEXT";
    private static final String INTEGER_TYPE = "INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Produces "CREATE TABLE user_login_status (full_name TEXT, email TEXT, ...)" with no key or
     * constraints, so each insert adds a row and duplicates are allowed.
     */
    private static final String SQL_CREATE_LOGIN_STATUS_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_NAME_FULL_NAME + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_LOGIN_EMAIL + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_PHOTO_IMAGE_URL + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_COINS + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_FAVORITE_GROUP_ID + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_AUTHENTICATION_TYPE + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_AUTO_ADD_ALLOW + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_TELEPHONE + " " + TEXT_TYPE + ")";
    /**
     * DROP statements run only from onUpgrade, before onCreate rebuilds the tables.
     */
    private static final String SQL_DELETE_LOGIN_STATUS_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;


    public static String TABLE_REJECT_REASON = "reject_reasons";
    public static String COLUMN_NAME_REJECT_REASON_ID = "reason_id";
    public static String COLUMN_NAME_REJECT_DESCRIPTION = "reason_description";
    /**
     * Reason rows are an integer id plus text, with no uniqueness on the id.
     */
    private static final String SQL_CREATE_REJECT_REASON_TABLE =
            "CREATE TABLE " + TABLE_REJECT_REASON + " (" +
                    COLUMN_NAME_REJECT_REASON_ID + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_REJECT_DESCRIPTION + " " + TEXT_TYPE + ")";
    private static final String SQL_DELETE_REJECT_REASON_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_REJECT_REASON;


    /**
     * Latitude and longitude are declared TEXT and read back as strings by getAllTrackReservation.
     */
    public static String TABLE_TRACK_RESERVATION = "track_reservation";
    public static String COLUMN_NAME_TRACK_RESERVATION_ID = "reservation_id";
    public static String COLUMN_NAME_TRACK_SHOP_ID= "shop_id";
    public static String COLUMN_NAME_TRACK_SHOP_NAME="name";
    public static String COLUMN_NAME_TRACK_SHOP_LONGITUDE = "longitude";
    public static String COLUMN_NAME_TRACK_SHOP_LATITUDE = "latitude";
    private static final String SQL_CREATE_TRACK_RESERVATION_TABLE =
            "CREATE TABLE " + TABLE_TRACK_RESERVATION + " (" +
                    COLUMN_NAME_TRACK_RESERVATION_ID + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_TRACK_SHOP_ID + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_TRACK_SHOP_NAME + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_TRACK_SHOP_LONGITUDE + " " + TEXT_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_TRACK_SHOP_LATITUDE + " " + TEXT_TYPE + ")";
    private static final String SQL_DELETE_TRACK_RESERVATION_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_TRACK_RESERVATION;

    /**
     * Single-column table; updateToken clears it before inserting, so it normally holds one row.
     */
    public static String TOKEN_TABLE_NAME = "device_token";
    public static String COLUMN_NAME_TOKEN = "token";

    private static final String SQL_CREATE_DEVICE_TOKEN_TABLE =
            "CREATE TABLE " + TOKEN_TABLE_NAME + " (" +
                    COLUMN_NAME_TOKEN + " " + TEXT_TYPE + ")";
    private static final String SQL_DELETE_DEVICE_TOKEN_TABLE =
            "DROP TABLE IF EXISTS " + TOKEN_TABLE_NAME;

    public static String TABLE_SOCIAL_SHARING = "social_sharing";
    public static String COLUMN_NAME_SOCIAL = "social_sharing_name";
    public static String COLUMN_NAME_SOCIAL_SHARING_STATUS= "social_sharing_settings";
    /**
     * Status column stores 1 for enabled and 0 for disabled, as addSocialSharing writes it.
     */
    private static final String SQL_CREATE_SOCIAL_SHARING_TABLE =
            "CREATE TABLE " + TABLE_SOCIAL_SHARING + " (" +
                    COLUMN_NAME_SOCIAL_SHARING_STATUS + " " + INTEGER_TYPE + COMMA_SEP + " " +
                    COLUMN_NAME_SOCIAL + " " + TEXT_TYPE + ")";
    private static final String SQL_DELETE_SOCIAL_SHARING_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_SOCIAL_SHARING;

    /**
     * Set by onUpgrade just before it calls onCreate, so onCreate re-inserts the saved rows. It is
     * never reset, so it stays true for the rest of this instance's life.
     */
    private Boolean onUpgrade=false;
    /**
     * The five fields below hold the table contents between onUpgrade reading them and onCreate
     * writing them back into the recreated tables.
     */
    private ArrayList<UserLoginInfo> userList;
    private ArrayList<RejectReason> rejectReasonList;
    private String deviceToken;
    private ArrayList<TrackReservationModel> trackReservationModelList;
    private ArrayList<SocialSharing> socialSharingList;

    /**
     * Private so that instances come only from getInstance.
     */
    private UserLoginStatusSQLConnect(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot build two helpers on
     * the same file.
     */
    public static synchronized UserLoginStatusSQLConnect getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new UserLoginStatusSQLConnect(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * SQLiteOpenHelper calls this when the file is first created, and onUpgrade also calls it
     * directly after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_LOGIN_STATUS_TABLE);
        db.execSQL(SQL_CREATE_REJECT_REASON_TABLE);
        db.execSQL(SQL_CREATE_DEVICE_TOKEN_TABLE);
        db.execSQL(SQL_CREATE_TRACK_RESERVATION_TABLE);
        db.execSQL(SQL_CREATE_SOCIAL_SHARING_TABLE);

        // On a fresh install the flag is false and the saved fields are still null, so the restore
        // block must stay behind this check.
        if(onUpgrade) {
            // Only the first saved user row is written back; any others are left out of the new
            // table.
            if (userList.size() > 0)
                addUserLoginInfo(db, userList.get(0));

            for (RejectReason rejectReason : rejectReasonList) {
                addRejectReasons(db, rejectReason);
            }

            // getToken returns an empty string rather than null when the table is empty, so this
            // check passes and a row is inserted even then.
            if (deviceToken != null)
                createToken(db, deviceToken);

            for(TrackReservationModel trackReservationModel : trackReservationModelList) {
                addTrackReservation(db, trackReservationModel);
            }

            for(SocialSharing socialSharing : socialSharingList){
                addSocialSharing(db, socialSharing);
            }
        }

    }
    /**
     * The order matters: every table is read before it is dropped, and the flag is set before
     * onCreate runs. During this call db.getVersion() still reports the old version, which is what
     * getAllUserLoginStatus uses to choose its columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Reads the user table with the old schema; a version-1 table is queried without the
        // auto_add column.
        userList = getAllUserLoginStatus(db);
        rejectReasonList = getAllRejectReasons(db);
        deviceToken = getToken(db);
        trackReservationModelList = getAllTrackReservation(db);
        socialSharingList = getAllSocialSharingStatus(db);

        onUpgrade = true;

        db.execSQL(SQL_DELETE_LOGIN_STATUS_TABLE);
        db.execSQL(SQL_DELETE_REJECT_REASON_TABLE);
        db.execSQL(SQL_DELETE_DEVICE_TOKEN_TABLE);
        db.execSQL(SQL_DELETE_TRACK_RESERVATION_TABLE);
        db.execSQL(SQL_DELETE_SOCIAL_SHARING_TABLE);

        // Rebuilds the tables; with the flag set, onCreate also restores the five snapshots taken
        // above.
        onCreate(db);

    }

    /**
     * Appends one user row through the caller's database and does not replace existing rows.
     */
    public void addUserLoginInfo(SQLiteDatabase db,UserLoginInfo userLoginInfo) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FULL_NAME, userLoginInfo.getFullName());
        values.put(COLUMN_NAME_LOGIN_EMAIL, userLoginInfo.getEmail());
        values.put(COLUMN_NAME_PHOTO_IMAGE_URL, userLoginInfo.getPhotoImageUrl());
        values.put(COLUMN_NAME_COINS, userLoginInfo.getCoin());
        // Leaves the favorites column NULL when the array is null or empty; the reader checks
        // isNull before parsing it.
        if (userLoginInfo.getFavoriteGroupIdsUseInApplication()!=null
                &&userLoginInfo.getFavoriteGroupIdsUseInApplication().length>0) {
                values.put(COLUMN_NAME_FAVORITE_GROUP_ID, convertDoubleToString(userLoginInfo.getFavoriteGroupIdsUseInApplication()));
        }
        values.put(COLUMN_NAME_TELEPHONE, userLoginInfo.getTelephone());
        values.put(COLUMN_NAME_AUTHENTICATION_TYPE, userLoginInfo.getAuthenticationType());
        // Maps the boolean to 1 or 0 for the INTEGER column.
        if(userLoginInfo.getAllowAutoAdd())
            values.put(COLUMN_NAME_AUTO_ADD_ALLOW, 1);
        else
            values.put(COLUMN_NAME_AUTO_ADD_ALLOW, 0);

        db.insert(TABLE_NAME, null, values);

    }

    /**
     * A null where-clause deletes every row in the user table.
     */
    public void deleteAllUserLoginInfo(SQLiteDatabase db) {

        db.delete(TABLE_NAME, null, null);
    }

    /**
     * Deletes every row whose email matches, then closes the database it opened.
     */
    public void deleteUserLoginStatus(UserLoginInfo userLoginInfo) {

        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = {userLoginInfo.getEmail()};

        db.delete(TABLE_NAME,COLUMN_NAME_LOGIN_EMAIL + " = ?",whereArgs);
        db.close();

    }

   /**
    * Builds a UserLoginInfo for each row. The column list depends on the schema version because
    * version-1 tables lack auto_add.
    */
   public ArrayList<UserLoginInfo> getAllUserLoginStatus(SQLiteDatabase db) {

        ArrayList<UserLoginInfo> userLoginInfoList = new ArrayList<>();
       Cursor cursor;
       if(db.getVersion()<=1) {
           String[] columnsToQuery = {
                   COLUMN_NAME_FULL_NAME,
                   COLUMN_NAME_LOGIN_EMAIL,
                   COLUMN_NAME_PHOTO_IMAGE_URL,
                   COLUMN_NAME_COINS,
                   COLUMN_NAME_FAVORITE_GROUP_ID,
                   COLUMN_NAME_TELEPHONE,
                   COLUMN_NAME_AUTHENTICATION_TYPE};
           cursor = db.query(TABLE_NAME, columnsToQuery, null, null, null, null, null);
       }else{
           String[] columnsToQuery = {
                   COLUMN_NAME_AUTO_ADD_ALLOW,
                   COLUMN_NAME_FULL_NAME,
                   COLUMN_NAME_LOGIN_EMAIL,
                   COLUMN_NAME_PHOTO_IMAGE_URL,
                   COLUMN_NAME_COINS,
                   COLUMN_NAME_FAVORITE_GROUP_ID,
                   COLUMN_NAME_TELEPHONE,
                   COLUMN_NAME_AUTHENTICATION_TYPE};
           cursor = db.query(TABLE_NAME, columnsToQuery, null, null, null, null, null);
       }

            try {

                if (cursor.moveToFirst()) {
                    do {
                        UserLoginInfo userLoginInfo = new UserLoginInfo();
                        userLoginInfo.setFullName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_FULL_NAME)));
                        userLoginInfo.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_LOGIN_EMAIL)));
                        userLoginInfo.setPhotoImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_PHOTO_IMAGE_URL)));
                        userLoginInfo.setCoin(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_COINS)));

                        // A NULL favorites column leaves the object's favorite ids unset instead
                        // of parsing an empty value.
                        if(!cursor.isNull(cursor.getColumnIndex(COLUMN_NAME_FAVORITE_GROUP_ID)))
                            userLoginInfo.setFavoriteGroupIdsUseInApplication(convertStringToDoubleArray(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_FAVORITE_GROUP_ID))));

                        userLoginInfo.setTelephone(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TELEPHONE)));
                        userLoginInfo.setAuthenticationType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_AUTHENTICATION_TYPE)));

                        // getColumnIndex returns -1 when auto_add was not in the query (the
                        // version-1 path), and the value then defaults to false.
                        if(cursor.getColumnIndex(COLUMN_NAME_AUTO_ADD_ALLOW)!=-1){
                            if(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_AUTO_ADD_ALLOW))==1){
                                userLoginInfo.setAllowAutoAdd(true);
                            }else{
                                userLoginInfo.setAllowAutoAdd(false);
                            }
                        }else{
                            userLoginInfo.setAllowAutoAdd(false);
                        }

                        userLoginInfoList.add(userLoginInfo);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }


        return userLoginInfoList;

    }

    /**
     * Joins the values with commas using Java's double-to-string form; for example {3.0, 12.0}
     * becomes "3.0,12.0". An empty array gives "".
     */
    protected String convertDoubleToString (double[] doubleArray) {

        String stringFavoriteGroupIdsResult="";

        if (doubleArray.length>0) {
            for(int i=0;i<doubleArray.length;i++) {
                if(i==0) {
                    stringFavoriteGroupIdsResult = stringFavoriteGroupIdsResult + doubleArray[i];
                } else {
                    stringFavoriteGroupIdsResult = stringFavoriteGroupIdsResult+COMMA_SEP+doubleArray[i];
                }
            }
        }

        return stringFavoriteGroupIdsResult;

    }

    /**
     * Splits on commas and parses each piece as a double. Trace for "3.0,12.0": the inner loop
     * collects "3.0" and stops on the comma at index 3. The outer increment skips to index 4, and
     * the inner loop then collects "12.0" up to the end, giving {3.0, 12.0}. An empty string gives
     * an empty array.
     */
    protected double[] convertStringToDoubleArray (String stringArray) {

        String sumDouble ="";
        ArrayList<Double> doubleArrayList = new ArrayList<>();

        for(int stringCounter=0;stringCounter<stringArray.length();stringCounter++) {
            sumDouble = "";
            // The inner loop advances the same counter as the outer loop, so each outer pass
            // begins right after the previous comma.
            while ((stringCounter<stringArray.length())&&(!String.valueOf(stringArray.charAt(stringCounter)).equals(","))) {
                sumDouble=sumDouble+String.valueOf(stringArray.charAt(stringCounter));
                stringCounter++;
            }
            // Two adjacent commas, or a leading comma, yield an empty piece here, and parseDouble
            // throws NumberFormatException.
            doubleArrayList.add(Double.parseDouble(sumDouble));
        }

        double[] doubleArray = new double[doubleArrayList.size()];
        for(int i=0;i<doubleArrayList.size();i++) {
            doubleArray[i]=doubleArrayList.get(i);
        }

        return doubleArray;
    }

    /**
     * Appends one reason row through the caller's database.
     */
    public void addRejectReasons(SQLiteDatabase db,RejectReason rejectReason){

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_REJECT_REASON_ID, rejectReason.getId());
        values.put(COLUMN_NAME_REJECT_DESCRIPTION, rejectReason.getReason());

        db.insert(TABLE_REJECT_REASON, null, values);

    }

    /**
     * Reads every reason row in table order. Unlike the user reader, it lets exceptions propagate
     * after closing the cursor.
     */
    public ArrayList<RejectReason> getAllRejectReasons(SQLiteDatabase db){

        ArrayList<RejectReason> rejectReasonArrayList = new ArrayList<>();

        String[] columnsToQuery = {
                COLUMN_NAME_REJECT_REASON_ID,
                COLUMN_NAME_REJECT_DESCRIPTION
        };

        Cursor cursor = db.query(TABLE_REJECT_REASON, columnsToQuery, null, null, null, null, null);

        try {
            if(cursor.moveToFirst()) {
                do {
                    RejectReason rejectReason = new RejectReason();
                    rejectReason.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_REJECT_REASON_ID)));
                    rejectReason.setReason(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_REJECT_DESCRIPTION)));
                    rejectReasonArrayList.add(rejectReason);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
        }

        return rejectReasonArrayList;
    }

    /**
     * The id arrives as text, but SQLite applies the column's INTEGER affinity when comparing, so
     * "5" matches a stored 5. Every matching row is deleted, and the database this method opened
     * is then closed.
     */
    public void removeRejectReasons(String rejectId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = {rejectId};

        db.delete(TABLE_REJECT_REASON,COLUMN_NAME_REJECT_REASON_ID + " = ?",whereArgs);
        db.close();
    }

    /**
     * Inserts without clearing, so callers that want a single token should use updateToken.
     */
    public void createToken(SQLiteDatabase db, String token) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_TOKEN, token);

        db.insert(TOKEN_TABLE_NAME, null, values);
    }

    /**
     * Delete then insert, so the table ends with just this token; the two steps are not wrapped in
     * a transaction here.
     */
    public void updateToken(SQLiteDatabase db, String token) {
        deleteAllTokens(db);
        createToken(db, token);
    }

    /**
     * Returns the first row's token, or an empty string when the table has no rows.
     */
    public String getToken(SQLiteDatabase db) {

        String token = "";

        String columnToQuery[] = {
                COLUMN_NAME_TOKEN
        };

        Cursor cursor = db.query(TOKEN_TABLE_NAME, columnToQuery, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                token = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TOKEN));
            }
        } finally {
            cursor.close();
        }

        return token;
    }

    /**
     * A null where-clause clears every stored token.
     */
    public void deleteAllTokens(SQLiteDatabase db) {
        db.delete(TOKEN_TABLE_NAME, null, null);
    }


    /**
     * Appends one tracked reservation through the caller's database; latitude and longitude go
     * into TEXT columns.
     */
    public void addTrackReservation(SQLiteDatabase db, TrackReservationModel trackReservationModel) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_TRACK_RESERVATION_ID, trackReservationModel.getReservationId());
        values.put(COLUMN_NAME_TRACK_SHOP_ID, trackReservationModel.getShopId());
        values.put(COLUMN_NAME_TRACK_SHOP_NAME, trackReservationModel.getShopName());
        values.put(COLUMN_NAME_TRACK_SHOP_LATITUDE, trackReservationModel.getLatitude());
        values.put(COLUMN_NAME_TRACK_SHOP_LONGITUDE, trackReservationModel.getLongitude());

        db.insert(TABLE_TRACK_RESERVATION, null, values);

    }

    /**
     * Maps every row to a TrackReservationModel, reading the ids as ints and the coordinates as
     * strings.
     */
    public ArrayList<TrackReservationModel> getAllTrackReservation(SQLiteDatabase db) {

        ArrayList<TrackReservationModel> trackReservationModelArrayList = new ArrayList<>();

        String[] columnsToQuery = {
                COLUMN_NAME_TRACK_RESERVATION_ID,
                COLUMN_NAME_TRACK_SHOP_ID,
                COLUMN_NAME_TRACK_SHOP_NAME,
                COLUMN_NAME_TRACK_SHOP_LATITUDE,
                COLUMN_NAME_TRACK_SHOP_LONGITUDE};

        Cursor cursor = db.query(TABLE_TRACK_RESERVATION, columnsToQuery, null, null, null, null, null);

        try {

            if (cursor.moveToFirst()) {
                do {
                    TrackReservationModel trackReservationModel = new TrackReservationModel();
                    trackReservationModel.setReservationId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_TRACK_RESERVATION_ID)));
                    trackReservationModel.setShopId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_TRACK_SHOP_ID)));
                    trackReservationModel.setShopName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TRACK_SHOP_NAME)));
                    trackReservationModel.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TRACK_SHOP_LATITUDE)));
                    trackReservationModel.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TRACK_SHOP_LONGITUDE)));
                    trackReservationModelArrayList.add(trackReservationModel);
                } while (cursor.moveToNext());
            }

        } finally {
            cursor.close();
        }

        return trackReservationModelArrayList;
    }

    /**
     * As with reject reasons, the string id is compared against an INTEGER column. Every matching
     * row is removed and the database is then closed.
     */
    public void removeTrackReservation(String reservationId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = {reservationId};

        db.delete(TABLE_TRACK_RESERVATION, COLUMN_NAME_TRACK_RESERVATION_ID + " = ?", whereArgs);
        db.close();
    }

    /**
     * Maps the status boolean to 1 or 0 before inserting the row.
     */
    public void addSocialSharing(SQLiteDatabase db, SocialSharing socialSharing) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_SOCIAL, socialSharing.getSocialName());
        if(socialSharing.isStatus())
            values.put(COLUMN_NAME_SOCIAL_SHARING_STATUS, 1);
        else
            values.put(COLUMN_NAME_SOCIAL_SHARING_STATUS, 0);

        db.insert(TABLE_SOCIAL_SHARING, null, values);

    }


    /**
     * Only a stored 1 becomes true; any other status value reads back as false.
     */
    public ArrayList<SocialSharing> getAllSocialSharingStatus (SQLiteDatabase db) {
        ArrayList<SocialSharing> socialSharingArrayList = new ArrayList<>();

        String[] columnsToQuery = {
                COLUMN_NAME_SOCIAL,
                COLUMN_NAME_SOCIAL_SHARING_STATUS
        };

        Cursor cursor = db.query(TABLE_SOCIAL_SHARING, columnsToQuery, null, null, null, null, null);

        try{
            if(cursor.moveToFirst()) {
                do {
                    SocialSharing socialSharing = new SocialSharing();
                    socialSharing.setSocialName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_SOCIAL)));
                    if(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_SOCIAL_SHARING_STATUS))==1){
                        socialSharing.setStatus(true);
                    } else {
                        socialSharing.setStatus(false);
                    }
                    socialSharingArrayList.add(socialSharing);
                }while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return socialSharingArrayList;
    }
    
    /**
     * Deletes every settings row with this name, then closes the database it opened.
     */
    public void removeSocialSettings(String socialName) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = {socialName};

        db.delete(TABLE_SOCIAL_SHARING,COLUMN_NAME_SOCIAL + " = ?",whereArgs);
        db.close();
    }
}
