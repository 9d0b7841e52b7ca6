package com.alrelor.GoMeals.userdb;

/** Entity class for better usability with UserSetting */
public class UserSetting extends UserSettingBase {
    /** Initializes a new instance of the UserSetting class. */
    public UserSetting() {
    }

    /** Initializes a new instance of the UserSetting class.
     * @param id Initializing property
     */
    public UserSetting(Long id) {
        // Only the id is passed on to the base constructor.
        super(id);
    }

    /** Initializes a new instance of the UserSetting class.
     * @param id Initializing property
     * @param guid Initializing property
     * @param key Initializing property
     * @param value Initializing property
     * @param syncDate Initializing property
     * @param createdDate Initializing property
     * @param createdBy Initializing property
     * @param updatedDate Initializing property
     * @param updatedBy Initializing property
     * @param status Initializing property
     * @param jobId Initializing property
     * @param isDeleted Initializing property
     * @param isEncrypted Initializing property
     */
    public UserSetting(Long id, String guid,  String key,  String value,  String syncDate,  String createdDate,  String createdBy,  String updatedDate,  String updatedBy,  Integer status,  String jobId,  Integer isDeleted,  Integer isEncrypted) {
        // All thirteen values are passed on by position, with isEncrypted last after isDeleted.
        // key and value are adjacent Strings, so swapping them compiles but stores each in the
        // other's column.
        super(id,guid,key,value,syncDate,createdDate,createdBy,updatedDate,updatedBy,status,jobId,isDeleted,isEncrypted);
    }


}
