package loco.shopper.thailand.new_feature.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder whose itemView is the given layout, inflated into (but not attached to) the parent.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
