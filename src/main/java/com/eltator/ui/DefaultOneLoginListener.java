/*
 * Adds nothing to AbstractTwOneLoginListener, giving a concrete class with only the inherited
 * behaviour.
 */
package com.eltator.ui;

import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;

public class DefaultOneLoginListener extends AbstractTwOneLoginListener {



}
