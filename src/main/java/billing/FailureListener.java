package billing;

/**
 * Tells the paywall on the UI thread that its products could not be loaded.
 */
public final class FailureListener implements Runnable {
    private final BillingClientHolder holder;

    public FailureListener(BillingClientHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // When run from the UI thread, runOnUiThread calls the handler at once, without another
        // post.
        holder.activity.runOnUiThread(holder.activity::handleSkuDetailsFailed);
    }
}
