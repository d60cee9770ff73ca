/*
 * Declares permission names as string constants in a nested permission class, so code can refer to
 * them by field instead of by literal.
 */
package loco.shopper.thailand;

@SuppressWarnings("all")
public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.pkg.map.permission.MAPS_RECEIVE";

        public static final String C2D_MESSAGE = "loco.shopper.thailand.permission.C2D_MESSAGE";
    }
}
