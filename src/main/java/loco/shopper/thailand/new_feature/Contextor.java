package loco.shopper.thailand.new_feature;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own; LocoApplication calls
 * init once per process.
 */
public class Contextor
{
    private static Contextor instance;
    private Context context;

    public static Contextor getInstance()
    {
        if (instance == null)
            instance = new Contextor();

        return instance;
    }

    public void init(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public Context getContext()
    {
        return context;
    }
}
