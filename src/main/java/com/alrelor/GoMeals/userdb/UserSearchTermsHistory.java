package com.alrelor.GoMeals.userdb;

/** Entity class for better usability with UserSearchTermsHistory */
public class UserSearchTermsHistory extends UserSearchTermsHistoryBase {
    /** Initializes a new instance of the UserSearchTermsHistory class. */
    public UserSearchTermsHistory() {
    }

    /** Initializes a new instance of the UserSearchTermsHistory class.
     * @param id Initializing property
     */
    public UserSearchTermsHistory(Long id) {
        // Only the id is passed on, and all other columns remain null.
        super(id);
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
    public UserSearchTermsHistory(Long id, String guid,  String searchTerm,  Integer ranking,  String syncDate,  String createdDate,  String createdBy,  String updatedDate,  String updatedBy,  Integer status,  String jobId,  Integer isDeleted) {
        // All twelve values go to the base constructor in declaration order, and that order must
        // match the base signature. Several neighbouring parameters are Strings, so a swap would
        // still compile.
        super(id,guid,searchTerm,ranking,syncDate,createdDate,createdBy,updatedDate,updatedBy,status,jobId,isDeleted);
    }


}
