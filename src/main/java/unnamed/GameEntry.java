/*
 * Pairs a name with a fresh SplashAd and supplies static JSON readers. Each reader returns the
 * given default when the object is null, lacks the key or the value cannot be read, printing the
 * exception instead of throwing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameEntry {
  public String name;
  public SplashAd info;

  public GameEntry(String n) {
    name = n;
    info = new SplashAd();
  }

  public static String getString(JSONObject jsonObject, String key, String defaultValue) {
    String result = defaultValue;
    if (jsonObject != null) {
      if (jsonObject.has(key)) {
        try {
          // Any value type becomes trimmed text, so 5 gives "5" and a JSON null gives "null"
          // rather than the default.
          result = jsonObject.get(key).toString().trim();
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return result;
  }

  public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
    int result = defaultValue;
    if (jsonObject != null) {
      if (jsonObject.has(key)) {
        try {
          // Parses the trimmed text, so "42" and 42 both give 42, while "4.2", "" or true fall
          // back to defaultValue.
          result = Integer.parseInt(jsonObject.get(key).toString().trim());
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return result;
  }

  public static String[] getStringArray(JSONObject jsonObject, String key, String[] defaultValue) {
    String[] result = defaultValue;
    List<String> array;
    if (jsonObject != null) {
      if (jsonObject.has(key)) {
        try {
          // A value that is not an array throws here and keeps defaultValue.
          JSONArray jsonArray = jsonObject.getJSONArray(key);
          array = new ArrayList<>();
          int l = jsonArray.length();
          for (int i = 0; i < l; i++) {
            array.add(String.valueOf(jsonArray.getString(i)));
          }
          // result changes only after every element is read, so a failing element discards the
          // partial list; an empty array yields a zero-length array, not the default.
          result = array.toArray(new String[0]);
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return result;
  }
}
