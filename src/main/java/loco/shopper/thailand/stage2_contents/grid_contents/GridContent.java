package loco.shopper.thailand.stage2_contents.grid_contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.RxFragment;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.sqlite_db.Global;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage2_contents.grid_contents.model.FeatureContentModel;
import loco.shopper.thailand.stage2_contents.grid_contents.model.GridContentObject;
import loco.shopper.thailand.stage2_contents.grid_contents.model.RequestGridContentModel;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnFavoriteContentsGroupWebService;
import loco.shopper.thailand.stage2_contents.grid_contents.model.ReturnGridContentWebServiceModel;
import loco.shopper.thailand.stage3_group_contents.model.GroupContentsObject;

import se.emilsjolander.flipview.FlipView;

/**
 * Shows the user's favourite groups as pages of grids in a FlipView, filled in by two chained
 * server calls made through the presenter.
 */
public class GridContent extends RxFragment {
    public static final String FAVOURITE_GRID_TXT = "Favourites";
    private View rootView;
    private FlipView flipView;
    private GridContentPresenter presenter;

    private ArrayList<GroupContentsObject> favoriteContentModelArrayList;
    private ArrayList<GridContentObject> favoriteGroupList;

    public GridContent(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stage2_grid_structure, container, false);
        // The presenter must exist before pullContentFromServer runs, since that call hands the
        // request to it.
        presenter = new GridContentPresenter(this);
        flipView = (FlipView) rootView.findViewById(R.id.grid_content_flip_view);
        pullContentFromServer();

