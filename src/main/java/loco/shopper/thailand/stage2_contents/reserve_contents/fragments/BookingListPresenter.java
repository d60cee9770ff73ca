package loco.shopper.thailand.stage2_contents.reserve_contents.fragments;

import android.support.v4.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.data.Booking;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.stage2_contents.reserve_contents.ReservationListInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared work of the three booking tabs: every booking of the signed-in shopper (the tabs pick the
 * dates they show), and a row's shop for its image. Results reach the fragment only while it is
 * still added, since the pager drops off-screen tabs.
 */
abstract class BookingListPresenter
{
    private final Fragment fragment;
    private final ReservationListInterface listView;

    BookingListPresenter(Fragment fragment, ReservationListInterface listView)
    {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * An error, a failed request or no signed-in shopper gives an empty list, never null.
     */
    public void getReservationList()
    {
        UserLoginInfo shopper = UserHelper.getProfileOnDevice(fragment.getActivity());
        if (shopper == null)
        {
            listView.pullReservationListFinished(new ArrayList<Booking>(), 0);
            return;
        }
        HttpProvider.get().locoService().getBookingList(shopper.getEmail()).enqueue(new Callback<List<Booking>>()
        {
            @Override
            public void onResponse(Call<List<Booking>> call, Response<List<Booking>> response)
            {
                List<Booking> bookings = response.isSuccessful() && response.body() != null
                        ? response.body() : new ArrayList<Booking>();
                if (fragment.isAdded())
                    listView.pullReservationListFinished(bookings, response.code());
            }

            @Override
            public void onFailure(Call<List<Booking>> call, Throwable t)
            {
                if (fragment.isAdded())
                    listView.pullReservationListFinished(new ArrayList<Booking>(), 0);
            }
        });
    }

    /**
     * Shop ids come as text from the list adapter; a failed lookup leaves the row image as it is.
     */
    public void getShopWithId(String shopId, final CircleImageView image)
    {
        HttpProvider.get().locoService().getShop(Integer.parseInt(shopId)).enqueue(new Callback<Shop>()
        {
            @Override
            public void onResponse(Call<Shop> call, Response<Shop> response)
            {
                if (response.isSuccessful() && response.body() != null && fragment.isAdded())
                    onShopFound(response.body(), image);
            }

            @Override
            public void onFailure(Call<Shop> call, Throwable t)
            {
            }
        });
    }

    protected abstract void onShopFound(Shop shop, CircleImageView image);
}
