/*
 * Holds a pair of Long values, the row id and the exercise id, with the usual three constructors
 * and accessors. updateNotNull merges another ExerciseTimeID into it, copying only the values that
 * are set.
 */
package com.alrelor.GoMeals.gomealsdb;

import com.norvotro.itskit.ITSEntity;

/**
 * Holds an exercise time lookup row: its id and the exercise id.
 */
public abstract class ExerciseTimeIDBase extends ITSEntity
{
    protected Long id;
    protected Long exerciseId;

    public ExerciseTimeIDBase() {
    }

    public ExerciseTimeIDBase(Long id) {
        this.id = id;
    }

    /**
     * Both arguments are stored as given, so passing null leaves the field unset.
     */
    public ExerciseTimeIDBase(Long id, Long exerciseId) {
        this.id = id;
        this.exerciseId = exerciseId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExerciseId() {
        return this.exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * It is empty here, so it changes nothing before a save.
     */
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this object; a null never clears a value.
     */
    public void updateNotNull(ExerciseTimeID entity) {
        // Example: merging an entity with id null and exerciseId 7 keeps this id and sets
        // exerciseId to 7.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.exerciseId != null) {
            this.exerciseId = entity.exerciseId;
        }
    }
}
