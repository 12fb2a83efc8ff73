/*
 * Process-wide singleton that passes connectivity changes on to registered NetworkStateWatcher
 * objects. onNetworkStateChanged first reports the network as available or unavailable. Then, if
 * the network reports isAvailable, it reports a type change and also notifies DNSParseManager.
 * Watchers are held in a CopyOnWriteArrayList, so one can be added or removed during a dispatch
 * without affecting the iteration in progress.
 */
package com.velralio.framework.net.util;

import android.net.NetworkInfo;

import com.velralio.framework.net.dns.DNSParseManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateDispatcher {

	private List<NetworkStateWatcher> mWatcherList = new CopyOnWriteArrayList<NetworkStateWatcher>();

	private static NetworkStateDispatcher networkStateManager;

	private NetworkStateDispatcher() {

	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized NetworkStateDispatcher getInstance() {
		if (networkStateManager == null) {
			networkStateManager = new NetworkStateDispatcher();
		}
		return networkStateManager;
	}

	public void onNetworkStateChanged(NetworkInfo activeNetInfo) {

		// A null info or any state other than CONNECTED counts as unavailable. For example, a
		// CONNECTING network gives onNetworkUnAvailable, followed by onNetworkTypeChanged if it
		// reports isAvailable.
		if (activeNetInfo != null
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			notifyNetworkAvailable(activeNetInfo);
		} else {
			notifyNetworkUnAvailable();
		}

		if (activeNetInfo != null && activeNetInfo.isAvailable())
			notifyNetworkTypeChanged(activeNetInfo, activeNetInfo.getType());
	}

	// 网络改变
	private void notifyNetworkTypeChanged(NetworkInfo activeNetInfo, int type) {
		Iterator<NetworkStateWatcher> it = mWatcherList.iterator();
		while (it.hasNext()) {
			NetworkStateWatcher watcher = it.next();
			if (watcher != null)
				watcher.onNetworkTypeChanged(activeNetInfo, type);
		}

		// DNSParseManager is told once per type change, after all watchers, even when no watchers
		// are registered.
		DNSParseManager.onNetworkChangedListener();
	}

	// 网络连接成功
	private void notifyNetworkAvailable(NetworkInfo activeNetInfo) {
		Iterator<NetworkStateWatcher> it = mWatcherList.iterator();
		while (it.hasNext()) {
			NetworkStateWatcher watcher = it.next();
			if (watcher != null)
				watcher.onNetworkAvailable(activeNetInfo);
		}
	}

	// 网络连接失败
	private void notifyNetworkUnAvailable() {
		Iterator<NetworkStateWatcher> it = mWatcherList.iterator();
		while (it.hasNext()) {
			NetworkStateWatcher watcher = it.next();
			if (watcher != null)
				watcher.onNetworkUnAvailable();
		}
	}

	/**
	 * 添加需要关注网络改变的对象
	 */
	public void addNetworkWatcher(NetworkStateWatcher watcher) {
		// Null and duplicate watchers (by equals) are ignored, so each watcher is notified once
		// per event.
		if (watcher != null && !mWatcherList.contains(watcher)) {
			mWatcherList.add(watcher);
		}
	}

	public void removeNetworkWatcher(NetworkStateWatcher watcher) {
		// Removing a watcher that is not registered does nothing.
		mWatcherList.remove(watcher);

	}

	public interface NetworkStateWatcher {

		public void onNetworkTypeChanged(NetworkInfo activeNetInfo, int type);

		public void onNetworkAvailable(NetworkInfo activeNetInfo);

		public void onNetworkUnAvailable();

	}

}
