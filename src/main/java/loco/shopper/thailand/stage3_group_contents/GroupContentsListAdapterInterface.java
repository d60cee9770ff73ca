/*
 * Callback delivering a comment count for the given view.
 */
package loco.shopper.thailand.stage3_group_contents;

import android.view.View;

public interface GroupContentsListAdapterInterface {
    void getCommentSizeFinished(int commentSize, View view);
}
