/*
 * Sends the two line requests through ByteUtil.postJson, each with empty JSON params. loadVpnData
 * asks for the line list, picking the type from ChooseLineActivity.displayMode, and its answer
 * comes back through the Load listeners. connectVpn reads the stored config, takes a country code
 * from the stored host name and chooses a line id. It then posts the connect request, whose reply
 * reaches the Marker through the Connect listeners.
 */
package app.vpn.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.util.ByteUtil;

import app.AppLogger;
import app.callbacks.LineListUpdater;
import d.g.a.a.a.json.StatsPayload;
import d.g.a.a.a.marker.Marker;

import org.json.JSONObject;

public class VpnConnector {
    public static void loadVpnData(final Context context, final LineListUpdater callback) {
        AppLogger.log("loadVPNDatas>>>");
        JSONObject params = new JSONObject();

        // displayMode 0 asks for type 2, and any other mode asks for type 1.
        String type = "2";
        if(ChooseLineActivity.displayMode != 0)
            type = "1";

        ByteUtil.postJson(context, String.format("https://service.example/api?act=get&type=%s", type),
                params,
                new LoadResponseListener(callback),
                new LoadErrorListener(callback));
    }

    public static void connectVpn(Context context, Marker cb) {
        try {
            JSONObject params = new JSONObject();
            StatsPayload config = VpnStorage.loadConfig();
            String prefix = null;
            // The prefix is taken only when the host name is longer than two characters. A stored
            // "DE-Line " gives "DE", while "DE" or an empty name falls back to "US".
            if (!TextUtils.isEmpty(config.getHostName()) && config.getHostName().length() > 2) {
                prefix = config.getHostName().substring(0, 2);
            }

            String countryCode;
            if (TextUtils.isEmpty(prefix)) {
                countryCode = "US";
            } else {
                countryCode = prefix;
            }

            // The config is loaded again here. current is the copy that is updated, saved and
            // handed to the response listener.
            StatsPayload current = VpnStorage.loadConfig();
            String lineId = String.valueOf(VpnStorage.loadConfig().getSessionCount());
            // With no stored line, launchLineId supplies the id. Otherwise the caller gets null and
            // a toast asks for a line.
            if(current.getSessionCount() == 0) {
                if(AllApplication.launchLineId > 0) {
                    lineId = String.valueOf(AllApplication.launchLineId);
                    current.setSessionCount(AllApplication.launchLineId);
                    VpnStorage.saveConfig(current);
                } else {
                    cb.onResult(null);

                    Toast.makeText(context, "Please Choose Line First", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            ByteUtil.postJson(context,
                    String.format("https://service.example/api?act=connect&id=%s", lineId),
                    params,
                    new ConnectResponseListener(current, countryCode, cb),
                    new ConnectErrorListener(cb));
        } catch (Exception e) {
            // An exception here is only printed. The callback is not told, unless it was already
            // called above.
            e.printStackTrace();
        }
    }
}
