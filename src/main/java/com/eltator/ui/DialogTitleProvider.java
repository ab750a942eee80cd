/*
 * Single-method contract for supplying a dialog title string.
 */
package com.eltator.ui;

public interface DialogTitleProvider {
    /**
     * get title
     */
    String getTitle();
}
