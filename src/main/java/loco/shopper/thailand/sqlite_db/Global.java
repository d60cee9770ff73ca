/*
 * Holds process-wide static state shared between screens: a token, a Google API client, gesture
 * counters, grid data and its adapter, lists used by content screens, and a main content activity
 * reference. Every field is public static, so any screen may read or replace it, and values last
 * only as long as the process.
 */
package loco.shopper.thailand.sqlite_db;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import loco.shopper.thailand.stage2_contents.ContentMainActivity;
import loco.shopper.thailand.stage2_contents.grid_contents.GridListAdapter;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.RejectReason;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;

public class Global {
    public static String token;
    public static final String googleProjectNumber = "687402981957";
    /**
     * Null until a screen builds it; SocialSettings builds it or reuses a connected one and
     * registers itself as a listener.
     */
    public static GoogleApiClient googleApiClient= null;
    public static int counterGestureMove = 0;
    public static double counterGestureMoveX = 0;
    public static double counterGestureMoveY = 0;
    public static GridListAdapter gridListAdapter;
    public static ArrayList<ArrayList> gridList;
    public static ArrayList<RejectReason> rejectReasonsList;
    public static ArrayList<GroupContentsObject> userFavoriteContents;
    public static ContentMainActivity contentMainActivity;
}
