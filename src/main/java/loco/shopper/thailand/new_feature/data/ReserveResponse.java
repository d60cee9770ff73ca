package loco.shopper.thailand.new_feature.data;

/**
 * Server reply to a reservation; callers only look at whether the response succeeded.
 */
public class ReserveResponse
{
}
