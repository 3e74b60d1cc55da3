package host;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.zendelin.sudo.Sudo;

/**
 * Stand-in for libGDX's GL thread (AndroidGraphics as GLSurfaceView's renderer, which needs EGL):
 * on the calling thread it gives libGDX the GL20 stand-in, creates the engine's listener at a
 * phone's size, and then runs its frames as AndroidGraphics.onDrawFrame does (input events first,
 * so that keys reach the engine, then render), and pauses and resumes it when asked.
 */
public class FrameDriver {
	/** The phone's screen, in pixels. */
	public static final int WIDTH = 720, HEIGHT = 1280;

	private final ApplicationListener listener;

	public FrameDriver() {
		Gdx.gl = Gdx.gl20 = new HostGL20();
		listener = Sudo.getHook().getListener();
		listener.create();
		listener.resize( WIDTH, HEIGHT );
	}

	public void frame() {
		( ( AndroidInput ) Gdx.input ).processEvents();
		listener.render();
	}

	/** Runs frames for the given time, one every 16 ms. */
	public void run( long millis ) {
		long end = System.currentTimeMillis() + millis;
		do {
			frame();
			try {
				Thread.sleep( 16 );
			} catch ( InterruptedException e ) {
				throw new RuntimeException( e );
			}
		} while ( System.currentTimeMillis() < end );
	}

	public void pause() {
		listener.pause();
	}

	public void resume() {
		listener.resume();
	}
}
