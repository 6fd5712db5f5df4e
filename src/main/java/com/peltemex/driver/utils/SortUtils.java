/*
 * Sorts int arrays with insertion sort.
 */
package com.peltemex.driver.utils;

public class SortUtils {


    /**
     * 插入排序（原地升序排序）
     */
    public static int[] insertSort(int[] input) {
        // Mutates and returns the same array; [3,1,2] becomes [1,2,3], and the strict < keeps
        // equal values in place.
        for (int i = 1; i < input.length; i++) {
            int insertVal = input[i];
            int index = i - 1;
            while (index >= 0 && insertVal < input[index]) {
                input[index + 1] = input[index];
                index--;
            }
            input[index + 1] = insertVal;
        }
        return input;
    }
}
