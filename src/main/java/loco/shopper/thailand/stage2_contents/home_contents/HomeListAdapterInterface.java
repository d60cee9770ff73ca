/*
 * Callback that receives a comment count for the row it belongs to.
 */
package loco.shopper.thailand.stage2_contents.home_contents;

import android.view.View;

public interface HomeListAdapterInterface {
    void getCommentSizeFinished(int commentSize, View rowView);
}
