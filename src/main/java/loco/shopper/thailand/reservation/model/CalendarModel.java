/*
 * Plain holder for one calendar row, filled through setters. Only the id can be read back from it.
 */
package loco.shopper.thailand.reservation.model;

/**
 * A calendar of the device, read from the calendar provider, that the reservation is added to.
 */
public class CalendarModel {
    /**
     * The provider's row id, a long; it stays 0 until setId is called.
     */
    private long id;
    private String displayName;
    private String accountName;
    private String ownerName;
    private String name;
    private String accountType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
