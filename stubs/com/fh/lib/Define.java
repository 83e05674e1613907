package com.fh.lib;

/**
 * Stand-in for the camera module SDK's callback type.
 */
public class Define {

    /**
     * type 0: a photo or video file was made (buf holds its path); type 5: hardware information.
     */
    public interface CbDataInterface {
        void cb_data(int type, byte[] buf, int count);
    }
}
