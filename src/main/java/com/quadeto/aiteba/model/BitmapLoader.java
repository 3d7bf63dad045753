/*
 * Scales the source down, then alternates horizontal and vertical averaging passes over the pixel
 * array before writing it back.
 */
package com.quadeto.aiteba.model;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap (the profile header's background): a box blur, run three times, over a copy
 * scaled down to a quarter.
 */
public class BitmapLoader {

	public static Bitmap doBlur(Bitmap source, boolean canReuseInBitmap) {
		int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
		// The copy is mutable ARGB_8888, which setPixels needs and which fixes the four-channel
		// layout the loop unpacks.
		Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int radius = 3;
		for (int pass = 0; pass < 3; pass++) {
			pix = blurLine(pix, w, h, radius, true);
			pix = blurLine(pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static int[] blurLine(int[] in, int w, int h, int r, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so fewer pixels are averaged there. With
				// radius 3, position 0 averages positions 0 to 3, four pixels.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = in[horizontal ? line * w + k : k * w + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Each channel, alpha included, is averaged separately and then repacked.
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return out;
	}
}
