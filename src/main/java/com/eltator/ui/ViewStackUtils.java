/*
 * Looks up entries of a ViewStack by tag with a linear scan.
 */
package com.eltator.ui;

public class ViewStackUtils {

    public static <T> ViewStack.ViewStackEntry<T> findStackEntry(ViewStack stack, String tag) {
        int index = indexOfStackEntry(stack, tag);
        if (index != -1) {
            return stack.getEntry(index);
        }
        return null;
    }

    public static <T> int indexOfStackEntry(ViewStack stack, String tag) {
        // Scans from index 0 up to and including the top index, so the lowest matching entry wins;
        // entries with a null tag are skipped, and -1 means no match.
        for (int i = 0, count = stack.getTopIndex(); i <= count; i++) {
            ViewStack.ViewStackEntry entry = stack.getEntry(i);
            if (entry.getTag() != null && entry.getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean isValidIndex(ViewStack stack, int index) {
        return false;
    }
}
