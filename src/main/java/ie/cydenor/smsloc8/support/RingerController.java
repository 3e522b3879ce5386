package ie.cydenor.smsloc8.support;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the phone's ringer mode through the audio service.
 */
public class RingerController {
    private Context      context;
    private AudioManager audioManager;

    /**
     * Leaves the audio manager null; setContext must be called before getting or setting the mode.
     */
    public RingerController() {}

    public RingerController( Context c ) {
        context = c;
        initAudioManager();
    } // RingerController()

    private void initAudioManager() {
        audioManager = (AudioManager)context.getSystemService( Context.AUDIO_SERVICE );
    } // initAudioManager()

    /**
     * May be one of the following constants:
     * {@link android.media.AudioManager#RINGER_MODE_NORMAL
     * AudioManager.RINGER_MODE_NORMAL},
     * {@link android.media.AudioManager#RINGER_MODE_SILENT
     * AudioManager.RINGER_MODE_SILENT},
     * {@link android.media.AudioManager#RINGER_MODE_VIBRATE
     * AudioManager.RINGER_MODE_VIBRATE}
     */
    public int getRingerMode() {
        return audioManager.getRingerMode();
    } // getRingerMode()

    /**
     * Sets the ringer mode if it differs from the current one.
     * 
     * @param ringerMode
     *            The ringer mode. Set to one of:
     *            {@link android.media.AudioManager#RINGER_MODE_NORMAL},
     *            {@link android.media.AudioManager#RINGER_MODE_SILENT},
     *            {@link android.media.AudioManager#RINGER_MODE_VIBRATE}
     */
    public void setRingerMode( int ringerMode ) {
        // The mode is only set when it differs, so an unchanged mode makes no call to
        // setRingerMode.
        if ( ringerMode != audioManager.getRingerMode()) audioManager.setRingerMode( ringerMode );
    } // setRingerMode()

    /**
     * Set the context referencing an application environment
     * 
     * @param c
     *            Context used to obtain the audio service
     */
    public void setContext( Context c ) {
        context = c;
        audioManager = (AudioManager)context.getSystemService( Context.AUDIO_SERVICE );
    } // setContext()

} // RingerController
