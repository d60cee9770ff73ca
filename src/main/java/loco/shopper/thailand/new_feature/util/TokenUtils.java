/*
 * Prefixes a token with "Bearer " to form an HTTP bearer Authorization value.
 */
package loco.shopper.thailand.new_feature.util;

public class TokenUtils {

    public static String appendBearer(String token) {
        return "Bearer " + token;
    }
}
