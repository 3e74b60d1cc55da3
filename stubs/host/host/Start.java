package host;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnetor.game.AndroidLauncher;
import com.oblara.engine.scene.Scene;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.LabelWidget;
import com.zendelin.sudo.display.SpriteRenderable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android starts it (AndroidLauncher, under Robolectric), runs the engine's
 * frames for two seconds, and prints what the screen then holds. Run it with
 * {@code mvn -q -B test -Dtest=Start}.
 */
@RunWith( RobolectricTestRunner.class )
public class Start {

	@Test
	public void start() {
		Host<AndroidLauncher> host = Host.start( AndroidLauncher.class );
		host.frames.run( 2000 );
		Object sudo = Peek.field( null, Sudo.class, "instance" );
		Scene screen = Peek.field( sudo, Sudo.class, "screen" );
		DisplayContainer content = screen.getContent();
		System.out.println( "Screen: " + screen.getClass().getSimpleName() + ", " + content.getChildCount() + " actors:" );
		for ( int i = 0; i < content.getChildCount(); i++ ) {
			Actor actor = content.getChild( i );
			String text = "";
			if ( actor instanceof LabelWidget ) {
				text = " \"" + Peek.field( actor, LabelWidget.class, "text" ) + "\"";
			} else if ( actor instanceof SpriteRenderable ) {
				Object region = Peek.field( actor, SpriteRenderable.class, "region" );
				text = region instanceof TextureAtlas.AtlasRegion ? " " + ( ( TextureAtlas.AtlasRegion ) region ).name : "";
			}
			System.out.printf( "  %s%s at (%.0f, %.0f), %.0f x %.0f%n", actor.getClass().getSimpleName(), text,
					actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight() );
		}
	}
}
