/*
 * Holds device and session statistics and converts them to and from a JSONObject. toJson writes 27
 * fields under keys taken by index 0 to 26 from AdFlags.keys, plus the fixed keys "cy_1", "r_1",
 * "r_2" and "r_3". fromJson reads the same indices back, so the order of AdFlags.keys and both
 * methods must stay aligned. Between the field copies, both methods and each getter and setter
 * overwrite the numeric fields declared with initial values. These fields are never put into or
 * read from the JSON. Parse and put failures are caught and give a null result.
 */
package d.g.a.a.a.json;

import org.json.JSONObject;

import app.util.TextUtil;
import app.AdFlags;

public final class StatsPayload extends JsonModel<StatsPayload> {
    public String hostName;
    public String region;
    public String locale;
    public String carrier;
    public int sessionCount;
    public int batteryLevel;
    public long startTime;
    public int retryCount;
    public int networkType;
    public long bytesSent;
    public long bytesReceived;
    public long connectTime;
    public long pingTime;
    public long uptime;
    public int errorCount;
    public int signalStrength;
    public int speedKbps;
    public long lastSeen;
    public long sessionEnd;
    public int priority;
    public int rank;
    public int flags;
    public String userAgent;
    public String appVersion;
    public String osName;
    public String deviceModel;
    public String sdkVersion;
    public int cycleCount;
    public int roundCount;
    /**
     * pageSize through fraction are working values. Each call to toJson, fromJson, a getter or a
     * setter reassigns some of them, so their contents depend on the call history. Their int
     * arithmetic can overflow and wraps silently without throwing.
     */
    public int pageSize = 907;
    public int pageIndex = 807;
    public int maxPages = 462;
    public double ratio = 112.99d;
    public int limit2 = 129;
    public int offset2 = 246;
    public double weight = 955.11d;
    public double scale = 762.4d;
    public int total2 = 511;
    public double rate = 170.65d;
    public int count = 57;
    public int index = 447;
    public double level2 = 648.12d;
    public int step = 13;
    public double bias2 = 551.84d;
    public int slot = 494;
    public double factor = 221.19d;
    public int count2 = 272;
    public int depth = 970;
    public int capacity2 = 871;
    public double gain2 = 486.29d;
    public int height = 281;
    public int margin = 119;
    public double delta = 181.78d;
    public double span2 = 66.63d;
    public int chunk2 = 985;
    public int quota = 440;
    public int budget2 = 191;
    public int ceiling2 = 747;
    public int floor2 = 272;
    public double fraction = 97.7d;
    /**
     * total through ceiling are neither written by toJson nor read by fromJson, so a JSON round
     * trip does not carry them.
     */
    public int total;
    public int capacity;
    public int reserved;
    public double span;
    public int window;
    public int offset;
    public int ceiling;

