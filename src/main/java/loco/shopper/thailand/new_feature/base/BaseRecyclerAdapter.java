package loco.shopper.thailand.new_feature.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of BaseItem. setItems keeps the given list itself (it does not copy into the
 * old one), so a subclass may swap between a full list and a filtered one.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    private List<BaseItem> items = new ArrayList<>();

    public void setItems(List<BaseItem> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public BaseItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).getType();
    }
}
