package loco.shopper.thailand.stage2_contents.home_contents.model;

/**
 * The favourite group ids the feature contents are asked for.
 */
public class RequestHomeContentModel {
    private double[] requestHomeContents;

    public double[] getRequestHomeContents() {
        return requestHomeContents;
    }

    public void setRequestHomeContents(double[] requestHomeContents) {
        this.requestHomeContents = requestHomeContents;
    }
}
