/*
 * Concrete entity for a user profile with goals, limits, personal details, sync settings and
 * glucose thresholds; each constructor forwards to UserProfileBase without adding state.
 */
package com.alrelor.GoMeals.userdb;

public class UserProfile
        extends UserProfileBase {

    public UserProfile() {
    }

    public UserProfile(Long id) {
        super(id);
    }

    /**
     * Forwards all 41 arguments by position. Most of the glucose thresholds are consecutive
     * Strings, and the goals are consecutive Integers, so a swapped pair compiles silently and
     * lands in the wrong field.
     */
    public UserProfile(Long id, String guid, String name, Integer weight, Integer calorieLimit, Integer carbGoal, Integer fatGoal, Integer proteinGoal, Integer burnTarget, Integer activityDuration, Integer BGLowerLimit, Integer BGUpperLimit, String firstName, String lastName, String dob, String systemUserId, String syncAccessToken, Integer syncOverNetwork, Integer syncInterval, String BGBedTime, String BGNightHigh, String BGNightLow, String BGPostBreakfast, String BGPostDinner, String BGPostLunch, String BGPostMealLow, String BGPreBreakfast, String BGPreDinner, String BGPreLunch, String BGPreMealLow, String hyperLimit, String hypoLimit, Integer height, String syncDate, String createdDate, String createdBy, String updatedDate, String updatedBy, Integer status, String jobId, Integer isDeleted) {
        super(id, guid, name, weight, calorieLimit, carbGoal, fatGoal, proteinGoal, burnTarget, activityDuration, BGLowerLimit, BGUpperLimit, firstName, lastName, dob, systemUserId, syncAccessToken, syncOverNetwork, syncInterval, BGBedTime, BGNightHigh, BGNightLow, BGPostBreakfast, BGPostDinner, BGPostLunch, BGPostMealLow, BGPreBreakfast, BGPreDinner, BGPreLunch, BGPreMealLow, hyperLimit, hypoLimit, height, syncDate, createdDate, createdBy, updatedDate, updatedBy, status, jobId, isDeleted);
    }
}
