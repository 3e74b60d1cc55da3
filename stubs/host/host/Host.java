package host;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device that runs the program under Robolectric: media for the sound files
 * (Robolectric's MediaPlayer plays only sources it has media info for), the activity started as
 * Android starts it, and the GL thread's frames.
 */
public class Host<T extends Activity> {
	/** Length of every sound file, in ms (the assets are short silent sounds). */
	static final int SOUND_MILLIS = 1000;

	public final ActivityController<T> controller;
	public final T activity;
	public final FrameDriver frames;

	private Host( ActivityController<T> controller ) {
		this.controller = controller;
		this.activity = controller.get();
		this.frames = new FrameDriver();
	}

	public static <T extends Activity> Host<T> start( Class<T> activityClass ) {
		ShadowMediaPlayer.setMediaInfoProvider( dataSource -> new ShadowMediaPlayer.MediaInfo( SOUND_MILLIS, 0 ) );
		return new Host<T>( Robolectric.buildActivity( activityClass ).setup() );
	}
}
