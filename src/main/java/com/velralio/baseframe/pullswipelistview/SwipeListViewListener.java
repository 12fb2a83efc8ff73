/*
 * Callbacks for a swipe list view: row opening and closing with direction, front and back clicks,
 * movement, dismissal, reaching either list end, choice mode changes, and a per-row swipe mode
 * returned by onChangeSwipeMode.
 */
package com.velralio.baseframe.pullswipelistview;

public interface SwipeListViewListener {

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onFirstListItem();
	
	void onLastListItem();

	void onDismiss(int[] reverseSortedPositions);

	int onChangeSwipeMode(int position);

	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();
}
