package loco.shopper.thailand.stage2_contents.reserve_contents.model;

/**
 * Why a shop rejected a reservation; a reservation names it by id.
 */
public class RejectReason {
    private int id;
    private String reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
