package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Base Object class for database entity UserProfile.
 */
public abstract class UserProfileBase extends ITSEntity {
    /** Initializes a new instance of the UserProfile class. */
    public UserProfileBase() {

    }

    /** Initializes a new instance of the UserProfile class.
     * @param id Initializing property
     */
    public UserProfileBase(Long id) {
        // Only the id is set and every other column stays null. Such an object passed to
        // updateNotNull changes nothing but the id.
        this.id = id;
    }

    /** Initializes a new instance of the UserProfile class.
     * @param id Initializing property
     * @param guid Initializing property
     * @param name Initializing property
     * @param weight Initializing property
     * @param calorieLimit Initializing property
     * @param carbGoal Initializing property
     * @param fatGoal Initializing property
     * @param proteinGoal Initializing property
     * @param burnTarget Initializing property
     * @param activityDuration Initializing property
     * @param BGLowerLimit Initializing property
     * @param BGUpperLimit Initializing property
     * @param firstName Initializing property
     * @param lastName Initializing property
     * @param dob Initializing property
     * @param systemUserId Initializing property
     * @param syncAccessToken Initializing property
     * @param syncOverNetwork Initializing property
     * @param syncInterval Initializing property
     * @param BGBedTime Initializing property
     * @param BGNightHigh Initializing property
     * @param BGNightLow Initializing property
     * @param BGPostBreakfast Initializing property
     * @param BGPostDinner Initializing property
     * @param BGPostLunch Initializing property
     * @param BGPostMealLow Initializing property
     * @param BGPreBreakfast Initializing property
     * @param BGPreDinner Initializing property
     * @param BGPreLunch Initializing property
     * @param BGPreMealLow Initializing property
     * @param hyperLimit Initializing property
     * @param hypoLimit Initializing property
     * @param height Initializing property
     * @param syncDate Initializing property
     * @param createdDate Initializing property
     * @param createdBy Initializing property
     * @param updatedDate Initializing property
     * @param updatedBy Initializing property
     * @param status Initializing property
     * @param jobId Initializing property
     * @param isDeleted Initializing property
     */
    public UserProfileBase(Long id, String guid,  String name,  Integer weight,  Integer calorieLimit,  Integer carbGoal,  Integer fatGoal,  Integer proteinGoal,  Integer burnTarget,  Integer activityDuration,  Integer BGLowerLimit,  Integer BGUpperLimit,  String firstName,  String lastName,  String dob,  String systemUserId,  String syncAccessToken,  Integer syncOverNetwork,  Integer syncInterval,  String BGBedTime,  String BGNightHigh,  String BGNightLow,  String BGPostBreakfast,  String BGPostDinner,  String BGPostLunch,  String BGPostMealLow,  String BGPreBreakfast,  String BGPreDinner,  String BGPreLunch,  String BGPreMealLow,  String hyperLimit,  String hypoLimit,  Integer height,  String syncDate,  String createdDate,  String createdBy,  String updatedDate,  String updatedBy,  Integer status,  String jobId,  Integer isDeleted) {
        // Arguments are assigned purely by position. Many neighbouring parameters share a type,
        // such as the Integer goals and the String BG values, so swapping two of them compiles and
        // silently stores values in the wrong columns. Nothing is validated, and nulls are kept as
        // given.
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.weight = weight;
        this.calorieLimit = calorieLimit;
        this.carbGoal = carbGoal;
        this.fatGoal = fatGoal;
        this.proteinGoal = proteinGoal;
        this.burnTarget = burnTarget;
        this.activityDuration = activityDuration;
        this.BGLowerLimit = BGLowerLimit;
        this.BGUpperLimit = BGUpperLimit;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dob = dob;
        this.systemUserId = systemUserId;
        this.syncAccessToken = syncAccessToken;
        this.syncOverNetwork = syncOverNetwork;
        this.syncInterval = syncInterval;
        this.BGBedTime = BGBedTime;
        this.BGNightHigh = BGNightHigh;
        this.BGNightLow = BGNightLow;
        this.BGPostBreakfast = BGPostBreakfast;
        this.BGPostDinner = BGPostDinner;
        this.BGPostLunch = BGPostLunch;
        this.BGPostMealLow = BGPostMealLow;
        this.BGPreBreakfast = BGPreBreakfast;
        this.BGPreDinner = BGPreDinner;
        this.BGPreLunch = BGPreLunch;
        this.BGPreMealLow = BGPreMealLow;
        this.hyperLimit = hyperLimit;
        this.hypoLimit = hypoLimit;
        this.height = height;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.status = status;
        this.jobId = jobId;
        // Callers pass all 41 values in this order. Adding a column means changing this signature,
        // the field list, the accessors and updateNotNull together.
        this.isDeleted = isDeleted;
    }


