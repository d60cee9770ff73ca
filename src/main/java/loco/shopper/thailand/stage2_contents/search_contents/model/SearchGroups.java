package loco.shopper.thailand.stage2_contents.search_contents.model;

import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;

/**
 * A group found by title; the id is whole so it reads as "12", not "12.0", in the next request.
 */
public class SearchGroups extends FavoriteGroupObject {
    public int getId() {
        return (int) getGroupId();
    }
}
