package loco.shopper.thailand.reservation.model;

import com.google.gson.annotations.SerializedName;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;

/**
 * Gson-mapped body of a promotion code check: what the code redeems, the shopper after an
 * "ADD_COIN" code, or the error "message".
 */
public class ReturnServiceVerifyPromotionCodeModel {
    @SerializedName("promotion")
    private VerifyPromotionCodeModel verifyPromotionCodeModel;
    @SerializedName("shopperInformation")
    private UserLoginInfo userInfo;
    private String message;

    public VerifyPromotionCodeModel getVerifyPromotionCodeModel() {
        return verifyPromotionCodeModel;
    }

    public UserLoginInfo getUserInfo() {
        return userInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * "REDUCE_PERCENT" with its discount, or "ADD_COIN".
     */
    public static class VerifyPromotionCodeModel {
        private String redemption;
        private int discountPercent;

        public String getRedemption() {
            return redemption;
        }

        public int getDiscountPercent() {
            return discountPercent;
        }
    }
}
