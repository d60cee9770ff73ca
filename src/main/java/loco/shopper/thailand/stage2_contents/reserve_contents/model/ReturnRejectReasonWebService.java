/*
 * Gson maps a JSON object's "reasons" array onto RejectReason objects. If the key is missing, the
 * field stays null.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.model;

import com.google.gson.annotations.SerializedName;

public class ReturnRejectReasonWebService {
    @SerializedName("reasons")
    private RejectReason[] reasonsList;

    public RejectReason[] getReasonsList() {
        return reasonsList;
    }

    public void setReasonsList(RejectReason[] reasonsList) {
        this.reasonsList = reasonsList;
    }
}
