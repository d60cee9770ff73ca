/*
 * Shows the content list for one discover id. start puts the id into the launching intent, and
 * onCreate reads it back, finds the list view and requests that content from the main service. On
 * success the returned array is wrapped in a HomeListAdapter and set on the list. A missing id
 * closes the screen with a toast, and the up button also finishes it.
 */
package loco.shopper.thailand.new_feature.view.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import loco.shopper.thailand.R;
import loco.shopper.thailand.new_feature.HttpProvider;
import loco.shopper.thailand.new_feature.base.BaseActivity;
import loco.shopper.thailand.stage2_contents.home_contents.HomeListAdapter;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentActivity extends BaseActivity {
    /**
     * Intent extra key shared by start and initInstances.
     */
    private static final String KEY_DISCOVER_ID = "key_discover_id";

    private ListView listView;

    private int discoverId;

    public static void start(Activity activity, int discoverId) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra(KEY_DISCOVER_ID, discoverId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        initInstances();
        initView();
        setupView();
    }

    private void initInstances() {
        // -1 is the default when the extra is absent, and any negative id is treated as missing;
        // start(activity, 0) passes this check, while a launch without the extra does not.
        discoverId = getIntent().getIntExtra(KEY_DISCOVER_ID, -1);
        if (discoverId < 0) {
            Toast.makeText(this, "Cannot get discover id from intent", Toast.LENGTH_SHORT).show();
            // finish does not return from onCreate, so initView and setupView still run and a
            // request for the negative id is still sent.
            finish();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    private void setupView() {
        HttpProvider.get().locoService().getContent(discoverId).enqueue(new Callback<ReturnHomeContentWebServiceModel>() {
            @Override
            public void onResponse(Call<ReturnHomeContentWebServiceModel> call,
                                   Response<ReturnHomeContentWebServiceModel> response) {

                // All three checks guard the calls below; an error status or an empty body leaves
                // the list empty and shows no message.
                if (response.isSuccessful() && response.body() != null && response.body().getContentsInActivity() != null) {
                    HomeContentObject[] content = response.body().getContentsInActivity();
                    // Arrays.asList wraps the array, which the check above has found present.
                    List<HomeContentObject> contentObjectList = Arrays.asList(content);

                    HomeListAdapter homeListAdapter = new HomeListAdapter(ContentActivity.this, contentObjectList, ContentActivity.this);
                    listView.setAdapter(homeListAdapter);
                }
            }

            @Override
            public void onFailure(Call<ReturnHomeContentWebServiceModel> call,
                                  Throwable t) {
                // Only transport failures show this toast; an error status goes through onResponse
                // instead.
                Toast.makeText(ContentActivity.this, "Cannot get contents from server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }
}
