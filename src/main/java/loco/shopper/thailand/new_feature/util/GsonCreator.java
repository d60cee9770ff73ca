/*
 * Builds a new pretty-printing Gson on every call; this code uses it to turn objects into JSON
 * text and back.
 */
package loco.shopper.thailand.new_feature.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {

    public static Gson create() {
        return new GsonBuilder().setPrettyPrinting().create();
    }
}
