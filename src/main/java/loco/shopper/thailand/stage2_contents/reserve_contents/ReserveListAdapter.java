/*
 * ArrayAdapter over ReserveListObject rows: the constructor gives the list and the row layout to
 * ArrayAdapter, which then handles count and item lookup, and loads two typefaces. getView
 * inflates stage2_reserve_list_row on each call and returns it.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.stage2_contents.reserve_contents.model.ReserveListObject;

public class ReserveListAdapter extends ArrayAdapter<ReserveListObject>
    {
        private final Context context;
        private final ArrayList<ReserveListObject> reserveListObjectArrayList;
        private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
        private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
        private Typeface montserratRegular;
        private Typeface robotoLight;

        public ReserveListAdapter(Context context, ArrayList<ReserveListObject> reserveListObjectArrayList) {
            super(context, R.layout.stage2_reserve_list_row, reserveListObjectArrayList);
            this.context=context;
            this.reserveListObjectArrayList = reserveListObjectArrayList;
            // Typefaces are loaded once per adapter here, so rows never reread font assets.
            this.montserratRegular = Typeface.createFromAsset(context.getAssets(), montserratRegularFont);
            this.robotoLight = Typeface.createFromAsset(context.getAssets(), robotoLightFont);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing attachToRoot false gives the row the parent's layout params but lets the
            // list view add it; convertView is not reused, so each call builds a new view.
            View rowView = inflater.inflate(R.layout.stage2_reserve_list_row, parent, false);

            return rowView;

        }

    }
