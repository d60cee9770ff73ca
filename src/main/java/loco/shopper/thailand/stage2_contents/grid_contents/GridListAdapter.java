/*
 * Turns the pages that GridContent built into views. getView inflates a page layout and places
 * each cell into a row by its index, two cells per row. bindCell sets each cell's title and image
 * and picks its click target. The click routing is decided in bindCell: a cell whose drawable is
 * grid_more_background opens HappeningContents, any other cell not titled "Empty" opens
 * GroupContents with its title and group id, and "Empty" cells get no listener. Both kinds of
 * click go through redirectTo, which starts the screen and applies the slide animation.
 */
package loco.shopper.thailand.stage2_contents.grid_contents;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.happening_contents.HappeningContents;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.stage3_group_contents.GroupContents;

/**
 * One FlipView page per item: the six cells GridContent arranged for it (three rows of two). A
 * group cell (and the "Favourites" cell) opens GroupContents, the "Deals & Offers" cell opens the
 * campaigns, and "Empty" cells do nothing.
 */
public class GridListAdapter extends BaseAdapter
{
    private static final String EMPTY_GRID_TXT = "Empty";
    private static final int CELLS_PER_ROW = 2;

    private Context context;
    /**
     * Each inner list holds the GridContentObject cells of one page; the raw element type is why
     * getView casts each cell.
     */
    private ArrayList<ArrayList> pages;
    private FragmentActivity fragmentActivity;

    public GridListAdapter(Context context, ArrayList<ArrayList> pages, FragmentActivity fragmentActivity)
    {
        this.context = context;
        this.pages = pages;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new page is inflated on every call and convertView is not reused. attachToRoot is
        // false, but the parent still supplies the layout params.
        LinearLayout page = (LinearLayout) inflater.inflate(R.layout.main_grid_page, parent, false);
        ArrayList cells = pages.get(position);
        for (int i = 0; i < cells.size(); i++)
        {
            // Cells 0 and 1 go to row 0, cells 2 and 3 to row 1, and cells 4 and 5 to row 2. The
            // page layout needs one child row per two cells.
            LinearLayout row = (LinearLayout) page.getChildAt(i / CELLS_PER_ROW);
            FrameLayout cellView = (FrameLayout) inflater.inflate(R.layout.main_grid_cell, row, false);
            bindCell(cellView, (GridContentObject) cells.get(i));
            row.addView(cellView);
        }
        return page;
    }

    private void bindCell(FrameLayout cellView, final GridContentObject cell)
    {
        ImageView image = (ImageView) cellView.findViewById(R.id.grid_cell_image);
        TextView title = (TextView) cellView.findViewById(R.id.grid_cell_title);
        title.setText(cell.getTitle());

        // A local drawable wins. The remote grid image is loaded only when contentPic is 0 and the
        // URL is non-empty; otherwise the image view keeps its layout default.
        if (cell.getContentPic() != 0)
        {
            image.setImageResource(cell.getContentPic());
        }
        else if (cell.getFeatureContentModel() != null && cell.getFeatureContentModel().getGridImageUrl() != null
                && cell.getFeatureContentModel().getGridImageUrl().length() > 0)
        {
            Picasso.with(context).load(cell.getFeatureContentModel().getGridImageUrl()).into(image);
        }

        // The drawable is checked before the title, so this cell opens HappeningContents whatever
        // its title says.
        if (cell.getContentPic() == R.drawable.grid_more_background)
        {
            cellView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    redirectTo(new Intent(context, HappeningContents.class));
                }
            });
        }
        else if (!EMPTY_GRID_TXT.equals(cell.getTitle()))
        {
            cellView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, GroupContents.class);
                    // GroupContents gets the cell's title as "GroupChoice" and its id as
                    // "GroupId".
                    intent.putExtra("GroupChoice", cell.getTitle());
                    intent.putExtra("GroupId", cell.getGroupID());
                    redirectTo(intent);
                }
            });
        }
    }

    private void redirectTo(Intent intent)
    {
        context.startActivity(intent);
        // The slide animation is applied through fragmentActivity right after the start.
        fragmentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
