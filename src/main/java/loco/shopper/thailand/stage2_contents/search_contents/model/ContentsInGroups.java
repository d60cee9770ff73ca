/*
 * Holds an array of search result items in one object; the setter stores the given array reference
 * and the getter returns that same reference.
 */
package loco.shopper.thailand.stage2_contents.search_contents.model;

public class ContentsInGroups {
    private SearchContentsObject [] groupContents;

    public SearchContentsObject[] getGroupContents() {
        return groupContents;
    }

    public void setGroupContents(SearchContentsObject[] groupContents) {
        this.groupContents = groupContents;
    }
}
