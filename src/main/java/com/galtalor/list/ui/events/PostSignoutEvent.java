package com.galtalor.list.ui.events;

/**
 * Event indicating that the SignInController finished and is postSignout()
 */
public class PostSignoutEvent {
}
