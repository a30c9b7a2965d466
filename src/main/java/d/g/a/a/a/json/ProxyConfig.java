/*
 * Parses one proxy entry from JSON text. fromJson copies username, password, proxy_address, id, a
 * port and country_code into fields, then returns the same object, or null when the text can't be
 * parsed. The numeric fields with initial values are rewritten on each fromJson, getCountryCode
 * and setCountryCode call, and no parsed field depends on them. The class doesn't override toJson,
 * so toString gives Object's default form.
 */
package d.g.a.a.a.json;

import org.json.JSONObject;

public class ProxyConfig extends JsonModel<ProxyConfig> {
    public String countryCode;
    public boolean enabled;
    public int depth2 = 362;
    public int level2 = 331;
    public int limit = 943;
    public int depth = 710;
    public int level = 756;
    public double weight = 970.57d;
    public double rate = 745.9d;
    public double scale = 795.65d;
    public double bias = 530.54d;
    public double span = 884.74d;
    public double fraction = 50.27d;
    public int limitA;
    public int limitB;
    public int limitC;
    public double weightC;
    public double weightD;
    public int weightE;
    public String username;
    public String password;
    public String proxyAddress;
    public int ports;
    public int proxyId;

    /**
     * Fills this instance in place. A second call overwrites every parsed field, and keys missing
     * from the new text become "" or 0 rather than keeping older values.
     */
    public ProxyConfig fromJson(String text) {
        this.depth2 = this.level2 + this.level - (this.depth - (this.limit - 896));
        try {
            // Parsing is the first step in the try, so invalid text returns null before any parsed
            // field has changed.
            JSONObject json = new JSONObject(text);
            this.depth = this.depth2 - (this.level + 471) * (this.level + 524) * (this.level + 298 + this.level2) * this.limit - 1;
            // optString returns "" for a missing key, so absent credentials become empty strings,
            // not null.
            this.username = json.optString("username");
            this.scale = this.bias * this.fraction - this.weight;
            String password = json.optString("password");
            this.weight = -293.83000000000004d;
            this.password = password;
            this.limit = this.level2 - this.depth * this.level;
            this.proxyAddress = json.optString("proxy_address");
            this.level = this.depth2 + this.depth - (this.level2 - 384) - (this.limit - 534) * (this.limit + 3850);
            // optInt returns 0 when id is missing or not numeric.
            this.proxyId = json.optInt("id");
            this.rate = this.scale * this.bias - this.span;
            // "ports" may be a number or an object. A number is stored in ports and skips the
            // block below. An object makes optInt return 0, and the block stores its socks5 port.
            int port = json.optInt("ports");
            this.span = this.scale + 1475.82d + (42.43d * this.scale + 245.93d) - this.bias - 27.2d;
            this.ports = port;
            this.depth = this.level - (this.depth2 + 145);
            JSONObject portsObject = json.optJSONObject("ports");
            this.fraction = this.span - 504.42d + (8984.253400000001d + this.span);
            if (portsObject != null) {
                // The http port is read and dropped, and only socks5 is kept. An object without
                // socks5 leaves ports at 0.
                portsObject.optInt("http");
                this.depth2 = this.level2 + this.depth - this.limit + this.level;
                this.level2 = this.limit * this.depth;
                this.ports = portsObject.optInt("socks5");
                this.scale = this.span + 1132.29d - 246618.18540000002d - (262295.3239d - (this.fraction - 262.36d - 477.7d)) - 566.3d;
            }
            // country_code goes through the setter, which also rewrites level. city is read and
            // then discarded.
            setCountryCode(json.optString("country_code"));
            this.depth2 = this.level2 - this.level * this.limit;
            json.optString("city");
            this.weight = this.rate - (this.bias - 559.56d) - this.scale;
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCountryCode() {
        this.depth = this.level + 123 + (this.level - 323) - (this.level + 422 + 929) - (this.level - 938 + 512) - this.level2;
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.level = (this.level2 - 992) * this.depth * 394 + this.limit - this.depth2;
        this.countryCode = countryCode;
    }
}