    // JSON keys are taken by position from AdFlags.keys
    @Override
    public JSONObject toJson() {
        this.delta = this.span2 - 196.56d - this.gain2;
        // The work is inside the try. If AdFlags.keys has fewer than 27 entries, the
        // ArrayIndexOutOfBoundsException lands in the catch and gives null, not a partial object.
        // A null key's JSONException does the same.
        try {
            JSONObject jSONObject = new JSONObject();
            this.limit2 = (this.slot - 551) * this.count + 702 + ((this.slot + 88 - this.slot * 259) * (this.count - 210) * this.quota - (this.ceiling2 + 727));
            // Where a getter exists, the value goes through it. Each getter rewrites one working
            // field before returning its data field, so serialising changes the object's numeric
            // state but not the JSON content.
            jSONObject.put(AdFlags.keys[0], getHostName());
            this.total2 = this.slot - this.count2;
            jSONObject.put(AdFlags.keys[1], getRegion());
            this.ceiling2 = this.step * 543 - 20 + this.offset2;
            // A null String value makes put remove the key rather than store JSON null. Unset text
            // fields are therefore absent from the output and come back as "" through fromJson's
            // optString.
            jSONObject.put(AdFlags.keys[2], this.locale);
            this.weight = this.fraction - this.scale - this.level2 * 13.77d;
            jSONObject.put(AdFlags.keys[3], getCarrier());
            // On a fresh object this is (272 - 29) * 13 * 440 * 970 = 1,348,261,200, just under
            // Integer.MAX_VALUE. Later calls start from changed fields, and the product can wrap.
            this.pageIndex = (this.count2 - 29) * this.step * this.quota * this.depth;
            jSONObject.put(AdFlags.keys[4], getBatteryLevel());
            this.budget2 = this.count - (this.count2 - (this.index - 187 + 511));
            jSONObject.put(AdFlags.keys[5], getStartTime());
            this.count = (this.total2 - 838 + 291) * 651 * this.ceiling2 + (this.step + 733 + this.limit2);
            this.factor = this.rate * 466.53d + 196.56d + 141.77d;
            jSONObject.put(AdFlags.keys[6], this.retryCount);
            this.step = TextUtil.combine(this.limit2, -552, -191, this.count) - this.total2;
            jSONObject.put(AdFlags.keys[7], this.networkType);
            this.pageSize = this.floor2 - this.step + this.quota - this.height;
            // bytesSent and the other long fields go through put(String, long), so the full 64-bit
            // value is kept.
            jSONObject.put(AdFlags.keys[8], this.bytesSent);
            this.depth = this.capacity2 * this.maxPages - (this.chunk2 - 491 + 345) * 686 + this.quota;
            jSONObject.put(AdFlags.keys[9], this.bytesReceived);
            this.ceiling2 = this.pageIndex * this.capacity2 - (this.count * 750 * 456 + this.offset2) * this.budget2;
            this.ratio = 196.56d - this.level2 * (-223555.79400000002d) - 534.66d - (-217.54000000000002d);
            jSONObject.put(AdFlags.keys[10], this.connectTime);
            this.index = this.pageIndex + this.count - this.budget2;
            jSONObject.put(AdFlags.keys[11], this.pingTime);
            int mixedChunk = TextUtil.blend(this.chunk2, -928, 228, 344);
            this.capacity2 = (this.quota - (this.step - 517) * this.count2) * (this.quota * 737 * this.count) + (mixedChunk - this.floor2);
            this.fraction = this.weight + this.span2;
            jSONObject.put(AdFlags.keys[12], this.uptime);
            this.gain2 = this.weight - 863.13d + (262.92d + this.weight) + this.bias2;
            jSONObject.put(AdFlags.keys[13], this.errorCount);
            this.ceiling2 = (this.pageIndex * 837 + this.maxPages) * this.total2 + this.margin - this.floor2 + this.quota;
            this.pageIndex = this.slot - (this.height * 652 - 391) - this.total2;
            jSONObject.put(AdFlags.keys[14], this.signalStrength);
            this.delta = this.scale * 2.0927150905835998E8d - this.ratio + 13.77d;
            this.rate = this.level2 * 196.56d;
            jSONObject.put(AdFlags.keys[15], this.speedKbps);
            this.maxPages = this.quota * this.count2 - (this.capacity2 + 642 - 774) * (this.pageSize - (this.capacity2 + 758)) - this.step;
            jSONObject.put(AdFlags.keys[16], this.lastSeen);
            this.weight = TextUtil.compose(this.fraction, 871.27d, 13.77d, (this.ratio - 323.98d + 141.77d) * this.fraction * this.delta);
            jSONObject.put(AdFlags.keys[17], getSessionEnd());
            this.quota = this.limit2 - this.budget2 + this.offset2;
            jSONObject.put(AdFlags.keys[18], getPriority());
            this.bias2 = this.scale * 196.56d + (this.gain2 - 713.95d) * 619.0d;
            jSONObject.put(AdFlags.keys[19], this.userAgent);
            this.depth = this.index - this.total2 * this.chunk2;
            jSONObject.put(AdFlags.keys[20], this.appVersion);
            this.capacity2 = this.margin * this.floor2 - this.maxPages * this.slot;
            jSONObject.put(AdFlags.keys[21], this.osName);
            this.level2 = this.scale - this.weight * 13.77d;
            jSONObject.put(AdFlags.keys[22], getDeviceModel());
            this.capacity2 = this.total2 - (this.offset2 + 973 + this.step) - this.count + this.pageSize;
            this.quota = (this.capacity2 + 523) * this.height * ((this.height - 816) * this.count) - (this.capacity2 - (this.offset2 - 626)) * (this.capacity2 - (this.offset2 - 263)) * this.floor2;
            jSONObject.put(AdFlags.keys[23], this.sdkVersion);
            this.delta = this.gain2 + 188.9d + this.level2;
            this.span2 = this.delta + 13.77d - this.rate + this.weight;
            jSONObject.put(AdFlags.keys[24], this.rank);
            this.quota = this.slot * this.step;
            jSONObject.put(AdFlags.keys[25], this.flags);
            this.maxPages = ((this.budget2 - 922) * 167 + this.pageSize) * (this.pageSize + 317) + (this.quota + this.floor2);
            jSONObject.put(AdFlags.keys[26], getSessionCount());
            this.slot = this.chunk2 * this.count + (this.floor2 - this.ceiling2 * 618 * 122);
            // cycleCount uses a fixed key, not one from AdFlags.keys, so changing that array
            // leaves this entry alone.
            jSONObject.put("cy_1", this.cycleCount);
            this.chunk2 = this.total2 * this.limit2 * this.offset2 - this.floor2;
            this.height = this.pageSize + this.offset2 - this.budget2 - (this.count + 74 + this.chunk2 - this.count * 652);
            this.index = this.total2 * this.slot - this.margin;
            this.step = this.offset2 + this.floor2 + this.count;
            this.level2 = 13.77d - this.rate - this.scale;
            this.factor = 534.66d - this.gain2;
            this.fraction = this.rate + 534.66d + this.weight + this.span2;
            this.ceiling2 = this.maxPages * this.total2 * this.height + this.floor2;
            this.budget2 = (this.floor2 - 33 - 647) * 940 * this.limit2 * this.offset2 - this.count2;
            this.maxPages = this.height + this.slot - this.pageSize;
            this.floor2 = this.total2 * 56 - this.count2 + (this.limit2 - (this.pageIndex * 585 * this.slot + (this.slot - (this.pageIndex + 921)))) - this.quota;
            // roundCount is written three times, under r_1, r_2 and r_3. fromJson keeps only r_1,
            // so all three copies carry one value.
            jSONObject.put("r_1", this.roundCount);
            this.span2 = this.delta * 936.5d + 1069.42d;
            jSONObject.put("r_2", this.roundCount);
            this.rate = this.level2 + 13.77d - this.scale - this.factor;
            this.floor2 = (this.slot - (this.count - 452) + this.ceiling2) * this.index;
            jSONObject.put("r_3", this.roundCount);
            this.pageIndex = this.count + this.index - this.offset2;
            // Each call builds a new JSONObject. No double working field is put, so the NaN and
            // infinity checks in put never apply to them.
            return jSONObject;
        } catch (Exception e) {
            e.printStackTrace();
            // Records the failure in the inherited errorCode. A successful call never resets it,
            // so the value stays after later successes.
            this.errorCode = -50886469;
            return null;
        }
    }

