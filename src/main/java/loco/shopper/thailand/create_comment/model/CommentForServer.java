/*
 * Holds a comment's message text and the shopper string as a plain mutable bean, read and written
 * only through its getters and setters.
 */
package loco.shopper.thailand.create_comment.model;

public class CommentForServer {

    private String message;
    private String shopper;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShopper() {
        return shopper;
    }

    public void setShopper(String shopper) {
        this.shopper = shopper;
    }
}
