/*
 * Runnable that runs one of the renderer's workers on whatever thread executes it: mode 0 runs
 * skyThread, and any other mode runs captureBuffer.
 */
package app.academy;

public final class RendererTask implements Runnable {
    public final int mode;
    public final ArRenderer renderer;

    public RendererTask(ArRenderer renderer, int mode) {
        super();
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        int current = this.mode;
        ArRenderer target = this.renderer;
        switch (current) {
            case 0:
                target.skyThread.run();
                break;
            default:
                target.captureBuffer.run();
                break;
        }
    }
}
