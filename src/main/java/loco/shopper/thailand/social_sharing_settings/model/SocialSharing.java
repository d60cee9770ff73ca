/*
 * Plain holder that pairs a social network name with an on/off status; SocialSettings uses it to
 * store and read the TWITTER entry in the local database.
 */
package loco.shopper.thailand.social_sharing_settings.model;

public class SocialSharing {

    private String socialName;
    private boolean status;

    public String getSocialName(){
        return socialName;
    }

    public void setSocialName(String socialName){
        this.socialName = socialName;
    }

    public boolean isStatus(){
        return status;
    }

    public void setStatus(boolean status){
        this.status = status;
    }

}
