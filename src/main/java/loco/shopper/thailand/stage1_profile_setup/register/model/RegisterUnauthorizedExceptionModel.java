/*
 * A runtime exception that pairs an integer error code with the parsed registration reply, so
 * whoever catches it can read both the failure status and what the server sent back; either value
 * can be replaced afterwards through the setters.
 */
package loco.shopper.thailand.stage1_profile_setup.register.model;

public class RegisterUnauthorizedExceptionModel extends RuntimeException{

    private int errorCode;
    private ReturnRegisterWebServiceModel returnRegisterWebServiceModel;

    /**
     * Nothing is passed to the RuntimeException constructor, so getMessage() and getCause() return
     * null and the details live only in these two fields.
     */
    public RegisterUnauthorizedExceptionModel(int errorCode, ReturnRegisterWebServiceModel returnRegisterWebServiceModel) {
        this.errorCode = errorCode;
        this.returnRegisterWebServiceModel = returnRegisterWebServiceModel;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ReturnRegisterWebServiceModel getReturnRegisterWebServiceModel() {
        return returnRegisterWebServiceModel;
    }

    public void setReturnRegisterWebServiceModel(ReturnRegisterWebServiceModel returnRegisterWebServiceModel) {
        this.returnRegisterWebServiceModel = returnRegisterWebServiceModel;
    }
}
