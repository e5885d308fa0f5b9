/*
 * Couples speech recognition with text to speech for one screen. onStart marks playback ready and
 * creates a recognizer once, if the device has a recognition service. onStop turns playback off
 * and cancels both, and destroy releases the recognizer. Final results, partial results and errors
 * become listener calls, and the helper's playback end and playback error both arrive as
 * onEndOfTextToSpeech.
 */
package com.bralenor.bot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * The assistant's voice: listens through the platform's speech recognizer and speaks the replies
 * through a {@link TextToSpeechHelper}, telling the listener what was heard and when speech ends.
 */
public class SpeechAndTextManager implements RecognitionListener, TextToSpeechHelper.Listener {

    public interface SpeechAndTextListener {
        void onEndOfSpeechListener();

        void onEndOfTextToSpeech();

        void onPartialSpeechDataResult(String message);

        void onSpeechDataResult(String message);
    }

    private final TextToSpeechHelper mTextToSpeechHelper;
    private final SpeechAndTextListener mListener;
    private SpeechRecognizer mSpeechRecognizer;

    /**
     * Registers itself with the helper so that the helper's playback callbacks arrive here.
     */
    public SpeechAndTextManager(TextToSpeechHelper textToSpeechHelper, SpeechAndTextListener listener) {
        mTextToSpeechHelper = textToSpeechHelper;
        mListener = listener;
        mTextToSpeechHelper.setListener(this);
    }

    /** Makes the recognizer for this screen; without a recognition service there is none. */
    public void onStart(Context context) {
        mTextToSpeechHelper.setReadyToPlay(true);
        // The null check keeps a second onStart from creating another recognizer; with no service
        // available the field stays null, and startSpeechListening then ends at once.
        if (mSpeechRecognizer == null && SpeechRecognizer.isRecognitionAvailable(context)) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            mSpeechRecognizer.setRecognitionListener(this);
        }
    }

    /**
     * Leaves the recognizer in place for the next onStart; only destroy releases it.
     */
    public void onStop() {
        mTextToSpeechHelper.setReadyToPlay(false);
        stopSpeechAndText();
    }

    public void destroy() {
        stopSpeechAndText();
        // Clearing the field lets a later onStart create a fresh recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    /**
     * Stops any reply being spoken first; with no recognizer the listener hears
     * onEndOfSpeechListener at once, as if listening had ended.
     */
    public void startSpeechListening() {
        stopSpeaking();
        if (mSpeechRecognizer == null) {
            mListener.onEndOfSpeechListener();
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form model with partial results on, so onPartialResults can report text while the
        // customer is still talking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        mSpeechRecognizer.startListening(intent);
    }

    public void stopSpeechAndText() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
        }
        stopSpeaking();
    }

    public void performTextToSpeech(String text) {
        mTextToSpeechHelper.performTextToSpeech(text);
    }

    public void stopSpeaking() {
        mTextToSpeechHelper.stopSpeaking();
    }

    /**
     * Takes the recognizer's top hypothesis; a null bundle, a missing list or an empty list give
     * null.
     */
    private static String firstResult(Bundle results) {
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    @Override
    public void onResults(Bundle results) {
        String text = firstResult(results);
        // A final result with no text still ends listening, so each final result call leads to
        // either text or the end signal.
        if (text == null) {
            mListener.onEndOfSpeechListener();
        } else {
            mListener.onSpeechDataResult(text);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = firstResult(partialResults);
        // Partial updates without text are dropped rather than reported.
        if (text != null) {
            mListener.onPartialSpeechDataResult(text);
        }
    }

    @Override
    public void onError(int error) {
        // Every error code is handled the same way: listening simply ends.
        mListener.onEndOfSpeechListener();
    }

    /**
     * This end-of-speech event is ignored; listening counts as over only on results or an error.
     */
    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPlaybackStarted() {
    }

    /**
     * Playback finishing and playback failing both end text to speech for the listener, so it
     * moves on either way.
     */
    @Override
    public void onPlaybackFinished() {
        mListener.onEndOfTextToSpeech();
    }

    @Override
    public void onPlaybackError(String error) {
        mListener.onEndOfTextToSpeech();
    }
}
