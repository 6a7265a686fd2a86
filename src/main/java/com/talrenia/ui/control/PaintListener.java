package com.talrenia.ui.control;

/**
 * Listens to the paint of a form, after the form's own paint. dispatch gets the sender and the
 * event.
 */
public interface PaintListener extends Handler {
}
