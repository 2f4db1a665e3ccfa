/*
 * Runnable that makes its AudioRecorder take one amplitude sample; the recorder reposts it.
 */
package com.cynotro.pingo.util.audio;

class AmplitudePoller implements Runnable {
    final AudioRecorder owner;

    AmplitudePoller(AudioRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateAmplitude();

    }
}
