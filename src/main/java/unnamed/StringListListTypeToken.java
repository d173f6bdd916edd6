package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken fixes List<List<String>> as a runtime type for Gson.
 */
public class StringListListTypeToken extends TypeToken<List<List<String>>> {

    public StringListListTypeToken(HomeMessagePopup popup) {
    }
}
