package loco.shopper.thailand.stage2_contents.grid_contents.model;

/**
 * The favourite group ids the grid's activities are asked for.
 */
public class RequestGridContentModel {
    private double[] requestGridContents;

    public double[] getRequestGridContents() {
        return requestGridContents;
    }

    public void setRequestGridContents(double[] requestGridContents) {
        this.requestGridContents = requestGridContents;
    }
}
