package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

/**
 * The card the payment backend keeps for a shopper.
 */
public class ShopperCreditCard
{
    @SerializedName("card") private Card card;

    public Card getCard()
    {
        return card;
    }
}
