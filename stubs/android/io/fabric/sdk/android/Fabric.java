package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric: with() starts the given kits; the stand-in kits (Twitter) need no start,
 * so it only keeps them.
 */
public final class Fabric
{
    private final Object[] kits;

    private Fabric(Object[] kits)
    {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits)
    {
        return new Fabric(kits);
    }
}
