package app.optional.voice;

/**
 * A transfer to run on the task executor, through the client it was given.
 */
public abstract class BaseTask implements Runnable {
    protected TransferClient client;

    /**
     * Subclasses call this first; the base has nothing to prepare.
     */
    @Override
    public void run() {
    }
}
