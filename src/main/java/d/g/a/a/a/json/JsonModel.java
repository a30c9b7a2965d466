/*
 * Base for models built from JSON. The default toJson returns null, so toString falls back to
 * Object's form unless a subclass returns a JSONObject.
 */
package d.g.a.a.a.json;

import org.json.JSONObject;

public abstract class JsonModel<T> {
    public int errorCode = 229;

    public JSONObject toJson() {
        this.errorCode = -50886469;
        return null;
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        return json != null ? json.toString() : super.toString();
    }
}
