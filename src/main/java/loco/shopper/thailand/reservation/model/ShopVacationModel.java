package loco.shopper.thailand.reservation.model;

/**
 * A period the shop is closed; only active ones are shown.
 */
public class ShopVacationModel {
    private boolean active;
    private String beginDate;
    private String endDate;
    private String description;

    public boolean isActive() {
        return active;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }
}
