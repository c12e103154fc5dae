/*
 * Steps through an exercise array in order, wrapping at the end, and can shuffle the array in
 * place. The array is kept by reference, so a shuffle also changes the caller's array.
 */
package com.valdara.dailyexercise.helper;

import java.util.Random;

public class FitnessExercise {
    /**
     * Starts at -1 so the first nextExercise returns element 0.
     */
    private int index = -1;
    private Random random = new Random();
    private Exercise exercises[] = null;

    public FitnessExercise(Exercise[] array) {
        this.exercises = array;
    }

    public Exercise nextExercise() {
        this.index++;
        // With three exercises the indexes run 0, 1, 2, 0. For an empty array this resets to 0,
        // and exercises[0] then throws.
        if (this.index == this.exercises.length)
            this.index = 0;
        return exercises[this.index];
    }

    public int nbrOfExercises() {
        return this.exercises.length;
    }

    public void randomize() {
        int index;
        Exercise temp;
        // Fisher–Yates shuffle: from the last slot down, each slot i swaps with a random slot from
        // 0 to i. index is not reset, so nextExercise continues from its current position in the
        // new order.
        for (int i = this.exercises.length - 1; i > 0; i--) {
            index = this.random.nextInt(i + 1);
            temp = this.exercises[i];
            this.exercises[i] = this.exercises[index];
            this.exercises[index] = temp;
        }
    }
}
