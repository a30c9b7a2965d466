/*
 * Submit handler for the feedback screen. It reads the content field, and when that text is
 * non-empty it shows the loading dialog and posts a JSON body with a single "content" key through
 * ByteUtil.postJson. The success and error listeners it passes each show a toast and finish the
 * screen. A failure while building or sending the request is only printed.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;

import org.json.JSONObject;

public final class FeedBackSubmitClick implements View.OnClickListener {
    public final FeedBackActivity activity;

    public FeedBackSubmitClick(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FeedBackActivity feedBack = this.activity;
        // The layout must contain a content EditText, or getText fails here.
        EditText contentInput = feedBack.findViewById(R.id.content);
        String content = contentInput.getText().toString();
        // Empty text does nothing: no message, no loading dialog and no request.
        if (!TextUtils.isEmpty(content)) {
            feedBack.showLoading();

            try {
                JSONObject body = new JSONObject();
                body.put("content", content);
                app.util.ByteUtil.postJson(feedBack, "https://app.service.example/api?act=feedback", body, new FeedBackSuccessListener(feedBack), new FeedBackErrorListener(feedBack));
            } catch (Exception e) {
                // A JSONException from put, or an exception thrown by postJson, lands here; the
                // loading dialog shown above is not dismissed in this path.
                e.printStackTrace();
            }
        }

    }
}
