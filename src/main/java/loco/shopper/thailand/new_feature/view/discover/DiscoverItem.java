/*
 * Holds one discover tile without setters: the id reported on click, the caption and a drawable
 * resource id, always tagged with the adapter's single view type.
 */
package loco.shopper.thailand.new_feature.view.discover;

import loco.shopper.thailand.new_feature.base.BaseItem;

public class DiscoverItem extends BaseItem {

    private int id;
    private String title;
    private int backgroundId;

    public DiscoverItem(int id, String title, int backgroundId) {
        super(DiscoverAdapter.TYPE_DISCOVER);
        this.id = id;
        this.title = title;
        this.backgroundId = backgroundId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getBackgroundId() {
        return backgroundId;
    }
}
