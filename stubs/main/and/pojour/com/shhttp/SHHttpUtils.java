package and.pojour.com.shhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import and.pojour.com.shhttp.response.ResponseListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shhttp HTTP library, which no registry serves: a small working replacement on
 * OkHttp that sends real requests asynchronously and answers on the main thread.
 */
public class SHHttpUtils {
    /** The code given to onFailed when no reply came. */
    public static final int NO_RESPONSE = -1;

    private static SHHttpUtils sInstance;
    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    public static synchronized SHHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SHHttpUtils();
        }
        return sInstance;
    }

    /** Every request made after this call goes through the given client. */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new HashMap<>();

        private RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Sent form-encoded by a POST, in the query by a GET. */
        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public void enqueue(final ResponseListener listener) {
            Request.Builder request = new Request.Builder();
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
                request.url(url).post(form.build());
            } else {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
                request.url(query.build());
            }
            sOkHttpClient.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(listener, NO_RESPONSE, null, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    JSONObject json = null;
                    if (response.isSuccessful()) {
                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            body = "not a JSON object: " + body;
                        }
                    }
                    deliver(listener, response.code(), json, body);
                }
            });
        }

        private static void deliver(final ResponseListener listener, final int httpCode,
                                    final JSONObject json, final String message) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (json != null) {
                        listener.onSuccess(httpCode, json);
                    } else {
                        listener.onFailed(httpCode, message);
                    }
                }
            });
        }
    }
}
