/*
 * Renders a list of favorite groups split by two header rows, with chosen groups above the
 * "available" header and unchosen ones below it. The adapter and every GroupOptionListener it
 * creates hold the same ArrayList, so a click reorders that list in place and calls
 * notifyDataSetChanged, which runs getView again for each row. Row ids come from a title-to-index
 * map filled once in the constructor, so an item keeps its id as it moves. Callers set the dragged
 * position through updateCurrentDragPosition, and the row at that position is drawn invisible.
 */
package loco.shopper.thailand.favorite_group_management;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import loco.shopper.thailand.R;
import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;

public class FavoriteGroupManagementListAdapter extends ArrayAdapter<FavoriteGroupObject> {

    private Context context;

    /**
     * Held by reference and shared with each GroupOptionListener, so their in-place reorders are
     * what getView reads on the next redraw.
     */
    private ArrayList<FavoriteGroupObject> favoriteGroupObjectArrayList;

    final int INVALID_ID = -1;
    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

    /**
     * Position of the row being dragged, or -1 when none; a negative value hides no row.
     */
    private long currentDragPosition = -1;


    public void updateCurrentDragPosition(long dragPosition) {

        currentDragPosition = dragPosition;
    }


    // fonts
    private Typeface fontAwesome;
    /**
     * Asset paths are read once in the constructor, and the resulting Typefaces are reused by
     * every getView call instead of being loaded per row.
     */
    private String fontAwesomeFont = "fonts/FontAwesome.otf";

    private Typeface robotoRegular;
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";

    private Typeface robotoLight;
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";



    public FavoriteGroupManagementListAdapter(Context context, ArrayList<FavoriteGroupObject> favoriteGroupObjectArrayList) {

        super(context, R.layout.favorite_group_management_list_rows, favoriteGroupObjectArrayList);

        this.context = context;
        this.favoriteGroupObjectArrayList = favoriteGroupObjectArrayList;

        // Each title maps to its index at construction; a duplicate title keeps the later index,
        // which leaves the map smaller than the list.
        for (int i = 0; i < this.favoriteGroupObjectArrayList.size(); i++)
            mIdMap.put(favoriteGroupObjectArrayList.get(i).getTitle(), i);


        // Creating fontAwesome typeface
        fontAwesome = Typeface.createFromAsset(this.context.getAssets(), fontAwesomeFont);

        // Creating robotoRegular typeface
        robotoRegular = Typeface.createFromAsset(this.context.getAssets(), robotoRegularFont);

        // Creating robotoLight typeface
        robotoLight = Typeface.createFromAsset(this.context.getAssets(), robotoLightFont);

    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and ignores convertView, so a row made INVISIBLE during a
        // drag never carries that state to another position.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A row is a header when its title equals either divider string resource; every other row
        // gets the group layout.
        if (this.favoriteGroupObjectArrayList.get(position).getTitle().equals(this.context.getResources().getString(R.string.my_style_divider_en)) || this.favoriteGroupObjectArrayList.get(position).getTitle().equals(this.context.getResources().getString(R.string.available_style_divider_en))) {

            convertView = inflater.inflate(R.layout.favorite_group_management_list_header_rows, parent, false);

            // With currentDragPosition 3, row 3 is inflated but left unbound and INVISIBLE, so it
            // still holds its slot in the list.
            if (currentDragPosition >= 0 && position == currentDragPosition) {

                convertView.setVisibility(View.INVISIBLE);

            } else {

                TextView dividerTitle = (TextView) convertView.findViewById(R.id.favorite_group_divider);

                dividerTitle.setText(this.favoriteGroupObjectArrayList.get(position).getTitle());

                // Applying typeface
                dividerTitle.setTypeface(robotoRegular);

            }

        } else {

            convertView = inflater.inflate(R.layout.favorite_group_management_list_rows, parent, false);

            if (currentDragPosition >= 0 && position == currentDragPosition) {

                convertView.setVisibility(View.INVISIBLE);

            } else {

                // The listener keeps the row position so the click acts on the right item
                GroupOptionListener groupOptionListener = new GroupOptionListener(position, this.favoriteGroupObjectArrayList, this);

                TextView groupOption = (TextView) convertView.findViewById(R.id.favorite_group_management_group_option);

                // Applying font awesome
                groupOption.setTypeface(fontAwesome);

                // Marked rows offer delete in red and unmarked rows offer add in green; both get
                // the same listener, which chooses the move by reading the marker when clicked.
                if (this.favoriteGroupObjectArrayList.get(position).isCheckMarker()) {

                    groupOption.setText(R.string.delete_option);
                    groupOption.setTextColor(Color.parseColor("#FF0000"));

                    groupOption.setOnClickListener(groupOptionListener);

                } else {

                    groupOption.setText(R.string.add_option);
                    groupOption.setTextColor(Color.parseColor("#00CC00"));

                    groupOption.setOnClickListener(groupOptionListener);

                }

                TextView groupTitle = (TextView) convertView.findViewById(R.id.favorite_group_management_group_title);

                groupTitle.setText(this.favoriteGroupObjectArrayList.get(position).getTitle());

                // Applying typeface
                groupTitle.setTypeface(robotoLight);

            }

        }

        return convertView;

    }



    public ArrayList<FavoriteGroupObject> getFavoriteGroupObjectArrayList() {
        return this.favoriteGroupObjectArrayList;
    }



    @Override
    public long getItemId(int position) {
        // Returns -1 for a position outside 0 to the map size. Because the id is looked up by
        // title, an item moved from index 4 to index 2 still reports id 4.
        long l = INVALID_ID;
        if (position >= 0 && position < mIdMap.size()) {
            String item = getItem(position).getTitle();
            l = mIdMap.get(item);
        }

        return l;
    }

    @Override
    public boolean hasStableIds() {
        // Returning true tells the list view that the title-based ids from getItemId stay with
        // their items across reorders.
        return true;
    }



    // Items after the "available" header are unchosen, the rest are chosen
    public void checkWhichHeaderTheItemIn(int position) {

        boolean flagFoundAvailableHeader = false;

        int availableHeaderIndex = 0;

        // Finds the first available divider and breaks on the next pass; with no such divider the
        // index stays 0.
        for (int i = 0; i < this.getFavoriteGroupObjectArrayList().size(); i++) {

            if (!flagFoundAvailableHeader) {

                if (this.getFavoriteGroupObjectArrayList().get(i).getTitle().equals(this.context.getResources().getString(R.string.available_style_divider_en))) {

                    flagFoundAvailableHeader = true;

                    availableHeaderIndex = i;

                }

            } else {

                break;

            }

        }

        // With the divider at 3, position 5 becomes unmarked while 2 and 3 itself become marked;
        // with no divider, only position 0 stays marked.
        if (position > availableHeaderIndex) {

            this.getFavoriteGroupObjectArrayList().get(position).setCheckMarker(false);

        } else {

            this.getFavoriteGroupObjectArrayList().get(position).setCheckMarker(true);

        }

    }

}
