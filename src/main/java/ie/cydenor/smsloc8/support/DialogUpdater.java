/*
 * Runnable posted through LicenseManager's handler; it stops the progress spinner and shows dialog
 * id 1 when retrying, otherwise id 0.
 */
package ie.cydenor.smsloc8.support;

class DialogUpdater implements Runnable {
    private final boolean retry;
    final LicenseManager owner;

    DialogUpdater( LicenseManager owner, boolean retry ) {
        this.owner = owner;
        this.retry = retry;
    }

    @Override
    public void run() {
        owner.activity.setProgressBarIndeterminateVisibility( false );
        owner.activity.showDialog( this.retry ? 1 : 0 );
    }
}
