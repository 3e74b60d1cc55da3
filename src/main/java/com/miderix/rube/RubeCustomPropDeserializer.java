/*
 * Turns the JSON array of custom properties into a map from name to value, where each entry must
 * carry a name plus one typed value key.
 */
package com.miderix.rube;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class RubeCustomPropDeserializer implements JsonDeserializer<RubeBodyData.CustomHashMap>
{

	@Override
	public RubeBodyData.CustomHashMap deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		
		JsonArray arr = (JsonArray) json;
		// Stays null until a supported entry arrives, so an empty array returns null rather than
		// an empty map.
		RubeBodyData.CustomHashMap props = null;
		
		for (int i = 0, n = arr.size(); i < n; i++) {
			JsonObject el = (JsonObject) arr.get(i);
			String name = el.get("name").getAsString();
			// Keys are checked in the order float, int, string, bool, so an entry holding both
			// "int" and "string" is stored as an Integer.
			if ( el.has("float") ) {
				float value = el.get("float").getAsFloat();
				if (props == null) {
					props = new RubeBodyData.CustomHashMap();
				}
				props.put (name, new Float(value));
				
			}else if ( el.has("int") ) {
				int value = el.get("int").getAsInt();
				if (props == null) {
					props = new RubeBodyData.CustomHashMap();
				}
				props.put(name, new Integer(value));
				
			}else if ( el.has("string") ) {
				String value = el.get("string").getAsString();
				if (props == null) {
					props = new RubeBodyData.CustomHashMap();
				}
				props.put(name, value);
				
			}else if ( el.has("bool") ) {
				boolean value = el.get("bool").getAsBoolean();
				if (props == null) {
					props = new RubeBodyData.CustomHashMap();
				}
				// A repeated name replaces the earlier value, as HashMap.put does, and an entry
				// with none of the four keys throws.
				props.put(name, value);
			}else {
				throw new UnsupportedOperationException("Not supported custom property type: "+json.toString());
			}			
		}
		return props;
	}


}
