/*
 * Holds one purchasable coin product: its store product id, the coin count derived from that id,
 * and the store's price text. The query task fills it and then sorts by coin count.
 */
package loco.shopper.thailand.in_app_purchase_coins.model;

public class CoinModel {
    private String googleProductionId;
    /**
     * This stays 0 until set, and the query task also sets 0 for product ids it does not know.
     */
    private int coinAmount;
    private String coinPrice;

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

     public String getGoogleProductionId() {
        return googleProductionId;
    }

    public void setGoogleProductionId(String googleProductionId) {
        this.googleProductionId = googleProductionId;
    }

}
