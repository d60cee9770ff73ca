/*
 * Gson model for the shopper email endpoints; it has only a getter, so Gson fills the field by
 * reflection.
 */
package loco.shopper.thailand.new_feature.data;

public class Email
{
    private String email;
    
    public String getEmail()
    {
        return email;
    }
}
