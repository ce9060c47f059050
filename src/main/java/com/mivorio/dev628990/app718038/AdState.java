package com.mivorio.dev628990.app718038;

/** When the interstitial flow runs its pending action. */
public final class AdState {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_REQUEST = 1;
	public static final int ON_SHOWN = 2;
	public static final int ON_SHOWN_OR_DISMISSED = 3;
}
