/*
 * Sets Glide to prefer the full-colour ARGB_8888 decode format through its module hook; Glide
 * calls applyOptions while building its shared instance.
 */
package com.syleto.king.cobra.wallpapers.hd;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
	@Override
	public final void applyOptions(final Context context, final GlideBuilder builder) {
		// Prefer the ARGB_8888 format when decoding images.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	/**
	 * Left empty, so Glide keeps its default loaders and decoders.
	 */
	@Override
	public final void registerComponents(final Context context, final Glide glide) {
	}
}
