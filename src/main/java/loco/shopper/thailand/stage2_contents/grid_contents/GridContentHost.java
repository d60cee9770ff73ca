package loco.shopper.thailand.stage2_contents.grid_contents;

import android.os.Bundle;

import loco.shopper.thailand.new_feature.base.BaseActivity;

/**
 * Hosts the favourite-groups grid (GridContent) full screen. The grid reads the main screen
 * (Global.contentMainActivity), so it is opened while ContentMainActivity exists.
 */
public class GridContentHost extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(android.R.id.content, new GridContent()).commit();
        }
    }
}