    /**
     * Every column uses a boxed type so that null can stand for "not set", and updateNotNull
     * depends on this. With a primitive such as int, the default 0 could not be told apart from a
     * real value and would always be copied.
     */
    protected Long id;
    protected String guid;
    protected String name;
    protected Integer weight;
    protected Integer calorieLimit;
    protected Integer carbGoal;
    protected Integer fatGoal;
    protected Integer proteinGoal;
    protected Integer burnTarget;
    protected Integer activityDuration;
    /**
     * BGLowerLimit and BGUpperLimit are Integers, but the per-meal BG columns, hyperLimit and
     * hypoLimit below are Strings. Nothing in this class converts between them, so any comparison
     * needs parsing by the caller.
     */
    protected Integer BGLowerLimit;
    protected Integer BGUpperLimit;
    protected String firstName;
    protected String lastName;
    protected String dob;
    protected String systemUserId;
    protected String syncAccessToken;
    /**
     * syncOverNetwork is an Integer rather than a Boolean, so any number can be stored. This class
     * gives no meaning to particular values.
     */
    protected Integer syncOverNetwork;
    protected Integer syncInterval;
    protected String BGBedTime;
    protected String BGNightHigh;
    protected String BGNightLow;
    protected String BGPostBreakfast;
    protected String BGPostDinner;
    protected String BGPostLunch;
    protected String BGPostMealLow;
    protected String BGPreBreakfast;
    protected String BGPreDinner;
    protected String BGPreLunch;
    protected String BGPreMealLow;
    protected String hyperLimit;
    protected String hypoLimit;
    protected Integer height;
    /**
     * All date columns are plain text. No format is checked or parsed here, and the value is
     * stored exactly as given.
     */
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected Integer status;
    protected String jobId;
    /**
     * isDeleted is only an Integer flag here. Setting it changes this value alone and clears no
     * other field.
     */
    protected Integer isDeleted;



    /** Gets the column data */
    public Long getId() {
        return this.id;
    }

    /** Sets the column data
     * @param id Colum data
     */
    public void setId(Long id) {
        // The identity is replaced outright, with no check against the current id or for null.
        this.id = id;
    }

    /** Gets the column data */
    public String getGuid() {
        return this.guid;
    }

    /** Sets the column data
     * @param guid Colum data
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** Gets the column data */
    public String getName() {
        return this.name;
    }

    /** Sets the column data
     * @param name Colum data
     */
    public void setName(String name) {
        this.name = name;
    }

    /** Gets the column data */
    public Integer getWeight() {
        return this.weight;
    }

    /** Sets the column data
     * @param weight Colum data
     */
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /** Gets the column data */
    public Integer getCalorieLimit() {
        return this.calorieLimit;
    }

    /** Sets the column data
     * @param calorieLimit Colum data
     */
    public void setCalorieLimit(Integer calorieLimit) {
        this.calorieLimit = calorieLimit;
    }

    /** Gets the column data */
    public Integer getCarbGoal() {
        return this.carbGoal;
    }

    /** Sets the column data
     * @param carbGoal Colum data
     */
    public void setCarbGoal(Integer carbGoal) {
        this.carbGoal = carbGoal;
    }

    /** Gets the column data */
    public Integer getFatGoal() {
        return this.fatGoal;
    }

    /** Sets the column data
     * @param fatGoal Colum data
     */
    public void setFatGoal(Integer fatGoal) {
        this.fatGoal = fatGoal;
    }

    /** Gets the column data */
    public Integer getProteinGoal() {
        return this.proteinGoal;
    }

    /** Sets the column data
     * @param proteinGoal Colum data
     */
    public void setProteinGoal(Integer proteinGoal) {
        this.proteinGoal = proteinGoal;
    }

    /** Gets the column data */
    public Integer getBurnTarget() {
        return this.burnTarget;
    }

    /** Sets the column data
     * @param burnTarget Colum data
     */
    public void setBurnTarget(Integer burnTarget) {
        this.burnTarget = burnTarget;
    }

    /** Gets the column data */
    public Integer getActivityDuration() {
        return this.activityDuration;
    }

