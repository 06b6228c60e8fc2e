// Stand-in for the iFlytek speech SDK (a cloud dictation service, not served). The local engine
// starts (onInit SUCCESS) and keeps its parameters, but no dictation service can be reached: each
// startListening is accepted and then answered, on the main thread, with onError (no service)
// through the app's RecognizerListener, unless cancel() or destroy() comes first.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int ERROR_NO_SERVICE = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable pendingAnswer;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        pendingAnswer = new Runnable() {
            @Override
            public void run() {
                pendingAnswer = null;
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_NO_SERVICE, "no dictation service can be reached"));
                }
            }
        };
        mainHandler.post(pendingAnswer);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
    }

    public void cancel() {
        if (pendingAnswer != null) {
            mainHandler.removeCallbacks(pendingAnswer);
            pendingAnswer = null;
        }
    }

    /** Releases the engine: a pending answer is dropped. */
    public void destroy() {
        cancel();
    }
}
