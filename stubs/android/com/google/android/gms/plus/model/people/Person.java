package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google+'s Person: a profile with a display name and a picture. The stand-in Plus
 * never connects, so it never hands one out.
 */
public interface Person
{
    String getDisplayName();

    Image getImage();

    interface Image
    {
        String getUrl();
    }
}
