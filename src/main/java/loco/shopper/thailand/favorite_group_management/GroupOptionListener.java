/*
 * Handles a click on a group row's add or delete button by moving that group between the chosen
 * block and the unchosen block of the list it shares with the adapter. The position is fixed when
 * getView builds the listener, and the marker read at that position on click decides the
 * direction. Both moves reorder the list in place, keep its size and call notifyDataSetChanged, so
 * getView then builds new listeners with current positions.
 */
package loco.shopper.thailand.favorite_group_management;

import android.view.View;

import java.util.ArrayList;

import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;

public class GroupOptionListener implements View.OnClickListener {

    /**
     * Valid only until the list next changes; the adapter's redraw replaces this listener.
     */
    private int itemPosition;

    private ArrayList<FavoriteGroupObject> favoriteGroupObjectArrayList;

    private FavoriteGroupManagementListAdapter adapter;



    public GroupOptionListener(int itemPosition, ArrayList<FavoriteGroupObject> favoriteGroupObjectArrayList, FavoriteGroupManagementListAdapter adapter) {

        this.itemPosition = itemPosition;

        this.favoriteGroupObjectArrayList = favoriteGroupObjectArrayList;

        this.adapter = adapter;

    }



    @Override
    public void onClick(View v) {

        if (this.favoriteGroupObjectArrayList.get(this.itemPosition).isCheckMarker()) {

            swapItemsToUnChosen();

        } else {

            swapItemsToChosen();

        }

    }



    // Moves the item to the end of the list as unchosen
    private void swapItemsToUnChosen() {

        // Get item
        int indexInList = this.favoriteGroupObjectArrayList.indexOf(this.favoriteGroupObjectArrayList.get(this.itemPosition));

        // indexOf returns the first element equal to the clicked one, which is itemPosition unless
        // an earlier element is equal.
        if (indexInList >= 0) {

            FavoriteGroupObject removedFavoriteGroupObject = this.favoriteGroupObjectArrayList.remove(indexInList);
            removedFavoriteGroupObject.setCheckMarker(false);

            // Appending after the removal keeps the size the same: with [H1, A, B, H2, C] and A
            // clicked, the list becomes [H1, B, H2, C, A].
            this.favoriteGroupObjectArrayList.add(removedFavoriteGroupObject);

            this.adapter.notifyDataSetChanged();

        }

    }



    // Moves the item right after the chosen items and shifts the unchosen ones down
    private void swapItemsToChosen() {

        ArrayList<FavoriteGroupObject> unChosenGroup = new ArrayList<>();
        int chosenGroupCount = 0;

        // Get item
        int indexInList = this.favoriteGroupObjectArrayList.indexOf(this.favoriteGroupObjectArrayList.get(this.itemPosition));

        FavoriteGroupObject favoriteGroupObject = this.favoriteGroupObjectArrayList.remove(indexInList);

        favoriteGroupObject.setCheckMarker(true);

        // Counts marked items and collects unmarked ones in order, skipping index 0, which is
        // never moved.
        for (int i = 0; i < this.favoriteGroupObjectArrayList.size(); i++) {

            if (this.favoriteGroupObjectArrayList.get(i).isCheckMarker()) chosenGroupCount++;
            else if (i > 0) unChosenGroup.add(this.favoriteGroupObjectArrayList.get(i));

        }

        // Placeholder to grow the list back to its original size
        FavoriteGroupObject templateFavoriteGroupObject = new FavoriteGroupObject();

        this.favoriteGroupObjectArrayList.add(templateFavoriteGroupObject);

        chosenGroupCount++;

        // With [H1, A, B, H2, C, D], only A and B marked and D clicked: after removal the count is
        // 2 and the collected items are H2 and C. The placeholder restores six slots, the count
        // becomes 3, and D is written to index 3.
        this.favoriteGroupObjectArrayList.set(chosenGroupCount, favoriteGroupObject);

        chosenGroupCount++;
        int unChosenCounter = 0;

        // Writes the collected items, in their old order, into the slots after the moved item; in
        // the trace above, H2 and C go to 4 and 5, overwriting the placeholder and giving [H1, A,
        // B, D, H2, C].
        for (int i = chosenGroupCount; i < this.favoriteGroupObjectArrayList.size(); i++) {

            this.favoriteGroupObjectArrayList.set(i, unChosenGroup.get(unChosenCounter));

            unChosenCounter++;

        }

        this.adapter.notifyDataSetChanged();

    }

}
