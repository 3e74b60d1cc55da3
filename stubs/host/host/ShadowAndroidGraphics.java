package host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GLES 2 check in libGDX's AndroidGraphics: Robolectric has no EGL to ask,
 * and the device this stands for has GLES 2.
 */
@Implements( AndroidGraphics.class )
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
