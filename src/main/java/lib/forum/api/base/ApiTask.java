package lib.forum.api.base;

import android.os.AsyncTask;

/**
 * Runs doSomething off the main thread, then hands its result to onSuccess, or the ApiException it
 * threw to onFailed, on the main thread.
 */
public abstract class ApiTask extends AsyncTask<Object, Void, Object> {

    private ApiException exception;

    public abstract Object doSomething(Object[] args) throws ApiException;

    public abstract void onSuccess(Object result);

    public abstract void onFailed(ApiException e);

    @Override
    protected Object doInBackground(Object... args) {
        try {
            return doSomething(args);
        } catch (ApiException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (exception != null) {
            onFailed(exception);
        } else {
            onSuccess(result);
        }
    }
}
