package loco.shopper.thailand.stage2_contents.grid_contents.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped body of the favourite activities call; error bodies carry only "message".
 */
public class ReturnGridContentWebServiceModel {
    @SerializedName("activities")
    private GridContentObject[] gridContentArrayObjects;
    private String message;

    public GridContentObject[] getGridContentArrayObjects() {
        return gridContentArrayObjects;
    }

    public String getMessage() {
        return message;
    }
}
