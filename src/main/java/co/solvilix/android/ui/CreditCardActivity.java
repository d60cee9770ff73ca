/*
 * Fills the expiry spinners at creation, then on submit packs the typed card fields and the
 * caller's public key into one JSON object and posts it through HttpProvider's card-token call.
 * The submit button stays disabled while the request runs. Both the refused-reply path and the
 * network-failure path end in showError, which shows the message and enables the button again. A
 * reply carrying "token" ends the activity instead.
 */
package co.solvilix.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.HttpProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card-entry screen: sends the card with the public key from EXTRA_PKEY to the card-token service
 * and returns the one-time token in EXTRA_TOKEN with RESULT_OK. Back returns RESULT_CANCEL, which
 * the caller reads as "no card"; a refused card keeps the screen open with the reason shown.
 */
public class CreditCardActivity extends Activity
{
    public static final String EXTRA_PKEY = "CreditCardActivity.publicKey";
    public static final String EXTRA_TOKEN = "CreditCardActivity.token";
    public static final int RESULT_CANCEL = 200;

    private static final int YEARS_SHOWN = 15;

    private Views views;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        views = new Views(this);

        // Months run "01" to "12": %02d pads i + 1, so i = 0 gives "01", which submit later parses
        // back to the int 1.
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++)
            months[i] = String.format("%02d", i + 1);
        String[] years = new String[YEARS_SHOWN];
        // Years begin at the device's current calendar year, so a current year Y yields the
        // choices Y through Y + 14.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++)
            years[i] = String.valueOf(thisYear + i);
        setChoices(views.spinner(R.id.spinner_expiry_month), months);
        setChoices(views.spinner(R.id.spinner_expiry_year), years);

        views.button(R.id.button_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCEL);
        finish();
    }

    private void setChoices(Spinner spinner, String[] choices)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void submit()
    {
        JsonObject card = new JsonObject();
        card.addProperty("publicKey", getIntent().getStringExtra(EXTRA_PKEY));
        // Spaces and hyphens are stripped, so "4242 4242-4242 4242" goes out as 16 digits; nothing
        // else about the number is checked before sending.
        card.addProperty("number", views.editText(R.id.edit_card_number).getText().toString().replaceAll("[ -]", ""));
        card.addProperty("name", views.editText(R.id.edit_card_name).getText().toString().trim());
        // The cast and parseInt hold because the items are the strings built in onCreate; a
        // spinner the user never touched sends its first item.
        card.addProperty("expiryMonth", Integer.parseInt((String) views.spinner(R.id.spinner_expiry_month).getSelectedItem()));
        card.addProperty("expiryYear", Integer.parseInt((String) views.spinner(R.id.spinner_expiry_year).getSelectedItem()));
        card.addProperty("cvc", views.editText(R.id.edit_security_code).getText().toString().trim());

        // Disabling here blocks a second submit while the request runs; only showError turns the
        // button back on.
        views.button(R.id.button_submit).setEnabled(false);
        views.textView(R.id.text_error_message).setText("");
        HttpProvider.get().solvilixService().createToken(card).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                // A 2xx reply with no body or no "token" counts as refused and goes to
                // errorMessage just like a non-2xx reply.
                if (response.isSuccessful() && response.body() != null && response.body().has("token"))
                {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, response.body().get("token").getAsString()));
                    finish();
                }
                else
                {
                    showError(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                showError(getString(R.string.booking_card_error_io));
            }
        });
    }

    /**
     * The service explains a refusal in the "message" of its JSON error body.
     */
    private String errorMessage(Response<JsonObject> response)
    {
        // Any failure while reading falls back to the generic string. This covers a missing error
        // body (as in the 2xx-without-token case), text that is not a JSON object, and an object
        // with no "message".
        try
        {
            JsonObject body = new JsonParser().parse(response.errorBody().string()).getAsJsonObject();
            return body.get("message").getAsString();
        }
        catch (Exception e)
        {
            return getString(R.string.booking_card_error_unknown);
        }
    }

    private void showError(String message)
    {
        views.textView(R.id.text_error_message).setText(message);
        views.button(R.id.button_submit).setEnabled(true);
    }
}
