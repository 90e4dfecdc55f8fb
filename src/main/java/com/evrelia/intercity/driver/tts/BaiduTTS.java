package com.evrelia.intercity.driver.tts;

import android.speech.tts.TextToSpeech;

import com.evrelia.intercity.driver.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报: speaks through Android's TextToSpeech, one instance created on first use. Text the
 * engine refuses before it is ready is kept and spoken once initialisation completes.
 */
public class BaiduTTS {
    private static TextToSpeech sTts;
    private static boolean sInitDone;
    private static final List<String> sPending = new ArrayList<>();

    public static void speak(String text) {
        // Created once on first use and then kept for the life of the process.
        if (sTts == null) {
            sTts = new TextToSpeech(AppContext.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Set before the queue is drained. After this, text the engine refuses is
                    // dropped rather than queued.
                    sInitDone = true;
                    // A failure may be reported from inside the constructor, before sTts is set;
                    // nothing is pending then.
                    if (status == TextToSpeech.SUCCESS) {
                        sTts.setLanguage(Locale.CHINA);
                    }
                    for (String pending : sPending) {
                        // QUEUE_ADD keeps the pending texts in the order they were asked for.
                        sTts.speak(pending, TextToSpeech.QUEUE_ADD, null);
                    }
                    sPending.clear();
                }
            });
        }
        // Before the engine is bound speak() answers ERROR and drops the text, so keep it
        if (sTts.speak(text, TextToSpeech.QUEUE_ADD, null) != TextToSpeech.SUCCESS && !sInitDone) {
            sPending.add(text);
        }
    }
}