    /** Sets the column data
     * @param activityDuration Colum data
     */
    public void setActivityDuration(Integer activityDuration) {
        this.activityDuration = activityDuration;
    }

    /** Gets the column data */
    public Integer getBGLowerLimit() {
        return this.BGLowerLimit;
    }

    /** Sets the column data
     * @param BGLowerLimit Colum data
     */
    public void setBGLowerLimit(Integer BGLowerLimit) {
        this.BGLowerLimit = BGLowerLimit;
    }

    /** Gets the column data */
    public Integer getBGUpperLimit() {
        return this.BGUpperLimit;
    }

    /** Sets the column data
     * @param BGUpperLimit Colum data
     */
    public void setBGUpperLimit(Integer BGUpperLimit) {
        this.BGUpperLimit = BGUpperLimit;
    }

    /** Gets the column data */
    public String getFirstName() {
        return this.firstName;
    }

    /** Sets the column data
     * @param firstName Colum data
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /** Gets the column data */
    public String getLastName() {
        return this.lastName;
    }

    /** Sets the column data
     * @param lastName Colum data
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** Gets the column data */
    public String getDob() {
        return this.dob;
    }

    /** Sets the column data
     * @param dob Colum data
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    /** Gets the column data */
    public String getSystemUserId() {
        return this.systemUserId;
    }

    /** Sets the column data
     * @param systemUserId Colum data
     */
    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    /** Gets the column data */
    public String getSyncAccessToken() {
        return this.syncAccessToken;
    }

    /** Sets the column data
     * @param syncAccessToken Colum data
     */
    public void setSyncAccessToken(String syncAccessToken) {
        this.syncAccessToken = syncAccessToken;
    }

    /** Gets the column data */
    public Integer getSyncOverNetwork() {
        return this.syncOverNetwork;
    }

    /** Sets the column data
     * @param syncOverNetwork Colum data
     */
    public void setSyncOverNetwork(Integer syncOverNetwork) {
        this.syncOverNetwork = syncOverNetwork;
    }

    /** Gets the column data */
    public Integer getSyncInterval() {
        return this.syncInterval;
    }

    /** Sets the column data
     * @param syncInterval Colum data
     */
    public void setSyncInterval(Integer syncInterval) {
        this.syncInterval = syncInterval;
    }

    /** Gets the column data */
    public String getBGBedTime() {
        return this.BGBedTime;
    }

    /** Sets the column data
     * @param BGBedTime Colum data
     */
    public void setBGBedTime(String BGBedTime) {
        this.BGBedTime = BGBedTime;
    }

    /** Gets the column data */
    public String getBGNightHigh() {
        return this.BGNightHigh;
    }

    /** Sets the column data
     * @param BGNightHigh Colum data
     */
    public void setBGNightHigh(String BGNightHigh) {
        this.BGNightHigh = BGNightHigh;
    }

    /** Gets the column data */
    public String getBGNightLow() {
        return this.BGNightLow;
    }

    /** Sets the column data
     * @param BGNightLow Colum data
     */
    public void setBGNightLow(String BGNightLow) {
        this.BGNightLow = BGNightLow;
    }

    /** Gets the column data */
    public String getBGPostBreakfast() {
        return this.BGPostBreakfast;
    }

    /** Sets the column data
     * @param BGPostBreakfast Colum data
     */
    public void setBGPostBreakfast(String BGPostBreakfast) {
        this.BGPostBreakfast = BGPostBreakfast;
    }

    /** Gets the column data */
    public String getBGPostDinner() {
        return this.BGPostDinner;
    }

    /** Sets the column data
     * @param BGPostDinner Colum data
     */
    public void setBGPostDinner(String BGPostDinner) {
        this.BGPostDinner = BGPostDinner;
    }

    /** Gets the column data */
    public String getBGPostLunch() {
        return this.BGPostLunch;
    }

    /** Sets the column data
     * @param BGPostLunch Colum data
     */
    public void setBGPostLunch(String BGPostLunch) {
        this.BGPostLunch = BGPostLunch;
    }

    /** Gets the column data */
    public String getBGPostMealLow() {
        return this.BGPostMealLow;
    }

    /** Sets the column data
     * @param BGPostMealLow Colum data
     */
    public void setBGPostMealLow(String BGPostMealLow) {
        this.BGPostMealLow = BGPostMealLow;
    }

