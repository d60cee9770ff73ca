/*
 * A runtime exception that pairs an integer error code with a parsed sign-in reply, built the same
 * way as the registration one, with both fields replaceable through setters.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in.model;

public class SignInUnauthorizedExceptionModel extends RuntimeException {

    private int errorCode;

    private ReturnSignInWebServiceModel returnSignInWebServiceModel;

    /**
     * The superclass gets no message or cause, so getMessage() returns null and callers have to
     * read the two fields instead.
     */
    public SignInUnauthorizedExceptionModel(int errorCode, ReturnSignInWebServiceModel returnSignInWebServiceModel) {
        this.errorCode = errorCode;
        this.returnSignInWebServiceModel = returnSignInWebServiceModel;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ReturnSignInWebServiceModel getReturnSignInWebServiceModel() {
        return returnSignInWebServiceModel;
    }

    public void setReturnSignInWebServiceModel(ReturnSignInWebServiceModel returnSignInWebServiceModel) {
        this.returnSignInWebServiceModel = returnSignInWebServiceModel;
    }
}
