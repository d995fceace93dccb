/*
 * Process-wide singleton that keeps open activities in a stack, newest on top. Callers add and
 * remove entries. finishActivity(Class) collects its matches first and then finishes each one, and
 * getActivity searches from the top down.
 */
package com.obveria.oto.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open screens: each base activity adds itself when created and leaves when
 * destroyed, so others can find or close a screen by its class.
 */
public class AppManager {

	/**
	 * Created lazily; getAppManager is synchronized, so two threads cannot create two instances.
	 */
	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** Puts activity on top of the stack. */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Takes activity off the stack and finishes it if it is not finishing yet. */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Removal uses equals, which for activities is object identity. Removing an activity that
		// is not in the stack does nothing.
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every open activity of class cls. */
	public void finishActivity(Class<?> cls) {
		// Matches are collected first because finishActivity removes from the stack, and removing
		// while iterating would throw ConcurrentModificationException.
		List<Activity> found = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			// Only an exact class match counts; subclasses of cls are not found.
			if (activity.getClass().equals(cls)) {
				found.add(activity);
			}
		}
		for (Activity activity : found) {
			finishActivity(activity);
		}
	}

	/** The topmost open activity of class cls, or null. */
	public Activity getActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}
}
