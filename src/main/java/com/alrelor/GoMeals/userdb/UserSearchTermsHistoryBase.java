package com.alrelor.GoMeals.userdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Base Object class for database entity UserSearchTermsHistory.
 */
public abstract class UserSearchTermsHistoryBase extends ITSEntity {
    /** Initializes a new instance of the UserSearchTermsHistory class. */
    public UserSearchTermsHistoryBase() {

    }

    /** Initializes a new instance of the UserSearchTermsHistory class.
     * @param id Initializing property
     */
    public UserSearchTermsHistoryBase(Long id) {
        // Only the id is set, and all other columns stay null.
        this.id = id;
    }

    /** Initializes a new instance of the UserSearchTermsHistory class.
     * @param id Initializing property
     * @param guid Initializing property
     * @param searchTerm Initializing property
     * @param ranking Initializing property
     * @param syncDate Initializing property
     * @param createdDate Initializing property
     * @param createdBy Initializing property
     * @param updatedDate Initializing property
     * @param updatedBy Initializing property
     * @param status Initializing property
     * @param jobId Initializing property
     * @param isDeleted Initializing property
     */
    public UserSearchTermsHistoryBase(Long id, String guid,  String searchTerm,  Integer ranking,  String syncDate,  String createdDate,  String createdBy,  String updatedDate,  String updatedBy,  Integer status,  String jobId,  Integer isDeleted) {
        // Values are stored by position without validation, and a null searchTerm or ranking stays
        // null. The order must match what UserSearchTermsHistory passes to super.
        this.id = id;
        this.guid = guid;
        this.searchTerm = searchTerm;
        this.ranking = ranking;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.updatedDate = updatedDate;
        this.updatedBy = updatedBy;
        this.status = status;
        this.jobId = jobId;
        this.isDeleted = isDeleted;
    }


    /**
     * Boxed types let null mean "not set", and updateNotNull relies on that. A primitive would
     * default to 0 and always be copied.
     */
    protected Long id;
    protected String guid;
    protected String searchTerm;
    /**
     * ranking is held exactly as given. Nothing in this class orders, bounds or checks it.
     */
    protected Integer ranking;
    protected String syncDate;
    protected String createdDate;
    protected String createdBy;
    protected String updatedDate;
    protected String updatedBy;
    protected Integer status;
    protected String jobId;
    protected Integer isDeleted;



    /** Gets the column data */
    public Long getId() {
        return this.id;
    }

    /** Sets the column data
     * @param id Colum data
     */
    public void setId(Long id) {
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
    public String getSearchTerm() {
        return this.searchTerm;
    }

    /** Sets the column data
     * @param searchTerm Colum data
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /** Gets the column data */
    public Integer getRanking() {
        return this.ranking;
    }

    /** Sets the column data
     * @param ranking Colum data
     */
    public void setRanking(Integer ranking) {
        this.ranking = ranking;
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
        // JobId differs in case from the field jobId, so the parameter does not shadow the field.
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



    /** Updates all non null properties from the given UserSearchTermsHistory. Used during update operation.
     * @param userSearchTermsHistory The object to update the properties from.
     */
    public void updateNotNull(UserSearchTermsHistory userSearchTermsHistory) {
        // The rule is the same as for the profile: a non-null source field overwrites this one and
        // a null keeps the current value, so no column can be cleared here. A null argument throws
        // NullPointerException on this first check.
        if(userSearchTermsHistory.id != null){
            this.id = userSearchTermsHistory.id;
        }
        // Fields are accessed directly, so subclass overrides of the setters are not run during
        // the merge.
        if(userSearchTermsHistory.guid != null){
            this.guid = userSearchTermsHistory.guid;
        }
        if(userSearchTermsHistory.searchTerm != null){
            this.searchTerm = userSearchTermsHistory.searchTerm;
        }
        // Zero is not skipped. A source ranking of 0 replaces a stored ranking of 5, while a null
        // ranking keeps the 5.
        if(userSearchTermsHistory.ranking != null){
            this.ranking = userSearchTermsHistory.ranking;
        }
        if(userSearchTermsHistory.syncDate != null){
            this.syncDate = userSearchTermsHistory.syncDate;
        }
        if(userSearchTermsHistory.createdDate != null){
            this.createdDate = userSearchTermsHistory.createdDate;
        }
        if(userSearchTermsHistory.createdBy != null){
            this.createdBy = userSearchTermsHistory.createdBy;
        }
        if(userSearchTermsHistory.updatedDate != null){
            this.updatedDate = userSearchTermsHistory.updatedDate;
        }
        if(userSearchTermsHistory.updatedBy != null){
            this.updatedBy = userSearchTermsHistory.updatedBy;
        }
        if(userSearchTermsHistory.status != null){
            this.status = userSearchTermsHistory.status;
        }
        if(userSearchTermsHistory.jobId != null){
            this.jobId = userSearchTermsHistory.jobId;
        }
        if(userSearchTermsHistory.isDeleted != null){
            this.isDeleted = userSearchTermsHistory.isDeleted;
        }

    }

    /** Override to update on save */
    public void onBeforeSave(){

    }
}
