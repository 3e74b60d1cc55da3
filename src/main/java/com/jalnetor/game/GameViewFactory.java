package com.jalnetor.game;

import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

/**
 * Utility class that provides a suitable GL View
 * for the Sudo App
 */
public class GameViewFactory {

    /**
     * Creates a suitable View instance for the given config and application
     */
    public static View createView( SudoConfig config, Application app ) {
        // Make sure the engine instance is configured
        Sudo.EngineHook h = Sudo.getHook();
        // The backend must be set before createInstance, and the instance must exist before the
        // view is built.
        h.setBackend( Sudo.BackendType.ANDROID );
        h.createInstance( config );

        AndroidApplicationConfiguration aconf = new AndroidApplicationConfiguration();
        aconf.stencil = config.depthBits;
        aconf.depth = config.samples;

        // Cast the application to an Android Application
        AndroidApplication aapp = ( AndroidApplication ) app;
        // app must actually be an AndroidApplication, otherwise the cast above throws
        // ClassCastException.
        View view = aapp.initializeForView( h.getListener(), aconf );
        app.getGraphics().setContinuousRendering( config.continuous );
        h.setGraphics( app.getGraphics() );
        h.setContinuous( config.continuous );

        // Input is attached last, after graphics and the continuous flag have been handed to the
        // hook.
        h.attachInput( config );

        // Return the view
        return view;
    }
}
