package loco.shopper.thailand.stage2_contents.main;

import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;

/**
 * What ContentMainPresenter calls back on the main screen.
 */
public interface ContentMainViewImp
{
    void renderActivitiesForDrawer(GridContentObject[] suggestActivities);
}
