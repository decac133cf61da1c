package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bridenia.ui.fragment.YuebingFragment;
import com.bridenia.ui.fragment.YuegongFragment;
import com.bridenia.ui.fragment.YueyouFragment;
import com.bridenia.ui.fragment.ZhusuFragment;
import com.pelvoro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: opens the launcher activity as Android does, prints the texts on its screen and writes
 * target/start.png. `mvn test -Dtest=StartTest` runs it alone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void mainScreenOpensWithJobListAndFourTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		ListView jobs = main.findViewById(R.id.lv_yuegong);
		waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 0);
		View root = main.getWindow().getDecorView();
		for (String text : visibleTexts(root)) {
			System.out.println(text);
		}
		screenshot(root, new File("target/start.png"));
		assertTrue(visibleTexts(root).contains("厂区保安"));

		int[] icons = { R.id.tab_rb_1, R.id.fl_yueyou, R.id.tab_rb_3, R.id.tab_rb_4 };
		Class<?>[] tabs = { YuegongFragment.class, YueyouFragment.class, YuebingFragment.class, ZhusuFragment.class };
		for (int i = icons.length - 1; i >= 0; i--) {
			main.findViewById(icons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		}
	}

	static void screenshot(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
