package com.go.gl.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.gl.GLActivity;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.widget.GLAbsListView;
import com.go.gl.widget.GLBaseAdapter;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLListView;
import com.go.gl.widget.GLTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class GlViewsScratchTest {

	public static class Act extends GLActivity {
		int statusBar = -1;
		@Override
		protected void onCreate(android.os.Bundle b) {
			super.onCreate(b);
		}
		@Override
		protected void onGetStatusBarStaticHeight(int h) {
			statusBar = h;
		}
	}

	static int drawCount;

	@Test
	public void all() throws Exception {
		ActivityController<Act> c = Robolectric.buildActivity(Act.class).setup();
		Act a = c.get();
		GLContentView cv = new GLContentView(a, false);
		android.widget.FrameLayout overlay = new android.widget.FrameLayout(a);
		cv.setOverlayedViewGroup(overlay);
		a.setSurfaceView(cv, true);

		GLLinearLayout root = new GLLinearLayout(a);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		GLView top = new GLView(a) {
			@Override
			protected void onDraw(GLCanvas canvas) {
				drawCount++;
				canvas.getCanvas().drawColor(Color.RED);
			}
		};
		root.addView(top, new LinearLayout.LayoutParams(100, 50));
		GLView w1 = new GLView(a);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		lp1.topMargin = 10;
		root.addView(w1, lp1);
		GLView w2 = new GLView(a);
		root.addView(w2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));

		// xml params through carrier
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "40px")
				.addAttribute(android.R.attr.layout_height, "30px")
				.addAttribute(android.R.attr.layout_weight, "0")
				.build();
		GLView x = new GLView(a);
		root.addView(x, root.generateLayoutParams(attrs));
		assertTrue(x.getLayoutParams() instanceof LinearLayout.LayoutParams);
		assertEquals(40, x.getLayoutParams().width);

		GLRelativeLayout rel = new GLRelativeLayout(a);
		root.addView(rel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
		GLView r1 = new GLView(a);
		r1.setId(11);
		GLRelativeLayout.LayoutParams rp1 = new GLRelativeLayout.LayoutParams(60, 40);
		rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp1.addRule(RelativeLayout.CENTER_VERTICAL);
		rel.addView(r1, rp1);
		GLView r2 = new GLView(a);
		GLRelativeLayout.LayoutParams rp2 = new GLRelativeLayout.LayoutParams(30, 20);
		rp2.addRule(RelativeLayout.LEFT_OF, 11);
		rp2.addRule(RelativeLayout.BELOW, 11);
		rp2.rightMargin = 5;
		rel.addView(r2, rp2);
		AttributeSet rattrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "wrap_content")
				.addAttribute(android.R.attr.layout_height, "wrap_content")
				.addAttribute(android.R.attr.layout_centerInParent, "true")
				.build();
		GLTextView tv = new GLTextView(a);
		tv.setText("Hello");
		rel.addView(tv, rel.generateLayoutParams(rattrs));
		assertTrue(tv.getLayoutParams() instanceof GLRelativeLayout.LayoutParams);

		GLImageView iv = new GLImageView(a);
		iv.setImageDrawable(new ColorDrawable(Color.BLUE));
		root.addView(iv, new LinearLayout.LayoutParams(20, 20));

		cv.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		int H = cv.getHeight();
		System.out.println("cv " + cv.getWidth() + "x" + H + " root " + root.getWidth() + "x" + root.getHeight());
		System.out.println("top " + top.getLeft() + "," + top.getTop() + " w1 " + w1.getTop() + "-" + w1.getBottom() + " w2 " + w2.getTop() + "-" + w2.getBottom());
		System.out.println("x " + x.getLeft() + "," + x.getTop() + " rel " + rel.getTop() + " " + rel.getWidth() + "x" + rel.getHeight());
		System.out.println("r1 " + r1.getLeft() + "," + r1.getTop() + " r2 " + r2.getLeft() + "," + r2.getTop() + " tv " + tv.getLeft() + "," + tv.getTop() + " " + tv.getWidth() + "x" + tv.getHeight());
		System.out.println("iv " + iv.getLeft() + "," + iv.getTop());
		System.out.println("statusBar " + a.statusBar + " drawCount " + drawCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("after frame drawCount " + drawCount);
		int before = drawCount;
		top.invalidate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("after invalidate drawCount " + drawCount + " (before " + before + ")");
		before = drawCount;
		Thread t = new Thread(() -> { top.invalidate(); iv.setImageDrawable(new ColorDrawable(Color.GREEN)); });
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("after offthread invalidate drawCount " + drawCount + " (before " + before + ")");

		// screenshot
		View decor = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(shot));
		int[] loc = new int[2];
		top.getLocationInWindow(loc);
		System.out.println("pixel at top " + Integer.toHexString(shot.getPixel(loc[0] + 5, loc[1] + 5)));
		iv.getLocationInWindow(loc);
		System.out.println("pixel at iv " + Integer.toHexString(shot.getPixel(loc[0] + 5, loc[1] + 5)));
		java.io.FileOutputStream fo = new java.io.FileOutputStream("/tmp/tb/glv/shot.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, fo);
		fo.close();

		// capture
		final Bitmap[] cap = new Bitmap[1];
		root.saveDrawingCacheToBitmap(null, b -> cap[0] = b);
		System.out.println("capture " + cap[0].getWidth() + "x" + cap[0].getHeight());

		// list
		GLListView list = new GLListView(a, null);
		GLView header = new GLView(a);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		list.addHeaderView(header);
		final List<String> removed = new ArrayList<>();
		GLBaseAdapter ad = new GLBaseAdapter() {
			int n = 20;
			public int getCount() { return n; }
			public Object getItem(int p) { return p; }
			public long getItemId(int p) { return p; }
			public GLView getView(int p, GLView cvv, GLViewGroup parent) {
				GLTextView t = new GLTextView(a);
				t.setText("row " + p);
				t.setLayoutParams(new GLAbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return t;
			}
		};
		final int[] scrolled = new int[3];
		list.setOnScrollListener(new GLAbsListView.OnScrollListener() {
			public void onScrollStateChanged(GLAbsListView v, int s) { scrolled[0] = s; }
			public void onScroll(GLAbsListView v, int f, int vis, int tot) { scrolled[1] = f; scrolled[2] = tot; }
		});
		list.setAdapter(ad);
		root.removeAllViews();
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("list " + list.getHeight() + " children " + list.getChildCount() + " row1 top " + list.getChildAt(1).getTop() + " header " + header.getTop());
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
		System.out.println("after drag header top " + header.getTop() + " first " + scrolled[1] + " total " + scrolled[2] + " state " + scrolled[0]);
		ad.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("after notify children " + list.getChildCount() + " header " + header.getTop());
		c.pause().stop().destroy();
	}
}
