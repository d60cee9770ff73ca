package loco.shopper.thailand.helper;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import loco.shopper.thailand.fragments.ShopsMapFragment;
import loco.shopper.thailand.models.ShopMapLocation;
import loco.shopper.thailand.reservation.model.ShopModel;

/**
 * @uses perform any action, needed for the interaction with shops
 */
public class ShopHelper {

    /**
     * Filter out shop models with names that should not be visible in the app
     * @param unfilteredShopModels    Shop models that from server
     * @return                        Filter out shop models
     */
    public static ArrayList<ShopModel> filterOutSpecificShopsWithNames(ArrayList<ShopModel> unfilteredShopModels) {

        // Specify any names for removal
        String removeArrayList[] = {"LOCO"};
        ArrayList<ShopModel> filteredShopModel = new ArrayList<>();
        for (String ignoreItem : removeArrayList) {
            for (ShopModel unfilteredItem : unfilteredShopModels) {
                if (!unfilteredItem.getName().equals(ignoreItem)) {
                    filteredShopModel.add(unfilteredItem);
                }
            }
        }

        // Return the filtered shop model list
        return filteredShopModel;
    }

    /**
     * Calculate the distance for each shop from the user
     * @param shopModels        Shop models
     * @param latitude          User location (latitude)
     * @param longitude         User location (longitude)
     * @return                  Shop models with calculated storeDistance
     */
    public static ArrayList<ShopModel> calculateDistanceForEachShop(ArrayList<ShopModel> shopModels,
                                                                    Double latitude,
                                                                    Double longitude) {

        // If latitude or longitude is null, set default in Thailand
        if (latitude == null || longitude == null) {
            latitude = ShopsMapFragment.CENTER_BANGKOK_LATITUDE;
            longitude = ShopsMapFragment.CENTER_BANGKOK_LONGITUDE;
        }

        // Initialise the location of the user for the distance calculation
        Location locationOfUser = new Location("CurrentPosition");
        locationOfUser.setLatitude(latitude);
        locationOfUser.setLongitude(longitude);

        // Calculate and assign the distance for each shop
        for (ShopModel model : shopModels) {

            // If the shop does not have a location set, there will be no distance for the shop
            // There will be no distance and no further calculation needed if the latitude or longitude of the shop is null
            if (model.getLocalLatitude() != null && model.getLocalLongitude() != null) {

                Location locationOfShop = new Location("ShopPosition");
                locationOfShop.setLatitude(Double.parseDouble(model.getLocalLatitude()));
                locationOfShop.setLongitude(Double.parseDouble(model.getLocalLongitude()));

                // Distance between the two points in meters
                Double distance = (double) locationOfUser.distanceTo(locationOfShop);

                // Assign the shop distance to the model
                // Change the format to kilometers
                Double distanceKilometer = distance / 1000;
                model.setDistanceFromUser(distanceKilometer);
            }
        }

        // Returned the calculated shop models
        return shopModels;
    }

    /**
     * Create google map location (lat,lng) values for shops
     * @param shopModels    Shop models
     * @return              Returned shop models with google map location (lat,lng)
     */
    public static ArrayList<ShopMapLocation> createGoogleMapLocationForShops(ArrayList<ShopModel> shopModels) {

        ArrayList<ShopMapLocation> result = new ArrayList<>();
        for (ShopModel model : shopModels) {

            // Shops without a latitude or longitude get no map location
            if (model.getLocalLatitude() != null && model.getLocalLongitude() != null) {

                ShopMapLocation shopMapLocation = new ShopMapLocation();
                LatLng latLng = new LatLng(Double.parseDouble(model.getLocalLatitude()),
                        Double.parseDouble(model.getLocalLongitude()));
                shopMapLocation.setLocation(latLng);
                shopMapLocation.setShop(model);
                result.add(shopMapLocation);
            }
        }
        return result;
    }

}
