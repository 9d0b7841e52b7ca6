package com.alrelor.GoMeals.gomealsdb;

/**
 * Constructors forward to ExerciseTimeIDBase; id and exerciseId are separate Longs.
 */
public class ExerciseTimeID extends ExerciseTimeIDBase
{
    public ExerciseTimeID() {
    }

    public ExerciseTimeID(Long id) {
        super(id);
    }

    public ExerciseTimeID(Long id, Long exerciseId) {
        super(id, exerciseId);
    }
}
