/*
 * Builds a JSON object one field at a time and renders it with toString. Every put method decodes
 * its key through StringCipher at call time and stores the argument under that key. If the put
 * throws, it stores defaultValue under the same key instead. A failure of that fallback put is
 * swallowed, so no put method passes a JSONException to its caller. Calls may come in any order; a
 * put to a key already present replaces the earlier value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
	/**
	 * Collects every field written by the put methods; toString reads it.
	 */
	public JSONObject json = new JSONObject();
	/**
	 * Fallback written under a key whenever storing the real value throws.
	 */
	public String defaultValue = StringCipher.decode(new byte[]{});
	public String placeholder = StringCipher.decode(new byte[]{});

	public void putInt(int value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	/**
	 * Stores the number as decimal text, so 42 becomes "42" and the JSON holds a string rather
	 * than a number.
	 */
	public void putIntAsString(int value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, "" + value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putString(String value) {
		String k = StringCipher.decode(new byte[]{});
		try {
			// With org.json, a null value removes the key instead of throwing, so the fallback
			// does not run for null.
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putRawString(String value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putStringValue(String value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putTextValue(String value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putLabel(String value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putTag(String value){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, value);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putNote(String text){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, text);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	public void putDetail(String text){
		String k = StringCipher.decode(new byte[]{});
		try {
			json.put(k, text);
		} catch (Exception e) {
			try {
				json.put(k, defaultValue);
			} catch (JSONException jsonException) {
				// exception on exception, just ignore...
			}
		}
	}

	@Override
	public String toString(){
		// Renders the compact JSON text of every field stored so far; with nothing stored it gives
		// {}.
		return json.toString();
	}

}
