/*
 * Checks the app's two Glide targets directly, without any screen. ColorMatrixImageTarget is
 * loaded with a real asset thumbnail, and the test then reaches by reflection into the squared
 * drawable it shows to read back the bitmap config and colour filter. It is also driven with a
 * hand-made animated drawable to follow the start and stop calls. ClearingTarget is checked to
 * keep the request Glide gives it even though it refuses to give a size. Glide is torn down after
 * each test so every test gets a fresh singleton.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlideTargetsTest {
    /**
     * An asset URI that Glide can load without network or storage access.
     */
    private static final Uri THUMBNAIL = Uri.parse("file:///android_asset/Gallery67402/gallery_0/thumb_0.jpg");

    @After
    public void tearDownGlide() {
        // Glide 3 keeps a static singleton bound to the first test's application.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** The decoded image inside the squaring wrappers (the target squares it, and so does Glide's own target). */
    private static GlideBitmapDrawable unwrap(Drawable shown) {
        // Loops rather than unwrapping once because the shown drawable can be squared more than
        // once; the final cast throws if the innermost drawable is not a Glide bitmap.
        while (shown instanceof SquaringDrawable) {
            shown = ReflectionHelpers.getField(shown, "wrapped");
        }
        return (GlideBitmapDrawable) shown;
    }

    private static Paint paintOf(Drawable shown) {
        // The colour filter is set on the paint held in the bitmap drawable's shared state, so
        // that paint is read by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(unwrap(shown), "state"), "paint");
    }

    private static float[] filterOf(Drawable shown) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paintOf(shown).getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void colorMatrixTargetShowsTheSquaredFilteredImageDecodedAsArgb8888() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // Giving the view a fixed 60 by 60 size and layout lets Glide measure the target and start
        // the load.
        view.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
        view.layout(0, 0, 60, 60);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 makes a greyscale matrix, a value that can be recognised afterwards in the
        // filter.
        grey.setSaturation(0);
        // dontAnimate keeps Glide from wrapping the result in a cross-fade, so the view's drawable
        // is the squared image itself.
        ColorMatrixImageTarget target = Glide.with(app).load(THUMBNAIL).dontAnimate().into(new ColorMatrixImageTarget(view, grey));

        long deadline = System.currentTimeMillis() + 10_000;
        // Polls the main looper for up to 10 seconds until the decoded, squared drawable has been
        // delivered to the view.
        while (!(view.getDrawable() instanceof SquaringDrawable) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable shown = view.getDrawable();
        assertTrue("no squared image within 10 s: " + shown, shown instanceof SquaringDrawable);
        assertEquals(Bitmap.Config.ARGB_8888, unwrap(shown).getBitmap().getConfig());
        // A delta of 0 requires the filter to hold exactly the matrix that was given to the
        // target.
        assertArrayEquals(grey.getArray(), filterOf(shown), 0f);

        // Each colour row negates its own channel and adds 255, so 0 becomes 255, while the alpha
        // row passes alpha through unchanged.
        ColorMatrix inverted = new ColorMatrix(new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        target.setColorMatrix(inverted);
        // Changing the matrix must update the drawable already shown, without a new load.
        assertArrayEquals(inverted.getArray(), filterOf(view.getDrawable()), 0f);
    }

    /** An animated drawable that records what the target asks of it. */
    private static final class RecordingDrawable extends GlideDrawable {
        boolean running;

        /**
         * Reporting isAnimated as true is what leads the target to start and stop this drawable.
         */
        @Override public boolean isAnimated() { return true; }
        @Override public void setLoopCount(int loopCount) { }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    @Test
    public void colorMatrixTargetStopsAndRestartsTheShownDrawable() {
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(new ImageView(RuntimeEnvironment.getApplication()), null);
        RecordingDrawable drawable = new RecordingDrawable();
        // Receiving an animated resource starts it at once.
        target.onResourceReady(drawable, null);
        assertTrue(drawable.running);
        // The lifecycle callbacks must stop the running drawable and then restart it.
        target.onStop();
        assertFalse(drawable.running);
        target.onStart();
        assertTrue(drawable.running);
    }

    @Test
    public void clearingTargetKeepsItsRequestAndFailsWhenAskedForASize() {
        RequestHolder holder = new RequestHolder();
        try {
            // The IllegalArgumentException is expected to come from ClearingTarget when Glide asks
            // for a size; Glide has already handed the target its request by then, and the holder
            // must still have it.
            Glide.with(RuntimeEnvironment.getApplication()).load(THUMBNAIL).into(new ClearingTarget<>(holder));
            fail("the load asked for a size and went on");
        } catch (IllegalArgumentException expected) {
            assertNotNull(holder.getRequest());
        }
    }
}
