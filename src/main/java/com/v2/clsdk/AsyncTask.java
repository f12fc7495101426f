package com.v2.clsdk;

/** The SDK's background task: Android's AsyncTask, for the SDK's callers. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
