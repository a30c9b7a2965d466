/*
 * Error callback for the index request. It logs the error, then chooses a dialog from the HTTP
 * status. Errors that carry no network response, such as Volley timeouts, fail the null check and
 * get the ErrorDialog.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldelor.ings.pix.onvpn.act.IndexActivity;

import app.AppLogger;
import app.dialog.ErrorDialog;
import app.dialog.OkTipDialog;

public final class IndexErrorListener implements Response.ErrorListener {

    public final IndexActivity activity;

    public IndexErrorListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppLogger.log("err>>>" + error);

        // 响应状态码为 503 时显示提示对话框，其余情况显示错误对话框
        if (error.networkResponse != null && error.networkResponse.statusCode == 503) {
            new OkTipDialog(activity)
                    .show();
        } else {
            new ErrorDialog(activity)
                    .show();
        }
    }
}
