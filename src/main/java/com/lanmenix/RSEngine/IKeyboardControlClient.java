/*
 * Gives the keyboard provider access to the game's view.
 */
package com.lanmenix.RSEngine;

import android.view.View;

/**
 * Keyboard provider of the native engine, registered through NativeInterface.setKeyboardProvider.
 */
public interface IKeyboardControlClient
{
	View getGameView();
}