    /** Gets the column data */
    public String getBGPreBreakfast() {
        return this.BGPreBreakfast;
    }

    /** Sets the column data
     * @param BGPreBreakfast Colum data
     */
    public void setBGPreBreakfast(String BGPreBreakfast) {
        this.BGPreBreakfast = BGPreBreakfast;
    }

    /** Gets the column data */
    public String getBGPreDinner() {
        return this.BGPreDinner;
    }

    /** Sets the column data
     * @param BGPreDinner Colum data
     */
    public void setBGPreDinner(String BGPreDinner) {
        this.BGPreDinner = BGPreDinner;
    }

    /** Gets the column data */
    public String getBGPreLunch() {
        return this.BGPreLunch;
    }

    /** Sets the column data
     * @param BGPreLunch Colum data
     */
    public void setBGPreLunch(String BGPreLunch) {
        this.BGPreLunch = BGPreLunch;
    }

    /** Gets the column data */
    public String getBGPreMealLow() {
        return this.BGPreMealLow;
    }

    /** Sets the column data
     * @param BGPreMealLow Colum data
     */
    public void setBGPreMealLow(String BGPreMealLow) {
        this.BGPreMealLow = BGPreMealLow;
    }

    /** Gets the column data */
    public String getHyperLimit() {
        return this.hyperLimit;
    }

    /** Sets the column data
     * @param hyperLimit Colum data
     */
    public void setHyperLimit(String hyperLimit) {
        this.hyperLimit = hyperLimit;
    }

    /** Gets the column data */
    public String getHypoLimit() {
        return this.hypoLimit;
    }

    /** Sets the column data
     * @param hypoLimit Colum data
     */
    public void setHypoLimit(String hypoLimit) {
        this.hypoLimit = hypoLimit;
    }

    /** Gets the column data */
    public Integer getHeight() {
        return this.height;
    }

    /** Sets the column data
     * @param height Colum data
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /** Gets the column data */
    public String getSyncDate() {
        return this.syncDate;
    }

    /** Sets the column data
     * @param syncDate Colum data
     */
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    /** Gets the column data */
    public String getCreatedDate() {
        return this.createdDate;
    }

    /** Sets the column data
     * @param createdDate Colum data
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /** Gets the column data */
    public String getCreatedBy() {
        return this.createdBy;
    }

    /** Sets the column data
     * @param createdBy Colum data
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /** Gets the column data */
    public String getUpdatedDate() {
        return this.updatedDate;
    }

    /** Sets the column data
     * @param updatedDate Colum data
     */
    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /** Gets the column data */
    public String getUpdatedBy() {
        return this.updatedBy;
    }

    /** Sets the column data
     * @param updatedBy Colum data
     */
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /** Gets the column data */
    public Integer getStatus() {
        return this.status;
    }

    /** Sets the column data
     * @param status Colum data
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /** Gets the column data */
    public String getJobId() {
        return this.jobId;
    }

    /** Sets the column data
     * @param JobId Colum data
     */
    public void setJobId(String JobId) {
        // The parameter is spelled JobId and does not shadow the field jobId. If it is renamed to
        // jobId, the "this." qualifier becomes required.
        this.jobId = JobId;
    }

    /** Gets the column data */
    public Integer getIsDeleted() {
        return this.isDeleted;
    }

