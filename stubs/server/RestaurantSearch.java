/*
 * Stand-in for the app's backend server (which cannot be had here): its restaurant search. The
 * restaurants come from restaurants.json beside this file and are found by their distance in
 * miles from the given point, as RestaurantSyncManager asks for them.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Answers RestaurantSearch/GetRestaurantCategories and RestaurantSearch/RestaurantByLocation.
 * Radius is in miles (RestaurantCategoryFragment.DefaultMiles, the DefaultMileRadius setting).
 */
class RestaurantSearch {

    /** Where the data file is looked for when it is not on the class path. */
    static final String DATA_FILE = "stubs/server/restaurants.json";

    /** Restaurants per page of RestaurantByLocation; the app asks for the next page itself. */
    static final int PAGE_SIZE = 10;

    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final ObjectMapper mapper;
    private final String searchKey;
    private final JsonNode categories;
    private final Map<Integer, JsonNode> restaurants = new TreeMap<Integer, JsonNode>();
    private final JsonNode locations;

    /**
     * Reads restaurants.json from the class path (server/restaurants.json) or, failing that, from
     * DATA_FILE relative to the working directory (the project root in a build).
     */
    RestaurantSearch(ObjectMapper mapper, String searchKey) throws IOException {
        this.mapper = mapper;
        this.searchKey = searchKey;
        InputStream in = RestaurantSearch.class.getResourceAsStream("restaurants.json");
        if (in == null) {
            File file = new File(DATA_FILE);
            if (!file.isFile()) {
                throw new IOException("restaurants.json is neither on the class path nor at "
                        + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        JsonNode data;
        try {
            data = mapper.readTree(in);
        } finally {
            in.close();
        }
        categories = data.path("RestaurantCategories");
        for (JsonNode restaurant : data.path("Restaurants")) {
            restaurants.put(restaurant.path("RestaurantId").asInt(), restaurant);
        }
        locations = data.path("Locations");
    }

    /**
     * The categories that have at least one restaurant within the radius, by name. An error
     * leaves Results null, which the app reports as no categories.
     */
    ObjectNode categories(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        String error = checkRequest(request);
        if (error != null) {
            response.put("ResultCount", 0);
            response.put("ErrorInformation", BackendServer.syncError(mapper, "Restaurant Search Error", error));
            response.putNull("Results");
            return response;
        }
        Map<String, JsonNode> found = new TreeMap<String, JsonNode>();
        for (Found f : near(request, 0)) {
            for (JsonNode id : f.restaurant.path("RestaurantCategoryIds")) {
                for (JsonNode category : categories) {
                    if (category.path("RestaurantCategoryId").asInt() == id.asInt()) {
                        found.put(category.path("RestaurantCategoryName").asText(), category);
                    }
                }
            }
        }
        ArrayNode results = response.putArray("Results");
        for (JsonNode category : found.values()) {
            ObjectNode c = results.addObject();
            c.put("RestaurantCategoryName", category.path("RestaurantCategoryName").asText());
            c.put("RestaurantCategoryId", category.path("RestaurantCategoryId").asInt());
        }
        response.put("ResultCount", found.size());
        response.putNull("ErrorInformation");
        return response;
    }

    /**
     * One page of the restaurant branches of the category within the radius, nearest first.
     * CurrentPage echoes PageNumber and TotalPages is at least 1, so the app stops asking at the
     * last page; RestaurantSearchResults is never null, since the app sorts it before it looks at
     * the error.
     */
    ObjectNode byLocation(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        int page = Math.max(1, request.path("PageNumber").asInt(1));
        ArrayNode results = response.putArray("RestaurantSearchResults");
        response.put("CurrentPage", page);
        String error = checkRequest(request);
        if (error != null) {
            response.put("ResultCount", 0);
            response.put("TotalPages", 1);
            response.put("ErrorInformation", BackendServer.syncError(mapper, "Restaurant Search Error", error));
            return response;
        }
        List<Found> found = near(request, request.path("RestaurantCategoryId").asInt(0));
        int totalPages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            Found f = found.get(i);
            ObjectNode r = results.addObject();
            r.put("RestaurantId", f.restaurant.path("RestaurantId").asInt());
            r.put("RestaurantName", f.restaurant.path("RestaurantName").asText());
            r.put("Address", f.location.path("Address").asText());
            r.put("City", f.location.path("City").asText());
            r.put("State", f.location.path("State").asText());
            r.put("Phone", f.location.path("Phone").asText());
            r.put("Latitude", f.location.path("Latitude").asDouble());
            r.put("Longitude", f.location.path("Longitude").asDouble());
            r.put("Distance", Math.round(f.miles * 100) / 100.0);
        }
        response.put("ResultCount", found.size());
        response.put("TotalPages", totalPages);
        response.putNull("ErrorInformation");
        return response;
    }

    private String checkRequest(JsonNode request) {
        if (!searchKey.equals(BackendServer.text(request, "RestaurantSearchKey"))) {
            return "The restaurant search key is not valid.";
        }
        if (!request.path("Latitude").isNumber() || !request.path("Longitude").isNumber()) {
            return "Latitude and Longitude are required.";
        }
        if (request.path("Radius").asInt(0) <= 0) {
            return "Radius must be more than 0 miles.";
        }
        return null;
    }

    private static class Found {
        JsonNode restaurant;
        JsonNode location;
        double miles;
    }

    /**
     * The branches within Radius miles of Latitude/Longitude, nearest first; categoryId 0 takes
     * every category.
     */
    private List<Found> near(JsonNode request, int categoryId) {
        double latitude = request.path("Latitude").asDouble();
        double longitude = request.path("Longitude").asDouble();
        int radius = request.path("Radius").asInt();
        List<Found> found = new ArrayList<Found>();
        for (JsonNode location : locations) {
            JsonNode restaurant = restaurants.get(location.path("RestaurantId").asInt());
            if (restaurant == null || (categoryId != 0 && !hasCategory(restaurant, categoryId))) {
                continue;
            }
            double miles = haversineMiles(latitude, longitude,
                    location.path("Latitude").asDouble(), location.path("Longitude").asDouble());
            if (miles <= radius) {
                Found f = new Found();
                f.restaurant = restaurant;
                f.location = location;
                f.miles = miles;
                found.add(f);
            }
        }
        Collections.sort(found, new Comparator<Found>() {
            @Override
            public int compare(Found a, Found b) {
                return Double.compare(a.miles, b.miles);
            }
        });
        return found;
    }

    private static boolean hasCategory(JsonNode restaurant, int categoryId) {
        for (JsonNode id : restaurant.path("RestaurantCategoryIds")) {
            if (id.asInt() == categoryId) {
                return true;
            }
        }
        return false;
    }

    static double haversineMiles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }
}
