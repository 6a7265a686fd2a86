package com.talrenia.core.event;

/**
 * An event handed to Application.onEvent.
 */
public class EventData {
}
