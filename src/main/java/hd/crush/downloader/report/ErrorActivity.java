/*
 * Builds an intent carrying an error's message, service, request and stack trace, and opens this
 * activity to display them. The Throwable overload turns the exception into its printed stack
 * trace and passes it to the String overload. That overload logs the request together with the
 * trace before starting the activity.
 */
package hd.crush.downloader.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

import hd.crush.downloader.R;

/**
 * Shows an error to the user: the message, the service and request it happened in, and the stack
 * trace.
 */
public class ErrorActivity extends AppCompatActivity {
    /**
     * These are the extra keys that reportError writes and onCreate reads.
     */
    private static final String MESSAGE = "message", SERVICE = "service", REQUEST = "request", STACK_TRACE = "stack_trace";

    /** What went wrong where: the user's action, the service, the request and a message id. */
    public static class ErrorInfo {
        final int userAction;
        final String serviceName;
        final String request;
        /**
         * message is a string resource id, resolved to text when the error is reported.
         */
        final int message;

        private ErrorInfo(int userAction, String serviceName, String request, int message) {
            this.userAction = userAction;
            this.serviceName = serviceName;
            this.request = request;
            this.message = message;
        }

        public static ErrorInfo make(int userAction, String serviceName, String request, int message) {
            return new ErrorInfo(userAction, serviceName, request, message);
        }
    }

    public static void reportError(Context context, Throwable e, Class returnActivity, View rootView, ErrorInfo errorInfo) {
        StringWriter trace = new StringWriter();
        // Prints the full trace, including causes, into the writer so that it can travel as a
        // string extra.
        e.printStackTrace(new PrintWriter(trace));
        reportError(context, trace.toString(), returnActivity, rootView, errorInfo);
    }

    static void reportError(Context context, String stackTrace, Class returnActivity, View rootView, ErrorInfo errorInfo) {
        Log.e("ErrorActivity", errorInfo.request + "\n" + stackTrace);
        // FLAG_ACTIVITY_NEW_TASK lets this activity start from a context that is not an activity,
        // such as an application context.
        context.startActivity(new Intent(context, ErrorActivity.class)
                .putExtra(MESSAGE, context.getString(errorInfo.message))
                .putExtra(SERVICE, errorInfo.serviceName)
                .putExtra(REQUEST, errorInfo.request)
                .putExtra(STACK_TRACE, stackTrace)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Each view shows one extra exactly as it was sent, and reportError fills all four.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.error_message)).setText(intent.getStringExtra(MESSAGE));
        ((TextView) findViewById(R.id.error_service)).setText(intent.getStringExtra(SERVICE));
        ((TextView) findViewById(R.id.error_request)).setText(intent.getStringExtra(REQUEST));
        ((TextView) findViewById(R.id.error_stack_trace)).setText(intent.getStringExtra(STACK_TRACE));
    }
}
