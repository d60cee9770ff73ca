/*
 * Carries a booking id and a status string, serialized by Gson under the JSON keys id and status.
 */
package loco.shopper.thailand.new_feature.data.request;

import com.google.gson.annotations.SerializedName;

public class ReserveStatus {

    public static final String CANCELED = "CANCELED";

    @SerializedName("id")
    private int id;

    @SerializedName("status")
    private String status;

    public ReserveStatus(int id, String status) {
        this.id = id;
        this.status = status;
    }
}
