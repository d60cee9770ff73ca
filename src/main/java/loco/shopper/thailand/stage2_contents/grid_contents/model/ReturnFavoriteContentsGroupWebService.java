/*
 * Wraps the favourite contents array that getFavouriteContents returns; Gson fills it by the field
 * name "favoriteContents" and leaves it null when the key is absent.
 */
package loco.shopper.thailand.stage2_contents.grid_contents.model;

import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;

/**
 * Gson-mapped body of the shopper's favourite contents.
 */
public class ReturnFavoriteContentsGroupWebService {
    private GroupContentsObject[] favoriteContents;

    public GroupContentsObject[] getFavoriteContents() {
        return favoriteContents;
    }
}
