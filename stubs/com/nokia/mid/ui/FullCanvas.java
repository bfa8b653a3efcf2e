package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which no registry serves. The game calls
 * nothing of its own on it, so it is a plain Canvas.
 */
public abstract class FullCanvas extends Canvas {
}
