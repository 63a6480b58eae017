/*
 * Measures frames per second from static state. Call countFrame once per frame. It returns the
 * count of the last full second, which is 0 until the first second has passed.
 */
package app.ui;

public final class FrameCounter {

    public static long lastSampleTime = System.nanoTime();
    public static int frameCount = 0;
    public static int framesPerSecond = 0;

    public static int countFrame() {
        ++FrameCounter.frameCount;

        if (System.nanoTime() - FrameCounter.lastSampleTime >= 1000000000) {
            FrameCounter.framesPerSecond = FrameCounter.frameCount;
            FrameCounter.frameCount = 0;
            FrameCounter.lastSampleTime = System.nanoTime();
        }

        return FrameCounter.framesPerSecond;
    }

    public FrameCounter() { }

}
