/*
 * Runs a background upload loop: start creates the handler thread and posts the first round. Each
 * round reads the stored records and posts them as {"client_key": ..., "sdk": [...]}. It deletes
 * them only on a 200 answer and then posts the next round, so one round is pending at a time.
 * httpClientReport sends a single body outside this loop.
 */
package com.talrovio.analysis.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.talrovio.analysis.http.HttpBackListener;
import com.talrovio.analysis.http.StatsBaseParamsBuilder;
import com.talrovio.analysis.http.StatsHttpManager;
import com.talrovio.analysis.http.response.AnalysisRespDTO;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.List;

/**
 * <p>描述：上报处理</p>
 * Uploads the stored records on its own thread every few seconds, one request at a time, and
 * deletes them once the server answers code 200.
 */
public class ReportHandler {

    /**
     * Milliseconds between the end of one round and the start of the next; an empty round also
     * waits the full delay before looking again.
     */
    private static final long INTERVAL = 5000;
    /**
     * Null until start runs; its being non-null is what makes start a one-time call, and every
     * round runs on its thread.
     */
    private Handler mReportHandler;

    private ReportHandler() {
    }

    public static ReportHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public void init() {
        StatsBaseParamsBuilder.setURL();
    }

    /**
     * Starts the upload loop once; later calls do nothing.
     */
    public synchronized void start(Context context) {
        // Checked inside a synchronized method, so two callers at once still create only one
        // thread.
        if (mReportHandler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("ReportHandler");
        thread.start();
        mReportHandler = new Handler(thread.getLooper());
        // The first round runs after INTERVAL, not at once.
        schedule(context);
    }

    private void schedule(final Context context) {
        mReportHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upload(context);
            }
        }, INTERVAL);
    }

    /**
     * The next round is scheduled once this one's request has finished, so no record is sent
     * twice at the same time.
     */
    private void upload(final Context context) {
        // The list that is sent is the same object later passed to delete, so the delete refers to
        // exactly the records in this request.
        final List<InternalInfo> list = DataHandler.getInstance().queryDatas();
        if (list == null || list.isEmpty()) {
            // With nothing to send no request exists whose onFinished could reschedule, so the
            // loop must reschedule here or it would stop.
            schedule(context);
            return;
        }
        JSONArray sdk = new JSONArray();
        for (InternalInfo info : list) {
            sdk.add(info.toJson(context));
        }
        JSONObject params = buildParams();
        // For example, two stored records give an sdk array of two JSON objects next to
        // client_key.
        params.put("sdk", sdk);
        send(params.toJSONString(), new HttpBackListener<AnalysisRespDTO>() {
            @Override
            public void onResultSuc(AnalysisRespDTO resp) {
                // A null answer or any other code leaves the records stored, so the next round
                // sends them again.
                if (resp != null && resp.getCode() == 200) {
                    DataHandler.getInstance().delete(list);
                } else {
                    LogUtils.w("report refused, records kept");
                }
            }

            @Override
            public void onFinished() {
                // This is the only reschedule for a round that sent a request, so the loop
                // continues only through this callback.
                schedule(context);
            }
        });
    }

    /**
     * Posts one report body at once.
     */
    public void httpClientReport(String json) {
        // Uses the same request path as the loop, but nothing is deleted or rescheduled; the
        // answer is only logged.
        send(json, new HttpBackListener<AnalysisRespDTO>() {
            @Override
            public void onResultSuc(AnalysisRespDTO resp) {
                LogUtils.d("report once answered " + (resp == null ? null : resp.getCode()));
            }
        });
    }

    /**
     * The fields every report body starts with.
     */
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        // Read from the config value stats_client_key; when it is missing the body carries an
        // empty string.
        params.put("client_key", ConfigHandler.getInstance().getConfigInfo("stats_client_key", ""));
        return params;
    }

    private void send(String json, HttpBackListener<AnalysisRespDTO> listener) {
        // Host and path come from the ReportParams annotation; only the JSON body differs per
        // call.
        ReportParams params = new ReportParams();
        params.setBodyContent(json);
        StatsHttpManager.getInstance().sendPost(params, listener);
    }

    @HttpRequest(host = StatsBaseParamsBuilder.SERVER_A, path = "report", builder = StatsBaseParamsBuilder.class)
    private static class ReportParams extends RequestParams {
    }

    /**
     * Holder class: the instance is created when getInstance first touches this class, once, by
     * class initialization.
     */
    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }
}
