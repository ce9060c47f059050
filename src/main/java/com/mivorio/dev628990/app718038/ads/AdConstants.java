package com.mivorio.dev628990.app718038.ads;

public final class AdConstants {
	/** Banner placement of the photo viewers. */
	public static final String CONTENT = "content";
}
