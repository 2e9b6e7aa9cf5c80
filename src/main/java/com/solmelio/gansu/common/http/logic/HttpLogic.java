/*
 * Runs a subclass's blocking request() on a shared cached thread pool, then hands the outcome to
 * the main thread. onResult gets the response only when it is non-null and _success is true;
 * otherwise errorHandler gets the subclass type with the code and message.
 */
package com.solmelio.gansu.common.http.logic;

import android.os.Handler;
import android.os.Looper;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public abstract class HttpLogic<R extends CommonResponse> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public interface ErrorHandler {
        <T extends HttpLogic> void handleError(Class<T> type, int errorCode, String message);
    }

    protected abstract R request();

    public void start(ErrorHandler errorHandler, Consumer<R> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R r = request();
            main.post(() -> {
                // A null response is reported with code -1 and a null message.
                if (r != null && r._success) onResult.accept(r);
                else errorHandler.handleError(getClass(), r == null ? -1 : r.code, r == null ? null : r.message);
            });
        });
    }
}
