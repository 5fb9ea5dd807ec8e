// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable), whose native decoder cannot
// load here: decodes the GIF resource with the platform's ImageDecoder and animates it when it can.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(decode(res, id));
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}

	private static Drawable decode(Resources res, int id) throws IOException {
		res.getResourceName(id); // throws NotFoundException for an unknown id
		return ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id));
	}
}