        return rootView;
    }
    /*
     * Method Description:
     * - This method reads users' favorite group ids from local database and sends them to server to get their detailed content for display.
     */
    public void pullContentFromServer(){
        //Query user login info from local database
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
        // Assumes at least one stored login row; an empty result makes get(0) throw.
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        userLoginStatusSQLConnect.close();

        //If group ids found locally,
        if(userLoginInfoArrayList.get(0).getFavoriteGroupIdsUseInApplication() != null){
            //Send groupId to server
            RequestGridContentModel requestGridContentModel = new RequestGridContentModel();
            requestGridContentModel.setRequestGridContents(userLoginInfoArrayList.get(0).getFavoriteGroupIdsUseInApplication());

            presenter.getFavouriteActivities(requestGridContentModel);
        }

    }

    /**
     * Builds pages of six cells: up to five content cells followed by a "Deals & Offers" button.
     * When favourite contents exist, the first page starts with a "Favourites" feature cell that
     * counts toward those five.
     */
    protected ArrayList<ArrayList> reArrangeContents(){
        ArrayList<ArrayList> contentList = new ArrayList<>();
        ArrayList<GridContentObject> addFavoriteGroupGrid = new ArrayList<>();

        //Counts grids on the current page; the favorite contents feature group takes the first one
        int counterGridPerPage = 0;

        //Add feature content's group to current group contents
        if(Global.userFavoriteContents != null && Global.userFavoriteContents.size() > 0){
            GridContentObject favoriteContentGridContentObject = new GridContentObject();
            favoriteContentGridContentObject.setGroupID(Global.userFavoriteContents.get(0).getContentId());

            FeatureContentModel featureContentModel = new FeatureContentModel();
            featureContentModel.setCoverImageUrl(Global.userFavoriteContents.get(0).getContentPicURL());
            featureContentModel.setGridImageUrl(Global.userFavoriteContents.get(0).getGridImageUrl());
            favoriteContentGridContentObject.setFeatureContentModel(featureContentModel);

            favoriteContentGridContentObject.setTitle(FAVOURITE_GRID_TXT);
            addFavoriteGroupGrid.add(favoriteContentGridContentObject);

            counterGridPerPage++;
        }

        //Case all groups fit on one page,
        if(favoriteGroupList.size() + 1 < 6){
            //Add groups to grid
            for (int indexFavoriteGroupList = 0; indexFavoriteGroupList < favoriteGroupList.size(); indexFavoriteGroupList++){
                addFavoriteGroupGrid.add(favoriteGroupList.get(indexFavoriteGroupList));
            }

            //Fill blank grid
            int counterAddBlankGroups = 5 - addFavoriteGroupGrid.size();
            if(counterAddBlankGroups > 0) {
                GridContentObject gridContentObject;

                for (int blankGridCounter = 0; blankGridCounter < counterAddBlankGroups; blankGridCounter++){
                    gridContentObject = new GridContentObject();
                    gridContentObject.setTitle("Empty");
                    addFavoriteGroupGrid.add(gridContentObject);
                }
            }

            //Add more button
            GridContentObject gridContentObject = new GridContentObject();
            gridContentObject.setTitle("Deals\n       &\nOffers");
            gridContentObject.setContentPic(R.drawable.grid_more_background);
            addFavoriteGroupGrid.add(gridContentObject);

            contentList.add(addFavoriteGroupGrid);

        }else {
            //For each group,
            for (int i = 0; i < favoriteGroupList.size(); i++) {
                // When a page holds five cells, the button is appended, the page is closed and a
                // new page starts from zero, so later pages have no feature cell.
                if (counterGridPerPage < 5) {
                    //Add to grid
                    addFavoriteGroupGrid.add(favoriteGroupList.get(i));
                    counterGridPerPage++;
                } else if (counterGridPerPage >= 5) {
                    //Add more button
                    GridContentObject gridContentObject = new GridContentObject();
                    gridContentObject.setTitle("Deals\n       &\nOffers");
                    gridContentObject.setContentPic(R.drawable.grid_more_background);
                    addFavoriteGroupGrid.add(gridContentObject);

                    //Add grid to contents list
                    contentList.add(addFavoriteGroupGrid);

                    //Reset group grid
                    addFavoriteGroupGrid = new ArrayList<>();
                    counterGridPerPage = 0;

                    //Decrement counter (loop) by 1, to redo loop again for new list
                    i--;
                }
            }

            //if all favorite groups are displayed but grid is not completed yet,
            //insert more button on remaining grid
            if (counterGridPerPage < 6) {
                int counterAddBlankGroups = 5 - addFavoriteGroupGrid.size();
                if(counterAddBlankGroups > 0) {
                    for (int blankGridCounter = 0; blankGridCounter < counterAddBlankGroups; blankGridCounter++) {
                        GridContentObject emptyGroup = new GridContentObject();
                        emptyGroup.setTitle("Empty");
                        addFavoriteGroupGrid.add(emptyGroup);
                    }
                }

                //Add more button
                GridContentObject gridContentObject = new GridContentObject();
                gridContentObject.setTitle("Deals\n       &\nOffers");
                gridContentObject.setContentPic(R.drawable.grid_more_background);
                addFavoriteGroupGrid.add(gridContentObject);

                //Add more button + grid to contents list
                contentList.add(addFavoriteGroupGrid);
            }
        }

        return contentList;
    }

    protected void displayGridContentsFromServer() {
        //Fade out grid loading panel
        LinearLayout gridLoadingPanelMocking = (LinearLayout) rootView.findViewById(R.id.grid_structure_loading_panel_mocking);
        // The fade only changes alpha, so the loading panel keeps its place in the layout.
        gridLoadingPanelMocking.animate().alpha(0.0f);

        //Display content grids
        Global.gridListAdapter = new GridListAdapter(Global.contentMainActivity, Global.gridList, Global.contentMainActivity);
        flipView.setAdapter(Global.gridListAdapter);
    }

    protected void changeData() {
        GridContentObject object = (GridContentObject) Global.gridList.get(0).get(0);
    }

    //Function Description: This method is results of web services pulling groups
    public void pullGridContentFromServerFinished(ReturnGridContentWebServiceModel result, int HTTPStatusCode) {
        //If success,
        if (HTTPStatusCode == Global.contentMainActivity.getResources().getInteger(R.integer.grid_contents_response_code_success)) {
            // The group list is rebuilt only on success; reArrangeContents reads it, so it must be
            // set before the favourite-contents call completes.
            favoriteGroupList = new ArrayList<>();

            //Collect user's favorite groups returned by server
            for (int i = 0; i < result.getGridContentArrayObjects().length; i++) {
                favoriteGroupList.add(result.getGridContentArrayObjects()[i]);
            }

            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(getActivity());
            ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
            userLoginStatusSQLConnect.close();
            // The favourite-contents request is chained after the groups response, so the grid is
            // arranged only once both lists are known.
            String email = userLoginInfoArrayList.get(0).getEmail();

            //Get user's favorite contents to send request to server
            presenter.getFavouriteContents(email);

        }else{
            // On failure, result is null when the error body could not be parsed or no reply came,
            // and then only the status is shown.
            Toast.makeText(Global.contentMainActivity.getApplicationContext(), "Unkown Error " + HTTPStatusCode + (result != null ? " : " + result.getMessage() : ""), Toast.LENGTH_SHORT).show();
        }

    }

    //Function Description: This method is results of web services pulling contents of user's favorite groups
    public void pullUserFavoriteContentFromServerFinished(ReturnFavoriteContentsGroupWebService result, int HTTPStatusCode){
        // Both branches rebuild and show the grid, so a failed or empty favourite-contents
        // response still displays groups. An empty response clears the Global contents of any
        // earlier load, so the feature cell goes; a failed one leaves them in place.
        favoriteContentModelArrayList = new ArrayList<>();

        if(result != null && result.getFavoriteContents().length > 0){
            System.out.println("Size : " + result.getFavoriteContents().length);
            for(int i = 0; i < result.getFavoriteContents().length; i++){
                favoriteContentModelArrayList.add(result.getFavoriteContents()[i]);
            }

            //Save result to Global.userFavoriteContent
            Global.userFavoriteContents = new ArrayList<>();
            Global.userFavoriteContents = favoriteContentModelArrayList;

            //Arrange grid with re-pulled groups contents
            Global.gridList = reArrangeContents();
            displayGridContentsFromServer();

        }else{
            if(result != null)
                Global.userFavoriteContents = favoriteContentModelArrayList;
            //Arrange grid with re-pulled groups contents
            Global.gridList = reArrangeContents();
            //Display
            displayGridContentsFromServer();
        }
    }
}
