package com.valdelix.baselibrary.listeners;

/**
 * Receives the frames of the aircraft link, split by message id, on the main thread.
 */
public interface AnalysisListener {
    void data(int msgID, byte[] bytes);
}