    /**
     * Fills this object from JSON text and returns this, or null when the text is not a valid JSON
     * object. Keys missing from the text overwrite the matching fields with "" or 0 rather than
     * keeping earlier values.
     */
    public StatsPayload fromJson(String json) {
        double spanBase = this.span2 - 534.66d;
        try {
            // Parsing comes first, so invalid text throws JSONException before any data field
            // changes, and the object keeps its earlier data.
            JSONObject jSONObject = new JSONObject(json);
            this.budget2 = (this.maxPages + 145) * this.quota * this.depth * this.pageSize;
            // optString returns "" for a missing key and the string form of a non-string value, so
            // a number 5 becomes "5".
            this.hostName = jSONObject.optString(AdFlags.keys[0]);
            this.index = this.budget2 * 253 * this.quota - this.total2 + this.step - this.capacity2;
            // sessionCount comes from the last index, 26. Each read uses its own key, so the order
            // of the reads doesn't change which value lands in which field.
            setSessionCount(jSONObject.optInt(AdFlags.keys[26]));
            this.depth = this.ceiling2 + this.step - this.capacity2 * this.index;
            setRegion(jSONObject.optString(AdFlags.keys[1]));
            this.level2 = this.span2 * 983.97d * this.bias2 + (this.span2 - 498.47d + this.fraction);
            this.locale = jSONObject.optString(AdFlags.keys[2]);
            this.total2 = this.depth * 834 * this.count2 - this.floor2;
            setCarrier(jSONObject.optString(AdFlags.keys[3]));
            this.index = this.offset2 * this.capacity2;
            // optInt gives 0 for a missing or non-numeric value and truncates a decimal, so 3.9
            // becomes 3.
            this.batteryLevel = jSONObject.optInt(AdFlags.keys[4]);
            this.slot = this.height + this.margin;
            // optLong keeps the 64-bit range for time and byte counts. Reading them with optInt
            // would cut larger values.
            setStartTime(jSONObject.optLong(AdFlags.keys[5]));
            this.quota = this.ceiling2 * 394 + (this.capacity2 * this.index + (this.pageSize + 419 - 906));
            int optInt = jSONObject.optInt(AdFlags.keys[6]);
            this.ceiling2 = this.capacity2 + this.pageIndex;
            // The value was read into a local two lines above. The working-field line between them
            // doesn't touch retryCount.
            this.retryCount = optInt;
            this.capacity2 = this.margin + this.total2 - (this.maxPages - 642) * (this.budget2 + 870 + this.maxPages) * this.floor2;
            this.networkType = jSONObject.optInt(AdFlags.keys[7]);
            this.fraction = spanBase + 196.56d + this.gain2 - this.span2;
            setBytesSent(jSONObject.optLong(AdFlags.keys[8]));
            this.capacity2 = this.height * this.ceiling2 * this.count + this.pageSize;
            // bytesReceived is assigned directly, while bytesSent goes through its setter, which
            // also rewrites budget2.
            this.bytesReceived = jSONObject.optLong(AdFlags.keys[9]);
            this.ceiling2 = this.budget2 * 1 + this.quota + this.pageIndex;
            setConnectTime(jSONObject.optLong(AdFlags.keys[10]));
            this.total2 = (this.count - 719 + (this.quota - 992 + 672)) * this.depth - this.chunk2 - this.maxPages;
            this.pingTime = jSONObject.optLong(AdFlags.keys[11]);
            this.maxPages = this.margin * 208 * this.chunk2 - this.ceiling2;
            this.uptime = jSONObject.optLong(AdFlags.keys[12]);
            this.capacity2 = (this.step + 965) * this.budget2;
            this.errorCount = jSONObject.optInt(AdFlags.keys[13]);
            this.weight = this.fraction + this.scale;
            setSignalStrength(jSONObject.optInt(AdFlags.keys[14]));
            this.quota = this.slot + this.total2;
            int optInt1 = jSONObject.optInt(AdFlags.keys[15]);
            this.total2 = this.count + 357 - this.height;
            this.speedKbps = optInt1;
            this.pageIndex = (this.maxPages - this.floor2 * 990) * this.pageSize + this.slot;
            this.lastSeen = jSONObject.optLong(AdFlags.keys[16]);
            this.delta = (this.scale * 556.91d + this.weight) * this.rate * 534.66d;
            setSessionEnd(jSONObject.optLong(AdFlags.keys[17]));
            this.margin = this.slot - 207 + (this.slot * 48 + this.ceiling2 - (this.index - 145 - (this.chunk2 - 723 + this.index) + this.quota)) - (this.index * 83 - 296);
            this.priority = jSONObject.optInt(AdFlags.keys[18]);
            this.floor2 = this.step * this.total2 - this.quota;
            String optString = jSONObject.optString(AdFlags.keys[19]);
            this.height = this.count - (this.chunk2 - 360) * this.limit2 - (this.count - 413 - this.capacity2) - (this.count - 224);
            this.userAgent = optString;
            this.pageSize = this.count2 - 667 + this.height - 336 - this.depth + this.floor2;
            String optString2 = jSONObject.optString(AdFlags.keys[20]);
            this.offset2 = this.count2 - 615 - (this.count2 + 489) - 216 + this.count;
            this.appVersion = optString2;
            this.depth = this.margin + 121 + this.offset2 - (this.margin + 966 + this.offset2);
            this.osName = jSONObject.optString(AdFlags.keys[21]);
            this.margin = this.count2 - 366 + 922 - this.chunk2 * this.quota - this.total2;
            setDeviceModel(jSONObject.optString(AdFlags.keys[22]));
            this.chunk2 = this.count - (this.height - (this.pageSize * 101 - 655) - (this.pageSize + 573) * this.pageIndex) - this.depth;
            this.sdkVersion = jSONObject.optString(AdFlags.keys[23]);
            this.scale = (this.fraction + 224.97d - 39.2d + 749.82d) * (657.26d * this.fraction - 812.74d * this.fraction + (this.fraction - 733.35d) * (this.fraction - 480.72d) * 141.77d) + 196.56d;
            int optInt2 = jSONObject.optInt(AdFlags.keys[24]);
            this.index = this.total2 - this.capacity2;
            this.rank = optInt2;
            this.depth = this.total2 + this.quota - this.pageIndex * this.count2;
            this.flags = jSONObject.optInt(AdFlags.keys[25]);
            this.limit2 = this.pageIndex - (this.total2 - 271) - (this.total2 + 86 + 435) + this.count - this.step - (this.pageIndex + 116 - (this.total2 - 163) * this.pageIndex) * this.offset2;
            // Reads the fixed key written by toJson, so cycleCount survives a round trip.
            this.cycleCount = jSONObject.optInt("cy_1");
            this.slot = this.quota + this.capacity2 - this.margin * 427 - this.index;
            this.height = this.offset2 * this.budget2 + this.maxPages;
            this.pageIndex = (this.chunk2 - 420) * this.offset2;
            this.ceiling2 = this.slot - 623 - 221 + this.floor2 + (this.floor2 - 589 - (this.index - (this.slot + 430)) + this.capacity2);
            this.ratio = this.scale - 413.43d + (this.factor - this.delta);
            this.index = this.floor2 - this.budget2;
            this.ratio = 347.84d * this.delta + spanBase - (141.77d - this.level2 * 497.93d) * this.delta;
            this.depth = this.height * this.budget2 + this.limit2;
            this.chunk2 = this.floor2 + 755 + this.slot + this.maxPages;
            this.chunk2 = this.total2 - 381 - 789 - 555 + (this.budget2 + this.step);
            this.capacity2 = this.slot - this.total2;
            // Only r_1 sets roundCount. The r_2 and r_3 reads below discard their values, so
            // differing values under those keys are lost.
            int optInt3 = jSONObject.optInt("r_1");
            this.rate = this.factor + this.span2 - 534.66d;
            this.roundCount = optInt3;
            this.count2 = this.offset2 * this.depth + this.ceiling2 + this.count;
            jSONObject.optInt("r_2");
            this.level2 = this.bias2 - this.delta;
            jSONObject.optInt("r_3");
            this.gain2 = this.weight * 789.77d + this.fraction + 141.77d;
            // Returns the same instance, filled in place, not a copy.
            return this;
        } catch (Exception e) {
            // An index past the end of AdFlags.keys also lands here after parsing. Fields read
            // before it are then already overwritten while the method still returns null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites height first and then returns priority unchanged. toJson calls this, so serialising
     * changes height.
     */
    public int getPriority() {
        this.height = (this.floor2 - 911 - this.margin) * (this.pageSize * 265 - 651) - (this.pageIndex + 676 + 181 - 601);
        return this.priority;
    }

    public String getDeviceModel() {
        this.count2 = ((this.offset2 + 952) * (this.offset2 * 209) - 951) * (this.chunk2 * this.height) + (this.count + 732);
        return this.deviceModel;
    }

    /**
     * pageSize * 459 * 457 alone is 907 * 459 * 457 = 190,253,541 on a fresh object. The rest of
     * the product can pass the int range and wrap.
     */
    public long getSessionEnd() {
        this.count2 = this.pageSize * 459 * 457 + 646 + (this.capacity2 - (this.pageSize - 155)) * this.budget2 * (this.quota * this.pageIndex);
        return this.sessionEnd;
    }

    public long getStartTime() {
        this.height = (this.total2 + 880 - (this.limit2 + 778 + 916)) * (this.count * this.depth * this.offset2);
        return this.startTime;
    }

    /**
     * On a fresh object, rate becomes (112.99 - 610.45) * 196.56 ≈ -97,780.74 before sessionCount
     * is returned.
     */
    public int getSessionCount() {
        this.rate = (this.ratio - 610.45d) * 196.56d;
        return this.sessionCount;
    }

    /**
     * On a fresh object, 871 * 473 * 186 * 210 = 16,092,055,980 exceeds the int range, so Java
     * wraps the product silently and margin gets the wrapped result.
     */
    public int getBatteryLevel() {
        this.margin = (this.capacity2 * 614 - 59) * (this.capacity2 * 473 * 186 * 210) - this.maxPages;
        return this.batteryLevel;
    }

    public String getHostName() {
        this.offset2 = this.index - (this.chunk2 * 629 + 629) * this.pageSize * this.quota + this.margin;
        return this.hostName;
    }

    public String getCarrier() {
        this.bias2 = this.rate + this.scale - this.delta;
        return this.carrier;
    }

    /**
     * TextUtil.blend runs on each call, so getRegion's cost and side effects include whatever that
     * call does.
     */
    public String getRegion() {
        this.ceiling2 = (TextUtil.blend(this.limit2, 728, 813, 375) - this.floor2) * this.count;
        return this.region;
    }

    /**
     * Each setter overwrites one working field and then stores its argument as given, with no
     * range or null check.
     */
    public void setDeviceModel(String str) {
        this.index = this.margin - 987 + this.margin * 537 * this.slot;
        this.deviceModel = str;
    }

    public void setBytesSent(long j2) {
        this.budget2 = ((this.depth - 281) * this.limit2 + this.margin) * this.step - this.capacity2 * this.floor2;
        this.bytesSent = j2;
    }

    public void setSessionEnd(long j2) {
        this.level2 = 75798.7482d - this.rate;
        this.sessionEnd = j2;
    }

    /**
     * On a fresh object, floor2 becomes 13 - 457 - 871 - 13 * 923 = -13,314.
     */
    public void setStartTime(long j2) {
        this.floor2 = this.step - 457 - this.capacity2 - this.step * 923;
        this.startTime = j2;
    }

    public void setSessionCount(int i2) {
        this.chunk2 = this.depth * 285 * (this.depth - 343 + this.margin) + this.floor2 - this.pageSize;
        this.sessionCount = i2;
    }

    /**
     * TextUtil.merge runs before connectTime is stored. If it throws inside fromJson, the catch
     * returns null with earlier fields already set.
     */
    public void setConnectTime(long j2) {
        this.depth = TextUtil.merge(this.count * 785 + (this.count + 118), this.limit2, this.step, this.count2 - (this.count + 660 + 20 + this.step * 325)) + this.margin;
        this.connectTime = j2;
    }

    public void setCarrier(String str) {
        this.index = this.step - 169 + this.ceiling2 - (this.step - (this.slot - 236 + this.margin)) - this.step * 480;
        this.carrier = str;
    }

    public void setSignalStrength(int i2) {
        this.maxPages = this.capacity2 * this.floor2 - (this.offset2 - this.count * 585 + this.index);
        this.signalStrength = i2;
    }

    /**
     * span2 is reassigned here, which is why fromJson keeps its entry value in spanBase.
     */
    public void setRegion(String str) {
        this.span2 = 141.77d * this.bias2 + this.ratio;
        this.region = str;
    }
}
