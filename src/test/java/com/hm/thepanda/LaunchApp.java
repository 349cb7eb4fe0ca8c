/*
 * Starts the app and walks the decor view tree, printing every shown, non-empty text. It then
 * draws the screen into an ARGB bitmap and saves it as a PNG under target. Native graphics mode is
 * what makes draw and compress produce real pixels.
 */
package com.hm.thepanda;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=LaunchApp` launches the app in its host (Robolectric), prints the
 * screen it opens and writes a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		MainActivity main = startApp();
		View screen = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(screen, texts);
		System.out.println("Started " + main.getClass().getName() + " (server " + System.getProperty("homeapi.host")
				+ ")\nScreen texts:" + texts);
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: target/screen.png");
	}

	private static void collect(View v, StringBuilder texts) {
		// A hidden view is skipped together with its whole subtree, so only what the user would
		// see is printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
