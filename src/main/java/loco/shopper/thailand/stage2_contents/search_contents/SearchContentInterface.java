/*
 * Callbacks through which the presenter hands the fragment first the matching groups, then each
 * group's contents.
 */
package loco.shopper.thailand.stage2_contents.search_contents;

import loco.shopper.thailand.stage2_contents.search_contents.model.ContentsInGroups;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchGroups;

public interface SearchContentInterface {

    void searchGroupTitlesFinished(SearchGroups[] searchGroups);
    void searchContentInGroupFinished(ContentsInGroups contentsInGroups, String tag);

}
