/*
 * Shows a settings screen with one switch for the shopper's auto-add-activities flag, which is
 * read from the first stored login row. Tapping the switch sends the new value through
 * AutoAddPresenter, which calls autoAddActivityAsyncTaskFinished on the UI thread. Only a reply of
 * true flips the stored flag and rewrites the login table; a reply of false puts the switch back.
 * The field userInfo is the shared in-memory copy of that row and is loaded once in onCreate,
 * before the views are bound.
 */
package loco.shopper.thailand.auto_add_activity_management;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;

public class AutoAddActivity extends RxAppCompatActivity {

    private UserLoginInfo userInfo;
    private AutoAddPresenter presenter;
    private Typeface robotoLight;
    private static final String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
    private Typeface montserratRegular;
    private static final String montserratRegularFont = "fonts/Montserrat-Regular.otf";

    private ImageButton backBtn;
    private RelativeLayout backBtnLayout;
    private Switch autoAddActivitySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_add_activity_settings);

        presenter = new AutoAddPresenter(this);
        robotoLight = Typeface.createFromAsset(getAssets(), robotoLightFont);
        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        getSupportActionBar().setCustomView(R.layout.auto_add_activity_settings_action_bar);

        // Order matters here. userInfo and the typefaces must be set before bindViews reads them,
        // and bindViews must fill the view fields before the listeners are attached.
        initiateUserInfo();
        bindViews();
        initiateActionBarBackBtn();
        initiateSwitchListener();
    }

    protected void initiateUserInfo(){
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        // Reads every stored login row. The connection is closed before the list is used, because
        // only the returned objects are needed.
        ArrayList<UserLoginInfo> userList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());
        sqlConnect.close();

        // At least one login must be stored; an empty table makes get(0) throw
        // IndexOutOfBoundsException, and onCreate then fails.
        userInfo = userList.get(0);
    }

    protected void bindViews(){
        TextView actionBarTitle = findViewById(R.id.action_bar_title);
        backBtnLayout = findViewById(R.id.action_bar_back_btn_layout);
        backBtn = findViewById(R.id.action_bar_back_btn);
        TextView autoAddActivityTxt = findViewById(R.id.auto_add_activity_txt);
        autoAddActivitySwitch = findViewById(R.id.auto_add_activity_switch);

        // The title and label are skipped when the layout lacks them; the switch and back buttons
        // have no such check.
        if(actionBarTitle != null){
            actionBarTitle.setText("Add all activities");
            actionBarTitle.setTypeface(montserratRegular);
        }

        if(autoAddActivityTxt != null){
            autoAddActivityTxt.setTypeface(robotoLight);
        }

        if(userInfo.getAllowAutoAdd()){
            autoAddActivitySwitch.setChecked(true);
        } else {
            autoAddActivitySwitch.setChecked(false);
        }
    }

    private void initiateActionBarBackBtn(){
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                redirectBack();
            }
        };

        backBtnLayout.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);
    }

    protected void initiateSwitchListener(){
        autoAddActivitySwitch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // A click listener fires after the switch has toggled, so isChecked already holds
                // the value the user asked for. For example, turning it from off to on sends true.
                if(autoAddActivitySwitch.isChecked()){
                    initiateAutoAddActivityWithServer(true);
                } else {
                    initiateAutoAddActivityWithServer(false);
                }
            }
        });
    }

    private void initiateAutoAddActivityWithServer(Boolean status){
        // The switch keeps this enabled state until the reply arrives;
        // autoAddActivityAsyncTaskFinished re-enables it on every reply.
        autoAddActivitySwitch.setEnabled(status);
        presenter.updateAutoAddActivityStatus(status);
    }

    protected void redirectBack() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Called on success and on error alike; on error (result false) the switch goes back to the
     * stored flag, which stays as it was, and no toast is shown.
     */
    public void autoAddActivityAsyncTaskFinished(Boolean result){
        autoAddActivitySwitch.setEnabled(true);
        if(!result){
            autoAddActivitySwitch.setChecked(userInfo.getAllowAutoAdd());
            return;
        }
        Toast.makeText(getApplicationContext(), "Notified Exampleco successful", Toast.LENGTH_LONG).show();

        // The flag is flipped rather than copied from the switch, so a successful call starting
        // from false leaves it true, and the reverse.
        Boolean beforeStatus = userInfo.getAllowAutoAdd();
        userInfo.setAllowAutoAdd(!(beforeStatus));

        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(this);
        // The table is cleared and only the updated row is written back, so any other stored rows
        // are dropped.
        sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());
        sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(), userInfo);
        sqlConnect.close();
    }
}
