package com.solmelio.gansu.common.http.logic;

import android.os.Handler;
import android.os.Looper;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * One request run off the main thread; a successful result or the error is handed back on the
 * main thread.
 */
public abstract class HttpLogic<R extends CommonResponse> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Whoever shows the errors of a logic, named by its class.
     */
    public interface ErrorHandler {
        <T extends HttpLogic> void handleError(Class<T> type, int errorCode, String message);
    }

    protected abstract R request();

    public void start(ErrorHandler errorHandler, Consumer<R> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R result = null;
            try {
                result = request();
            } catch (RuntimeException e) {
                LogUtils.log(getClass().getSimpleName() + " " + e);
            }
            R r = result;
            main.post(() -> {
                if (r != null && r._success) onResult.accept(r);
                else errorHandler.handleError(getClass(), r == null ? -1 : r.code, r == null ? "no result" : r.message);
            });
        });
    }
}
