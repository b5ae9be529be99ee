/*
 * Holds one field report: location, finding date, tree and site values, photo file paths, and the
 * reporting user's id and token. Gson maps it to and from JSON using the SerializedName keys. Both
 * constructors run setDefaultValues first, so the four strings and the photo list start non-null
 * and the date is the moment of creation. id, user_id and token stay at 0, null and null until
 * setUserAndId runs, and getDataForApiToSend copies them into the request body along with each
 * photo read from disk. The server's reply is kept separately through setServerResponse.
 */
package com.nordazo.model;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.nordazo.managers.DataManager;
import com.nordazo.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormData {
    @SerializedName("id")
    int id;
    @SerializedName("notificationid")
    int notificationId;
    @SerializedName("user_id")
    Integer user_id;
    @SerializedName("date_of_finding")
    Date date_of_finding;
    @SerializedName("lat")
    double lat;
    @SerializedName("lng")
    double lng;
    @SerializedName("islocationfixed")
    boolean isLocationFixed;
    @SerializedName("photos")
    public ArrayList<String> photos;
    @SerializedName("treename")
    String treeName;
    @SerializedName("treeId")
    Integer treeId;
    @SerializedName("taxonomyType")
    Integer taxonomyType;
    @SerializedName("height")
    Integer height;
    @SerializedName("distance")
    Integer distance;
    @SerializedName("treecount")
    Integer treeCount;
    /**
     * The Java name differs from the JSON key: Gson and getDataForApiToSend both use "tdnu_id".
     */
    @SerializedName("tdnu_id")
    Integer railwayId;
    @SerializedName("is_in_station")
    Boolean isInStation;
    @SerializedName("c_side_id")
    Integer side;
    @SerializedName("estimationinfrastructure")
    Integer estimationInfrastructure;
    @SerializedName("estimationvehicle")
    Integer estimationVehicle;
    @SerializedName("c_injury_id")
    Integer injury;
    @SerializedName("description")
    String description;
    @SerializedName("note")
    String note;
    @SerializedName("token")
    String token;
    @SerializedName("server_response")
    ServerResponse serverResponse;

    /**
     * These three display names are not put into the request built by getDataForApiToSend; inside
     * this class only isEmpty reads them.
     */
    @SerializedName("railway_name")
    String railwayName;
    @SerializedName("side_name")
    String sideName;
    @SerializedName("injury_name")
    String injuryName;

    /**
     * Plain strings handed out by getRequired; this class does no checking with them itself.
     */
    private static final String[] required_fields = {"treeId", "taxonomyType", "treecount", "injury", "photos", "railwayId"};

    /**
     * Both arguments are unboxed into primitive fields, so a null Double throws
     * NullPointerException here. isLocationFixed stays false.
     */
    public FormData(Double lat, Double lng)
    {
        setDefaultValues();
        this.lat = lat;
        this.lng = lng;
    }

    public FormData()
    {
        setDefaultValues();
    }

    public void setUserAndId(User currentUser)
    {
        // id is the user's sent count plus one, so a user with 4 sent forms gets id 5.
        // notificationId is not touched here.
        id = currentUser.getSentCount() + 1;
        user_id = currentUser.getId();
        token = currentUser.getToken();
    }

    private void setDefaultValues()
    {
        // Defaults the finding date to the current time at construction, not to the time the form
        // is sent.
        date_of_finding = Calendar.getInstance().getTime();
        isLocationFixed = false;
        photos = new ArrayList<>();
        treeName = "";
        description = "";
        note = "";
        isInStation = false;
    }

    /**
     * Counts as started when there is any photo or any non-empty note, description or tree name.
     * It ignores every numeric field, unlike isEmpty. It needs all four to be non-null, as the
     * defaults give; a null passed to a setter throws here.
     */
    public boolean isPartlyFilled()
    {
        return this.photos.size() > 0 || this.note.length() > 0 || this.description.length() > 0 || this.treeName.length() > 0;
    }

    public void setServerResponse(ServerResponse response)
    {
        serverResponse = response;
    }

    public String[] getRequired()
    {
        return required_fields;
    }

    public HashMap<String, JSONArray> getDataForApiToSend()
    {
        // Each field goes into one JSON object. org.json drops a key whose value is null, so unset
        // Integer fields are left out rather than sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("user_id", this.user_id);
            json.put("token", this.token);
            // The date is sent as text produced by StringUtils, not as the Date object Gson would
            // write.
            json.put("date_of_finding", StringUtils.getFormattedDate(this.date_of_finding));
            json.put("lat", this.lat);
            json.put("lng", this.lng);
            json.put("treeId", this.treeId);
            json.put("taxonomyType", this.taxonomyType);
            json.put("height", this.height);
            json.put("distance", this.distance);
            json.put("treecount", this.treeCount);
            json.put("tdnu_id", this.railwayId);
            json.put("is_in_station", this.isInStation);
            json.put("c_side_id", this.side);
            json.put("description", this.description);
            json.put("estimationinfrastructure", this.estimationInfrastructure);
            json.put("estimationvehicle", this.estimationVehicle);
            json.put("c_injury_id", this.injury);
            json.put("note", this.note);

            // Every photo path is read fully into memory and encoded as Base64 text.
            // Base64.DEFAULT inserts line breaks, so each entry is multi-line text, and the
            // request grows with the number and size of photos.
            JSONArray photoJson = new JSONArray();
            for(String path : this.photos)
                photoJson.put(Base64.encodeToString(DataManager.getInstance().loadBitmapFromDisk(path), Base64.DEFAULT));

            json.put("photos", photoJson);
        } catch (JSONException e){
            // On JSONException the error is only printed, and the object built so far is still
            // wrapped and returned.
            e.printStackTrace();
        }

        // The result has the shape {"data": [ {...} ]}: a single form wrapped in a one-element
        // array under the key "data".
        HashMap<String, JSONArray> data = new HashMap<>();
        data.put("data", new JSONArray().put(json));
        return data;
    }

    public ServerResponse getServerResponse()
    {
        return serverResponse;
    }

    public Date getDate_of_finding() {
        return date_of_finding;
    }

    public void setDate_of_finding(Date date_of_finding) {
        this.date_of_finding = date_of_finding;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isLocationFixed() {
        return isLocationFixed;
    }

    public void setLocationFixed(boolean locationFixed) {
        isLocationFixed = locationFixed;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public Integer getTreeId() {
        return treeId;
    }

    public void setTreeId(Integer treeId) {
        this.treeId = treeId;
    }

    public Integer getTaxonomyType() {
        return taxonomyType;
    }

    public void setTaxonomyType(Integer taxonomyType) {
        this.taxonomyType = taxonomyType;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getTreeCount() {
        return treeCount;
    }

    public void setTreeCount(Integer treeCount) {
        this.treeCount = treeCount;
    }

    public Integer getRailwayId() {
        return railwayId;
    }

    public void setRailwayId(Integer railwayId) {
        this.railwayId = railwayId;
    }

    public Boolean getInStation() {
        return isInStation;
    }

    public void setInStation(Boolean inStation) {
        isInStation = inStation;
    }

    public Integer getSide() {
        return side;
    }

    public void setSide(Integer side) {
        this.side = side;
    }

    public Integer getEstimationInfrastructure() {
        return estimationInfrastructure;
    }

    public void setEstimationInfrastructure(Integer estimationInfrastructure) {
        this.estimationInfrastructure = estimationInfrastructure;
    }

    public Integer getEstimationVehicle() {
        return estimationVehicle;
    }

    public void setEstimationVehicle(Integer estimationVehicle) {
        this.estimationVehicle = estimationVehicle;
    }

    public Integer getInjury() {
        return injury;
    }

    public void setInjury(Integer injury) {
        this.injury = injury;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getRailwayName() {
        return railwayName;
    }

    public void setRailwayName(String railwayName) {
        this.railwayName = railwayName;
    }

    public String getSideName() {
        return sideName;
    }

    public void setSideName(String sideName) {
        this.sideName = sideName;
    }

    public String getInjuryName() {
        return injuryName;
    }

    public void setInjuryName(String injuryName) {
        this.injuryName = injuryName;
    }

    /**
     * Empty means the user set nothing trackable. All ten Integer fields must be null, isInStation
     * must be false, and the five strings must each be null or "". treeName and photos are not
     * checked, so a form with only a photo still counts as empty here while isPartlyFilled calls
     * it started. Comparing isInStation with false unboxes it, so a null set through setInStation
     * throws.
     */
    public boolean isEmpty()
    {
        boolean allNumbersEmpty = Arrays.asList(taxonomyType, height, distance, treeCount, estimationInfrastructure, estimationVehicle, treeId, side, injury, railwayId).stream().allMatch(x -> x == null) && isInStation==false;
        // Starts as a copy of the numeric result, so the strings are only scanned when the numbers
        // are all empty. The returned value therefore means that both checks passed. For example,
        // a note "x" with all numbers null gives false.
        boolean allStringsEmpty = allNumbersEmpty;
        if(allStringsEmpty)
            for(String str : new String[]{ railwayName, sideName, injuryName, description, note })
                if( str != null && !str.isEmpty()) {
                    allStringsEmpty = false;
                    break;
                }

        return allStringsEmpty;
    }
}
