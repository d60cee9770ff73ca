/*
 * Inflates the Discover layout and puts a two-column grid in its RecyclerView. DiscoverAdapter is
 * built with no arguments, so it supplies the categories itself. A tapped category's id goes
 * straight to ContentActivity.start, and the fragment keeps no state of its own.
 */
package loco.shopper.thailand.new_feature.view.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.view.content.ContentActivity;

/**
 * The Home "Discover" tab: a grid of the fixed categories; a tap opens that category's contents.
 */
public class DiscoverFragment extends RxFragment
{
    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_COUNT = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The cast assumes the view with this id in fragment_discover is a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.discover_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));

        DiscoverAdapter adapter = new DiscoverAdapter();
        adapter.setOnDiscoverClickListener(new DiscoverAdapter.OnDiscoverClickListener()
        {
            @Override
            public void onDiscoverClick(int id)
            {
                // Only the id the adapter reports is passed on, so ContentActivity decides what to
                // load from it.
                ContentActivity.start(getActivity(), id);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