    /** Sets the column data
     * @param isDeleted Colum data
     */
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }



    /** Updates all non null properties from the given UserProfile. Used during update operation.
     * @param userProfile The object to update the properties from.
     */
    public void updateNotNull(UserProfile userProfile) {
        // Each field of the given profile is copied onto this one only when it is non-null, so
        // null in the source means "keep the current value". No column can be cleared back to null
        // through this method; that needs the setter. The argument itself must not be null, or
        // this first check throws NullPointerException.
        if(userProfile.id != null){
            // The id is merged like any other column. A source with its id set moves this object
            // onto that id, while a source built with the no-argument constructor leaves the id
            // alone.
            this.id = userProfile.id;
        }
        // Fields are read and written directly, not through getters or setters, so an overriding
        // accessor in a subclass is not run during the merge.
        if(userProfile.guid != null){
            this.guid = userProfile.guid;
        }
        if(userProfile.name != null){
            this.name = userProfile.name;
        }
        // Only null is skipped, never zero. Example: a stored weight of 80 and a source weight of
        // 0 gives 0, while a source weight of null keeps 80.
        if(userProfile.weight != null){
            this.weight = userProfile.weight;
        }
        if(userProfile.calorieLimit != null){
            this.calorieLimit = userProfile.calorieLimit;
        }
        if(userProfile.carbGoal != null){
            this.carbGoal = userProfile.carbGoal;
        }
        if(userProfile.fatGoal != null){
            this.fatGoal = userProfile.fatGoal;
        }
        if(userProfile.proteinGoal != null){
            this.proteinGoal = userProfile.proteinGoal;
        }
        if(userProfile.burnTarget != null){
            this.burnTarget = userProfile.burnTarget;
        }
        if(userProfile.activityDuration != null){
            this.activityDuration = userProfile.activityDuration;
        }
        if(userProfile.BGLowerLimit != null){
            this.BGLowerLimit = userProfile.BGLowerLimit;
        }
        if(userProfile.BGUpperLimit != null){
            this.BGUpperLimit = userProfile.BGUpperLimit;
        }
        if(userProfile.firstName != null){
            this.firstName = userProfile.firstName;
        }
        if(userProfile.lastName != null){
            this.lastName = userProfile.lastName;
        }
        if(userProfile.dob != null){
            this.dob = userProfile.dob;
        }
        if(userProfile.systemUserId != null){
            this.systemUserId = userProfile.systemUserId;
        }
        // A non-null syncAccessToken in the source replaces the stored one, in the same way as
        // every other text column.
        if(userProfile.syncAccessToken != null){
            this.syncAccessToken = userProfile.syncAccessToken;
        }
        if(userProfile.syncOverNetwork != null){
            this.syncOverNetwork = userProfile.syncOverNetwork;
        }
        if(userProfile.syncInterval != null){
            this.syncInterval = userProfile.syncInterval;
        }
        if(userProfile.BGBedTime != null){
            this.BGBedTime = userProfile.BGBedTime;
        }
        if(userProfile.BGNightHigh != null){
            this.BGNightHigh = userProfile.BGNightHigh;
        }
        if(userProfile.BGNightLow != null){
            this.BGNightLow = userProfile.BGNightLow;
        }
        if(userProfile.BGPostBreakfast != null){
            this.BGPostBreakfast = userProfile.BGPostBreakfast;
        }
        if(userProfile.BGPostDinner != null){
            this.BGPostDinner = userProfile.BGPostDinner;
        }
        if(userProfile.BGPostLunch != null){
            this.BGPostLunch = userProfile.BGPostLunch;
        }
        if(userProfile.BGPostMealLow != null){
            this.BGPostMealLow = userProfile.BGPostMealLow;
        }
        if(userProfile.BGPreBreakfast != null){
            this.BGPreBreakfast = userProfile.BGPreBreakfast;
        }
        if(userProfile.BGPreDinner != null){
            this.BGPreDinner = userProfile.BGPreDinner;
        }
        if(userProfile.BGPreLunch != null){
            this.BGPreLunch = userProfile.BGPreLunch;
        }
        if(userProfile.BGPreMealLow != null){
            this.BGPreMealLow = userProfile.BGPreMealLow;
        }
        if(userProfile.hyperLimit != null){
            this.hyperLimit = userProfile.hyperLimit;
        }
        if(userProfile.hypoLimit != null){
            this.hypoLimit = userProfile.hypoLimit;
        }
        if(userProfile.height != null){
            this.height = userProfile.height;
        }
        if(userProfile.syncDate != null){
            this.syncDate = userProfile.syncDate;
        }
        // createdDate and createdBy merge the same way as the update columns, so a source that
        // carries them replaces the stored creation values.
        if(userProfile.createdDate != null){
            this.createdDate = userProfile.createdDate;
        }
        if(userProfile.createdBy != null){
            this.createdBy = userProfile.createdBy;
        }
        if(userProfile.updatedDate != null){
            this.updatedDate = userProfile.updatedDate;
        }
        if(userProfile.updatedBy != null){
            this.updatedBy = userProfile.updatedBy;
        }
        if(userProfile.status != null){
            this.status = userProfile.status;
        }
        if(userProfile.jobId != null){
            this.jobId = userProfile.jobId;
        }
        // A source isDeleted or status of 0 still overwrites the stored value, and so does an
        // empty string in any text column.
        if(userProfile.isDeleted != null){
            this.isDeleted = userProfile.isDeleted;
        }

    }

    /** Override to update on save */
    public void onBeforeSave(){

    }
}
