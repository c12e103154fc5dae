/*
 * Holds an exercise's name, image paths and length. The two constructors fill different fields:
 * one sets name, large image path and length and leaves the small path null. The other sets name
 * and both paths and leaves length at 0. Setters can change any field later.
 */
package com.valdara.dailyexercise.helper;

public class Exercise {
    private  String exerciseName,exerciseLargeImagePath;
    private  int exerciseLength;
    private String exerciseSmallImagePath;

    /**
     * eImagePath is stored as the large image path; the small path stays null.
     */
    public Exercise(String eName, String eImagePath, int eLength){
        this.exerciseName = eName;
        this.exerciseLargeImagePath = eImagePath;
        this.exerciseLength = eLength;
    }

    /**
     * The length is not set here, so getExerciseLength returns 0 unless setExerciseLength is
     * called.
     */
    public Exercise(String eName, String eSmallImagePath, String eLargeImagePath){
        this.exerciseName = eName;
        this.exerciseSmallImagePath = eSmallImagePath;
        this.exerciseLargeImagePath = eLargeImagePath;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getExerciseLength() {
        return exerciseLength;
    }

    public void setExerciseLength(int exerciseLength) {
        this.exerciseLength = exerciseLength;
    }

    public String getExerciseSmallImagePath() {
        return exerciseSmallImagePath;
    }

    public void setExerciseSmallImagePath(String exerciseSmallImagePath) {
        this.exerciseSmallImagePath = exerciseSmallImagePath;
    }

    public String getExerciseLargeImagePath() {
        return exerciseLargeImagePath;
    }

    public void setExerciseLargeImagePath(String exerciseLargeImagePath) {
        this.exerciseLargeImagePath = exerciseLargeImagePath;
    }
}
