package com.syleto.king.cobra.wallpapers.hd;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that sets how this app decodes images.
 */
public class GlideConfiguration implements GlideModule {
	@Override
	public final void a(final GlideBuilder builder) {
		// Prefer the ARGB_8888 format when decoding images.
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
