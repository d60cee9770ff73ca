/*
 * Lets a user pick one of a shop's offers, a date and a guest count, then hands the choice to the
 * booking summary. Setup starts two Retrofit requests at once, one for the offer list and one for
 * the shop. Their callbacks fill the adapter and shop fields, and the click handlers check those
 * fields because either reply may be late or never come. Tapping an offer copies its details into
 * the text views, the date picker filters the list, and the guest picker is bounded by the offer's
 * remaining seats. Next stores everything in ReserveBookingProvider before opening the summary.
 */
package loco.shopper.thailand.new_feature.view.reserve;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.Calendar;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;
import loco.shopper.thailand.new_feature.view.reserve.adapter.OfferItem;
import loco.shopper.thailand.new_feature.view.reserve.adapter.ReserveOfferAdapter;
import loco.shopper.thailand.new_feature.view.summary.OfferSummaryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the date, guest count, Next and Clear views; onClick tells them
 * apart by identity.
 */
public class ReserveOfferFragment extends RxFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Button       btnNext, btnClear;
    private TextView tvOfferAmount, tvOfferDate, tvOfferDay, tvOfferDiscount, tvOfferDetail, tvSeatRemaining;
    private TextView tvTimeFrom, tvTimeTo;
    private EditText edtSpecialRequest;

    /**
     * Null until the offers reply arrives; it is created even when the list is empty.
     */
    private ReserveOfferAdapter adapter;

    private Shop shop;
    /**
     * Set only when an offer in the list is tapped.
     */
    private Offer offer;

    /**
     * The shop id travels in the arguments bundle, which the framework keeps when it re-creates
     * the fragment; its key must match the one read in setupView.
     */
    public static ReserveOfferFragment newInstance(int shopId) {
        Bundle args = new Bundle();
        args.putInt("shop_id", shopId);
        ReserveOfferFragment fragment = new ReserveOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_choose_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvOfferDate = (TextView) view.findViewById(R.id.tvOfferDate);
        tvOfferAmount = (TextView) view.findViewById(R.id.tvOfferAmount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTimeFrom = (TextView) view.findViewById(R.id.tvTimeFrom);
        tvTimeTo = (TextView) view.findViewById(R.id.tvTimeTo);
        tvOfferDay = (TextView) view.findViewById(R.id.tvOfferDay);
        tvOfferDiscount = (TextView) view.findViewById(R.id.tvOfferDiscount);
        tvOfferDetail = (TextView) view.findViewById(R.id.tvOfferDetail);
        tvSeatRemaining = (TextView) view.findViewById(R.id.tvSeatRemaining);
        edtSpecialRequest =(EditText) view.findViewById(R.id.edtSpecialRequest);
        btnClear = (Button) view.findViewById(R.id.btnClear);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        // Runs after every view is found, since it registers listeners on them.
        setupView();
    }

    private void setupView() {
        // Offers scroll sideways, and the snap helper makes a fling settle on one card.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        final int shopId = getArguments().getInt("shop_id");
        // Both requests run in parallel and may answer in either order.
        curlOffer(shopId);
        curlShop(shopId);
        tvOfferAmount.setOnClickListener(this);
        tvOfferDate.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnClear.setOnClickListener(this);
    }

    private void curlShop(final int shopId) {
        HttpProvider.get()
                .locoService()
                .getShop(shopId)
                .enqueue(new Callback<Shop>() {
                    @Override
                    public void onResponse(Call<Shop> call, Response<Shop> response) {
                        if(response.isSuccessful() && response.body() != null) {
                            // The shop is kept for openSummaryPage, which opens no summary until
                            // this call has succeeded.
                            shop = response.body();
                            // The screen may have gone before the reply; then there is no title to set.
                            if(getActivity() != null) {
                                ((ReserveActivity) getActivity()).setToolbarTitle(shop.getName());
                            }
                        }
                    }

                    // On failure shop stays null, so Next does nothing.
                    @Override
                    public void onFailure(Call<Shop> call, Throwable t) {

                    }
                })
        ;
    }

    private void curlOffer(final int shopId) {
        HttpProvider.get()
                .locoService()
                .getOffers(shopId)
                .enqueue(new Callback<List<Offer>>() {
                    @Override
                    public void onResponse(Call<List<Offer>> call, Response<List<Offer>> response) {
                        if(response.isSuccessful() && response.body() != null) {
                            // Only a non-empty list sets the defaults: today's date in the booking
                            // provider and on screen, and a guest count of 1.
                            if(response.body().size() > 0) {
                                Calendar calendar = Calendar.getInstance();
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                // Calendar.MONTH counts from 0, so March comes back as 2 and
                                // becomes 3, which getMonthName shows as Mar; the text reads day,
                                // month name, year.
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int year = calendar.get(Calendar.YEAR);
                                tvOfferDate.setText(day + ", " + getMonthName(month) + ", " + year);
                                ReserveBookingProvider.get().setDateBooking(day, month, year);
                                tvOfferAmount.setText("1");
                            }
                            adapter = new ReserveOfferAdapter(response.body());
                            adapter.setOnOfferClickListener(new ReserveOfferAdapter.OnOfferClickListener() {
                                @Override
                                public void onOfferClick(OfferItem item, int position) {
                                    // Brings the tapped card into view, then keeps its offer for
                                    // openSummaryPage and copies its fields to the screen.
                                    recyclerView.scrollToPosition(position);
                                    offer = item.getOffer();
                                    tvOfferDate.setText(item.getOfferDateWithFormat());
                                    item.saveOfferDate();
                                    tvTimeFrom.setText(offer.getStartTime());
                                    tvTimeTo.setText(offer.getEndTime());
                                    tvOfferDay.setText(offer.getDay());
                                    tvOfferDiscount.setText(offer.getName());
                                    tvOfferDetail.setText(offer.getSpecialDeal());
                                    // The seat count is kept here as text and parsed again as the
                                    // upper bound in showNumberPickerDialog.
                                    tvSeatRemaining.setText(offer.getGuest());
                                    int guest = offer.getGuestInt();
                                    // Caps the guest count at the offer's seats: a count of 4
                                    // against 2 seats becomes 2, while 1 against 5 stays 1.
                                    int inputValue = Integer.parseInt(tvOfferAmount.getText().toString());
                                    tvOfferAmount.setText(guest < inputValue ? String.valueOf(guest) : String.valueOf(inputValue));
                                }

                                @Override
                                public void onOfferEmpty() {
                                    tvTimeFrom.setText("");
                                    tvTimeTo.setText("");
                                    tvOfferDay.setText("");
                                    tvOfferDiscount.setText("");
                                    tvOfferDetail.setText("");
                                    tvSeatRemaining.setText("");
                                    tvOfferAmount.setText("1");
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Offer>> call, Throwable t) {

                    }
                });
    }

    private void showDatePickerDialog() {
        // The dialog opens on today's date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar dateNow = Calendar.getInstance();
                Calendar dateSelected = (Calendar) dateNow.clone();
                dateSelected.set(year, month, dayOfMonth);
                // Both calendars take the same time of day, so picking today counts as not
                // before now, and today plus 7 days as not after the limit.
                if(dateSelected.before(dateNow)) {
                    Toast.makeText(getActivity(), "ไม่สามารถเลือกวันที่ก่อนหน้าได้", Toast.LENGTH_SHORT).show();
                } else {
                    // Adding one to WEEK_OF_MONTH keeps the weekday and moves a week on, so the
                    // limit is now plus 7 days; a lenient Calendar carries it into the next month
                    // when needed.
                    int nextWeekOfMonth = dateNow.get(Calendar.WEEK_OF_MONTH) + 1;
                    dateNow.set(Calendar.WEEK_OF_MONTH, nextWeekOfMonth);
                    if(dateNow.before(dateSelected)) {
                        Toast.makeText(getActivity(), "ไม่สามารถเลือกจองล่วงหน้าได้เกิน 7 วัน", Toast.LENGTH_SHORT).show();
                    } else {
                        // The picker's month is 0-based, hence the + 1 for the name.
                        tvOfferDate.setText(dayOfMonth + ", " + getMonthName(month + 1) + ", " + year);
                        // Before the offers request has created the adapter there is nothing to filter.
                        if(adapter != null) {
                            adapter.filterOffer(dateSelected);
                        }
                    }
                }
            }
        }, year, month, day);
        datePicker.show();
    }

    private void showNumberPickerDialog() {
        final NumberPicker numberPicker = new NumberPicker(getActivity());
        try {
            // The offer's seat count is the upper bound: "3" gives a range of 1 to 3, while 0 or
            // less pins the picker to 0.
            int maxValue = Integer.parseInt(tvSeatRemaining.getText().toString());
            numberPicker.setMinValue(maxValue > 0 ? 1 : 0);
            numberPicker.setMaxValue(maxValue > 0 ? maxValue : 0);
        } catch (NumberFormatException e) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("Select Guest")
                .setView(numberPicker)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes back the picked value, which openSummaryPage later reads as the
                        // guest count and onOfferClick caps against the seats.
                        tvOfferAmount.setText(String.valueOf(numberPicker.getValue()));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Passes the selection to the summary screen through ReserveBookingProvider rather than the
     * Intent; the date is not set here, since curlOffer already stored today's date in the
     * provider.
     */
    private void openSummaryPage() {
        // Booking goes ahead only once the shop has come and while the list has at least one offer;
        // before the offers have loaded there is no adapter and nothing happens.
        if(shop != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            ReserveBookingProvider.get().setShop(shop);
            ReserveBookingProvider.get().setOffer(offer);
            // Guest count and special request are taken as the text on screen at the moment Next
            // is pressed.
            ReserveBookingProvider.get().setGuest(tvOfferAmount.getText().toString());
            ReserveBookingProvider.get().setSpecialRequest(edtSpecialRequest.getText().toString());
            OfferSummaryActivity.start(getActivity());
        }
    }

    /**
     * Maps 1 to 12 onto short English month names; any other value comes back as its digits, so 13
     * gives "13".
     */
    private String getMonthName(int m) {
        switch (m) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sep";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:return String.valueOf(m);
        }
    }

    /**
     * Each branch matches one of the four views registered in setupView; a click from any other
     * view does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == btnNext) {
            openSummaryPage();
        } else if(v == tvOfferDate) {
            showDatePickerDialog();
        } else if(v == tvOfferAmount) {
            showNumberPickerDialog();
        } else if(v == btnClear) {
            // Does nothing before the offers request has created the adapter.
            if(adapter != null) {
                adapter.clearFilter();
            }
        }
    }

    /**
     * Callbacks the host activity provides; ReserveActivity implements both, though curlShop casts
     * to ReserveActivity directly to set the title.
     */
    interface FragmentActionInteractor {
        void setToolbarTitle(String title);
        void recreateActivity();
    }
}
