package loco.shopper.thailand.new_feature.data;

import com.google.gson.annotations.SerializedName;

/**
 * The deposit a shop asks for a booking, in satang.
 */
public class ShopDeposit
{
    @SerializedName("amount") private int amount;

    public int getAmount()
    {
        return amount;
    }
}
