/*
 * Home feed fragment that, on each resume, runs a chain of server calls through
 * HomeContentPresenter and binds the result to a ListView. The profile request comes first. Its
 * reply starts the feature request for the profile's parsed group ids, and the feature reply
 * starts the favorites request, whose reply binds the list. Each reply arrives on the main thread
 * in a *Finished callback that starts the next step, so the order is fixed: profile, features
 * (skipped when no group ids were parsed), favorites, display. Favorites are written to the shared
 * Global state and the stored login row in SQLite. A content id saved under
 * "ContentNotificationId" opens that content in WebViewContents once features arrive.
 */
package loco.shopper.thailand.stage2_contents.home_contents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.home_contents.model.HomeContentObject;
import loco.shopper.thailand.stage2_contents.home_contents.model.RequestHomeContentModel;
import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

import se.emilsjolander.flipview.FlipView;

/**
 * Implements both callback interfaces, so the presenter and the list adapter built in
 * displayFeatureContentsFromServer can both report back to this instance.
 */
public class HomeContent extends RxFragment implements HomeContentInterface,
        HomeListAdapterInterface {

    /**
     * Inflated layout; the loading panel methods look their view up in it, so it must be set
     * before notifiedProgressBar runs.
     */
    private View rootView;

    /**
     * Created in onCreateView; its constructor reads getActivity(), so the fragment must already
     * be attached.
     */
    private HomeContentPresenter presenter;

    /**
     * Reset to false on every resume and set true once the list is bound, so only the first
     * favorites reply after a resume rebinds the list; favorites reloaded later after an add or
     * delete leave the bound list as it is.
     */
    private boolean initialPullFeatureContentsFromServer = false;

    private Handler overFlippingHandler = new Handler();
    /**
     * Sets overFlipping to true when run, which happens only if it is posted to
     * overFlippingHandler.
     */
    private Runnable overFlippingRunnable = new Runnable() {
        @Override
        public void run() {
            overFlipping = true;
        }
    };

    private FlipView flipView;
    private int currentPagePosition = 0;

    private boolean overFlipping = true;

    private ImageView iconToReserve;
    private ImageView iconToMap;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True from the start of the profile request until a feature reply is handled. It stays true
     * if the profile has no group ids, because that path never clears it.
     */
    private boolean currentlyPullingFeatureFromServer = false;

    private boolean homeFeatureRefresh = false;

    /**
     * Contents handed to the list adapter; it starts empty and is replaced by every feature reply,
     * including failed ones.
     */
    private ArrayList<HomeContentObject> contentList;

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stage2_home_structure, container, false);

        presenter = new HomeContentPresenter(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.home_content_swipe_container);

        // Starts empty, so a favorites reply that arrives without any feature reply, as on the
        // no-group-ids path, binds an empty list rather than null.
        contentList = new ArrayList<>();
        // Fades the loading panel in; displayFeatureContentsFromServer fades it out again at the
        // end of the chain.
        notifiedProgressBar();

        listView = (ListView) rootView.findViewById(R.id.new_listview);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the chain starts, so the favorites reply of this resume binds the list
        // again.
        initialPullFeatureContentsFromServer = false;
        pullContentsFromServer();
    }

    protected void pullContentsFromServer() {
        currentlyPullingFeatureFromServer=true;
        presenter.getProfile();
    }

    protected void pullUserFavoriteContentsFromServer(){
        presenter.getFavouriteContents();
    }

    @Override
    public void getCommentAmountForContent(String id, View rowView) {
        presenter.getCommentAmountForContent(id, rowView);
    }

    @Override
    public void pullContentFeatureFinished(ReturnHomeContentWebServiceModel result, int responseCode) {
        // Replaced on every reply, so an error or an empty result leaves the list empty for the
        // coming display.
        contentList = new ArrayList<>();

        if (responseCode == Global.contentMainActivity.getResources().getInteger(R.integer.feature_contents_response_code_success)) {
            if(result.getHomeContentArrayObjects().length > 0) {
                contentList = new ArrayList<>();

                for (int i = 0; i < result.getHomeContentArrayObjects().length; i++) {
                    contentList.add(result.getHomeContentArrayObjects()[i]);
                }

                // The favorites request only starts here; its reply binds the list later, while
                // findContentIndex runs at once on the contents just copied.
                pullUserFavoriteContentsFromServer();

                findContentIndex();

            }else {
                System.out.println("===+++===+++===+++===+++===");
                System.out.println("No Feature Contents From Server");
                // The favorites reply still binds the list, here with no contents.
                pullUserFavoriteContentsFromServer();
            }
        }else{
            // On an error, result is the model built by the presenter, holding only a message. On
            // any other success code the message comes from the server reply. The favorites are
            // still loaded, so the list is bound.
            Toast.makeText(Global.contentMainActivity.getApplicationContext(), "Unkown Error "+responseCode+" : "+result.getMessage(), Toast.LENGTH_SHORT).show();
            pullUserFavoriteContentsFromServer();
        }
        currentlyPullingFeatureFromServer=false;
    }

    @Override
    public void addFavouriteContent(String contentId, ImageButton favBtn) {
        presenter.addFavouriteContent(contentId, favBtn);
    }

    @Override
    public void deleteFavouriteContent(String contentID) {
        presenter.deleteFavouriteContent(contentID);
    }

    @Override
    public void addFavoriteContentFinished(boolean state, String contentId, ImageButton favBtn) {
        // On success the favorites are reloaded and a pending notification id is checked against
        // the current contents. On failure the icon is set back to not-favorite and a delete
        // request is sent for the same content id.
        if (state){
            pullUserFavoriteContentsFromServer();
            findContentIndex();
        } else {
            favBtn.setImageResource(R.mipmap.icon_un_favorit);
            presenter.deleteFavouriteContent(contentId);
        }
    }

    @Override
    public void deleteFavoriteContentFinished(boolean state, String contentID) {
        // A successful delete reloads the favorites; once the list is bound for this resume, that
        // reload does not rebind it.
        if (state)
            pullUserFavoriteContentsFromServer();
        else
            Toast.makeText(Global.contentMainActivity.getApplicationContext(), "Failed to delete" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService resultWebService, int responseCode) {
        ArrayList<GroupContentsObject> favoriteContentModelArrayList;

        favoriteContentModelArrayList = new ArrayList<>();

        // resultWebService is null when the presenter reports an error with 400; the error is shown
        // and the favorites and stored groups are left as they were.
        if(resultWebService == null) {
            Toast.makeText(Global.contentMainActivity.getApplicationContext(), "Failed to load favorites", Toast.LENGTH_SHORT).show();
        }else if(resultWebService.getFavoriteContents().length > 0) {
            for (int i = 0; i < resultWebService.getFavoriteContents().length; i++) {
                favoriteContentModelArrayList.add(resultWebService.getFavoriteContents()[i]);
            }
            Global.userFavoriteContents = new ArrayList<>();
            Global.userFavoriteContents = favoriteContentModelArrayList;

                // The first element of the first Global.gridList entry takes the image URL of the
                // first favorite, and the grid adapter is told to redraw.
                if (Global.gridList != null && Global.gridList.size() > 0) {
                    GridContentObject gridContentObject = (GridContentObject) Global.gridList.get(0).get(0);
                    gridContentObject.getFeatureContentModel().setGridImageUrl(Global.userFavoriteContents.get(0).getGridImageUrl());
                    Global.gridListAdapter.notifyDataSetChanged();

                }

        }else{
            // An empty reply clears the favorites and the favorite group ids of the first stored
            // login row, which is then written back; this needs an attached activity for the
            // SQLite helper.
            Global.userFavoriteContents = new ArrayList<>();

            if( getActivity() != null ){
                //initialize Sqlite
                UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getActivity());

                //get user login info
                ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());

                // Requires at least one stored login row, since get(0) throws on an empty list.
                userLoginInfoArrayList.get(0).setFavoriteGroupIds("");
                userLoginInfoArrayList.get(0).setFavoriteGroupIdsUseInApplication(null);

                sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(), userLoginInfoArrayList.get(0));
                sqlConnect.close();
            }
        }

        // The list is bound here, at the end of the chain, whichever branch above ran.
        if(!initialPullFeatureContentsFromServer) {
            displayFeatureContentsFromServer();
        }
    }

    /*----------------------------User Favorite Content Data---------------------------------------*/

    @Override
    public void pullUserInformationFromServerFinished(UserLoginInfo userLoginInfo) {
        Log.d("Hello", "Result: " + userLoginInfo.getFavoriteGroupIds());

        //initialize Sqlite
        UserLoginStatusSQLConnect sqlConnect = UserLoginStatusSQLConnect.getInstance(getActivity());

        // Stored rows are cleared before the profile from the server is added, and the row read
        // back below is the one used for the feature request.
        sqlConnect.deleteAllUserLoginInfo(sqlConnect.getWritableDatabase());

        UserLoginInfo info = setFavoriteGroupIdsUseInApplication(userLoginInfo);

        //save new User into Sqlite
        sqlConnect.addUserLoginInfo(sqlConnect.getWritableDatabase(),info);

        //Reload user login info
        ArrayList<UserLoginInfo> userLoginInfoArrayList = sqlConnect.getAllUserLoginStatus(sqlConnect.getReadableDatabase());

        //close connection
        sqlConnect.close();

        // Features are requested only when the parsed group ids read back from SQLite are
        // non-null; otherwise the chain skips straight to the favorites, which still bind the
        // list.
        if ( userLoginInfoArrayList.get(0).getFavoriteGroupIdsUseInApplication() != null ) {
            RequestHomeContentModel requestHomeContentModel = new RequestHomeContentModel();
            requestHomeContentModel.setRequestHomeContents(userLoginInfoArrayList.get(0).getFavoriteGroupIdsUseInApplication());
            presenter.getFeatureContents(requestHomeContentModel);
        }
        else {
            pullUserFavoriteContentsFromServer(); // No Favorite
        }
    }

    /*----------------------------User Favorite Content Data---------------------------------------*/

    public void flipToFirstItem() {
        System.out.println("flipToFirstItem");
        if (flipView != null) {
            System.out.println("flipTo 0");
            // Flips only when the view exists and has at least one page, since page 0 does not
            // exist otherwise.
            if (flipView.getPageCount() >= 1) {
                flipView.flipTo(0);
            }
        }
    }

    /**
     * Last step of each resume's chain: fades out the loading panel, stops the swipe spinner and
     * binds a new HomeListAdapter over the current contentList.
     */
    protected void displayFeatureContentsFromServer(){
        deleteNotifiedProgressBar();
        // The swipe container is shown after loading.
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(false);
        initialPullFeatureContentsFromServer = true;

        // replace entire data
        listView.setAdapter(null);

        // This fragment is passed to the adapter, which can then call the interface methods it
        // implements.
        HomeListAdapter homeListAdapter = new HomeListAdapter(Global.contentMainActivity,  contentList, Global.contentMainActivity, this);
        listView.setAdapter(homeListAdapter);

        homeFeatureRefresh = false;
    }

    protected void notifiedProgressBar(){
        RelativeLayout loadingPanel = (RelativeLayout) rootView.findViewById(R.id.home_content_loading_progress_loadingPanel);
        // Animates alpha only, over 150 ms; the panel stays in the layout and only its opacity
        // changes.
        loadingPanel.animate().alpha(1.0f).setDuration(150);
    }

    protected void deleteNotifiedProgressBar(){
        RelativeLayout loadingPanel = (RelativeLayout) rootView.findViewById(R.id.home_content_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(0.0f).setDuration(150);
    }

    /**
     * Turns a comma-separated id string into doubles, for example "12,7" into [12.0, 7.0].
     * Double.parseDouble throws NumberFormatException on a blank or non-numeric part, so "1,,2"
     * fails. When the ids are null or "", the parsed array is left untouched.
     */
    protected UserLoginInfo setFavoriteGroupIdsUseInApplication(UserLoginInfo userLoginInfoForApplication){
        return UserHelper.fixFavouriteActivityFormatForApp(userLoginInfoForApplication);
    }

    public void findContentIndex(){
        // The stored id is read and then reset to 0 with commit, so the first call uses a pending
        // id up and later calls find 0.
        SharedPreferences sp = Global.contentMainActivity.getApplicationContext().getSharedPreferences("ContentNotificationId", Context.MODE_PRIVATE);
        int content_id = sp.getInt("ContentNotificationId", 0);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ContentNotificationId", 0);
        editor.commit();

        // 0 means nothing is pending. For example, a stored 42 starts WebViewContents for each
        // item whose content id parses to 42, with its shop, titles, picture, description and web
        // URL as string extras; no match opens nothing. Each checked content id must parse as an
        // int.
        if( content_id != 0 ){
            for(int i = 0; i < contentList.size(); i++){
                if (listView != null && Integer.parseInt(contentList.get(i).getContentId()) == content_id){
                    Intent redirectToStage4WebView = new Intent(Global.contentMainActivity, WebViewContents.class);
                    redirectToStage4WebView.putExtra("ShopId", "" + contentList.get(i).getShopId());
                    redirectToStage4WebView.putExtra("ContentId", "" + contentList.get(i).getContentId());
                    redirectToStage4WebView.putExtra("ContentPicUrl", "" + contentList.get(i).getContentPicURL());
                    redirectToStage4WebView.putExtra("ContentTitle", "" + contentList.get(i).getOriginalTitle());
                    redirectToStage4WebView.putExtra("ContentTitleShare", "" + contentList.get(i).getTitle());
                    redirectToStage4WebView.putExtra("ContentDescription", "" + contentList.get(i).getDescription());
                    redirectToStage4WebView.putExtra("ShopWebURL", "" + contentList.get(i).getWebUrl());
                    Global.contentMainActivity.startActivity(redirectToStage4WebView);
                }
            }
        }
    }

    /**
     * Comment counts delivered here, 0 after a failed request, are not used by this fragment.
     */
    @Override
    public void getCommentSizeFinished(int commentSize, View rowView) {
    }

}
