/*
 * Holds hex colour strings for each reservation status, plus the uppercase status and payback
 * names, as string constants.
 */
package loco.shopper.thailand.constants;

public class ReservationConstants {

    /**
     * Colours use the #RRGGBB form; guest and arrived share the same green.
     */
    public static final String unknownStatusColor = "#424242";
    public static final String requestStatusColor = "#0099ff";
    public static final String waitingStatusColor = "#cc9900";
    public static final String canceledStatusColor = "#FB8C00";
    public static final String guestStatusColor = "#71c726";
    public static final String arrivedStatusColor = "#71c726";
    public static final String rejectedStatusColor = "#cc0c23";

    public static final String waiting = "WAITING";
    public static final String complete = "COMPLETE";

    /**
     * Payback outcomes, kept separate from the plain waiting and complete names.
     */
    public static final String rejected_payback = "REJECTED_PAYBACK";
    public static final String canceled_payback = "CANCELED_PAYBACK";
    public static final String noshow_deposit_retrieved = "NOSHOW_DEPOSIT_RETRIEVED";
    public static final String completed_payback = "COMPLETED_PAYBACK";
}
