package host;

import java.lang.reflect.Field;

/**
 * Reads a private field, for a host that reports what the program holds where the program has no
 * getter for it.
 */
public class Peek {

	@SuppressWarnings( "unchecked" )
	public static <T> T field( Object owner, Class<?> declaring, String name ) {
		try {
			Field field = declaring.getDeclaredField( name );
			field.setAccessible( true );
			return ( T ) field.get( owner );
		} catch ( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}
}
