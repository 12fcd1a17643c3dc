/*
 * Keeps one static stack of activities that callers push with addActivity and pop with
 * removeActivity or removeCurrentActivity. The last element counts as the current activity. The
 * finish methods only call finish() and never remove entries, so the stack stays accurate only if
 * finishing activities also call removeActivity. The file also holds small helpers that blank an
 * activity, clear several views, lists or RecyclerView adapters at once, and end the process.
 */
package net.quamebex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;
import java.util.Stack;

import net.quamebex.base.R;

public class ActivityUtils {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		if (activityStack != null && activity != null) {
			activityStack.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		// remove drops the first entry equal to activity and is a no-op if it is absent.
		if (activityStack.size() == 0 || activity == null) {
			return;
		}
		activityStack.remove(activity);
	}

	public static void removeCurrentActivity() {
		if (activityStack.size() != 0) {
			int index = activityStack.size() - 1;
			// Pops the top entry without finishing that activity.
			activityStack.remove(index);
		}
	}

	public static Activity getCurrentActivity() {
		if (activityStack.size() != 0) {
			return activityStack.lastElement();
		}
		return null;
	}

	public static void finishCurrentActivity() {
		if (activityStack.size() != 0) {
			activityStack.lastElement().finish();
		}
	}

	public static void finishActivity(Activity activity) {
		if (activityStack.size() == 0) {
			return;
		}
		if (activity == null) {
			return;
		}
		// search returns a 1-based distance from the top, or -1 when the activity is not in the
		// stack; only membership is used here.
		int state = activityStack.search(activity);
		if (state != -1) {
			activity.finish();
		}
	}

	public static void finishActivity(Class<?> cls) {
		// Iteration runs from the bottom, so only the oldest matching instance is finished.
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				break;
			}
		}
	}

	public static void finishAllActivity() {
		// Iterates over a copy so that removeActivity calls made while finishing cannot alter the
		// collection being looped over.
		Stack<Activity> activityStackTemp = new Stack<Activity>();
		activityStackTemp.addAll(activityStack);
		for (Activity activity : activityStackTemp) {
			activity.finish();
		}
	}

	public static void finishAllActivityExcept(Class<?> cls) {
		Stack<Activity> activityStackTemp = new Stack<Activity>();
		activityStackTemp.addAll(activityStack);
		for (Activity activity : activityStackTemp) {
			// getActivity returns the first instance of cls, so for a stack [A1, B, A2] with cls
			// A, A1 is kept while B and A2 are finished.
			if (activity != getActivity(cls)) {
				activity.finish();
			}
		}
	}

	public static Activity getActivity(Class<?> cls) {
		if (activityStack != null)
			for (Activity activity : activityStack) {
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		return null;
	}

	public static void appExit(Context context) {
		try {
			finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			Log.i("AppManager", e.getMessage());
		}
	}


	/**
	 * 加载一个显示的没有内容的View
	 */
	public static void setContentViewNull(Activity activity) {
		// Inflated with a null parent, so the root element's layout attributes are not resolved
		// against any container.
		activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.view_null, null));
	}

	/**
	 * 批量清除layout内的view、可清除多个
	 */
	public static void clearViewGroups(ViewGroup... viewGroups) {
		// Null arguments are skipped, and a call with no arguments does nothing.
		for (ViewGroup viewGroup : viewGroups)
			if (viewGroup != null)
				viewGroup.removeAllViews();
	}

	/**
	 * 批量清除list、可清除多个
	 */
	public static void clearList(List... mList) {
		for (List list : mList)
			if (list != null)
				list.clear();
	}

	/**
	 * 批量清除RecyclerView的adapter
	 */
	public static void clearRecycleView(RecyclerView... recyclerViews) {
		for (RecyclerView recyclerView : recyclerViews)
			if (recyclerView != null)
				recyclerView.setAdapter(null);
	}
}
