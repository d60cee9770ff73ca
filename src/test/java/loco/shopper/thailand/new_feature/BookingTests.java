package loco.shopper.thailand.new_feature;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Calendar;

import loco.shopper.thailand.StandIn;

/** Shared set-up of the booking tests: bookings on the stand-in server, and views. */
final class BookingTests
{
    static final String EMAIL = "somchai@example.com";

    /** A booking of the shopper at shop 1, "daysAhead" days from today (negative: past). */
    static JsonObject addBooking(int id, int daysAhead, String time, String status) throws Exception
    {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("numberOfPeople", 2);
        b.addProperty("offer_id", 101);
        b.addProperty("specialRequest", "Window seat");
        b.addProperty("date", String.format("%1$td/%1$tm/%1$ty", day));
        b.addProperty("time", time);
        b.addProperty("status", status);
        b.addProperty("username", EMAIL);
        b.addProperty("shopId", 1);
        b.addProperty("shopName", "Baan Somtum Silom");
        b.addProperty("specialDeal", "Free Thai iced tea");
        StandIn.SERVER.records("bookings").add(b);
        return b;
    }

    static String text(Activity activity, int id)
    {
        return text(activity.findViewById(id));
    }

    static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    /** The first view of that type under root (dialogs built in code give their views no id). */
    static <T extends View> T find(View root, Class<T> type)
    {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private BookingTests()
    {
    }
}
