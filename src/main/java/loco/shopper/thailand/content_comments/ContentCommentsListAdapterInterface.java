/*
 * Callback that receives a comment author's profile together with the list row it belongs to.
 */
package loco.shopper.thailand.content_comments;

import android.view.View;

import loco.shopper.thailand.sqlite_db.UserLoginInfo;

public interface ContentCommentsListAdapterInterface {
    void getUserInformationFinish(UserLoginInfo userInfo, View rowView);
}
