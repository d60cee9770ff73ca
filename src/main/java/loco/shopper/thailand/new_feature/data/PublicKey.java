/*
 * Gson model for the payment API's public-key response, exposing its single "result" string.
 */
package loco.shopper.thailand.new_feature.data;

public class PublicKey
{
    private String result;

    public String getResult()
    {
        return result;
    }
}
