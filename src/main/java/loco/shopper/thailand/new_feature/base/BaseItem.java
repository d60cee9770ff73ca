package loco.shopper.thailand.new_feature.base;

/**
 * One row of a BaseRecyclerAdapter; the view type picks the holder the adapter creates for it.
 */
public class BaseItem
{
    private final int type;

    public BaseItem(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
