/*
 * Runnable posted by LicenseManager.showResult; it writes the message into the status view, stops
 * the progress spinner and re-enables the retry button, skipping any view not yet set.
 */
package ie.cydenor.smsloc8.support;

class ResultUpdater implements Runnable {
    private final String message;
    final LicenseManager owner;

    ResultUpdater( LicenseManager owner, String message ) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if ( owner.statusView != null ) {
            owner.statusView.setText( message );
        }
        owner.activity.setProgressBarIndeterminateVisibility( false );
        if ( owner.retryButton != null ) {
            owner.retryButton.setEnabled( true );
        }
    }
}
