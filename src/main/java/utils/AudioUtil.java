/*
 * Static helpers for short audio tasks: setting up a microphone recorder that writes to one fixed
 * file, deleting a recorded file, converting playback positions between milliseconds, timer text
 * and 0–100 progress, and synthesising and playing a beep. The methods share no state except the
 * audio_cache switch read by deletetempfile. instanceofMediaRecord takes its output path from
 * gettempfilepath, which builds it through createTempFile.
 */
package utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;

/**
 * @Description
 * Audio Util Implementation Class for Player and Recorder actions
 */
public class AudioUtil {
    /**
     * Chooses which directory deletetempfile checks; while it is true only the cache-directory
     * path is tried.
     */
    static boolean audio_cache = true;

    /**
     * Calls setAudioSource, setOutputFormat and setAudioEncoder in the order MediaRecorder
     * requires; the caller still has to prepare() and start() the recorder and release it
     * afterwards. Every recording targets the same file, so a new one overwrites the last.
     */
    public static MediaRecorder instanceofMediaRecord(Context context){
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(gettempfilepath(context));
        return mediaRecorder;
    }

    /**
     * Only builds a File object for filesDir/icentsampleaudio.3gp; nothing is created on disk
     * here.
     */
    public static File createTempFile(Context context) {
        return new File(context.getFilesDir(),"icentsampleaudio"+".3gp");

    }
    public static String gettempfilepath(Context context){

        return createTempFile(context).getAbsolutePath();
    }


    /**
     * Returns the current epoch time in milliseconds as a decimal string.
     */
    private static String generatecurrenttime(){
        Calendar c = Calendar.getInstance();
        return ""+c.getTimeInMillis();

    }

    /**
     * Returns true only when a file existed at the chosen path and was deleted. Each path checked
     * here lies in an IcentAudio subfolder of external storage, filesDir or cacheDir, whereas
     * createTempFile points directly at filesDir.
     */
    public static boolean deletetempfile(Context context){
        String state = Environment.getExternalStorageState();
        String fileName;
        if (!audio_cache) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"IcentAudio/" + "icentsampleaudio.3gp";
                File f = new File(fileName);
                if (f.exists()) {
                    return f.delete();
                }

            } else {

                fileName = context.getFilesDir().getAbsolutePath() + File.separator+"IcentAudio/" + "icentsampleaudio.3gp";
                File f = new File(fileName);
                if (f.exists()) {
                    return f.delete();
                }
            }
        }else {
            fileName = context.getCacheDir().getAbsolutePath() + File.separator+"IcentAudio/" + "icentsampleaudio.3gp";
            File f = new File(fileName);
            if (f.exists()) {
                return f.delete();
            }
        }
        return false;
    }

    /**
     * @Description Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */

    public static String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Worked example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, printed "1:2:05",
        // since minutes are not zero-padded; 65,000 ms gives "1:05" with the hour part left out.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * @Description
     * Function to get Progress percentage
     */

    public static int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage;

        // Both values are cut to whole seconds first: 45,500 of 180,000 ms becomes 45/180, giving
        // 25. A total under 1000 ms makes totalSeconds 0, and the resulting NaN or Infinity
        // becomes 0 or Integer.MAX_VALUE through intValue.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * @Description
     * Function to change progress to timer
     */

    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        // Inverse of getProgressPercentage at whole-second precision: progress 25 with 180,000 ms
        // gives 180 s, then 0.25 × 180 = 45, returned as 45000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Builds a 440 Hz sine at 8000 samples per second, with duration in seconds: 0.5 gives 4000
     * samples and an 8000-byte array, and each cycle spans about 18.18 samples.
     */
    public static byte[] genTone(double duration){
        double duration_audio = duration;
        double freqOfTone = 440; //hz
        int sampleRate = 8000;

        int numsamples = (int) (duration_audio * sampleRate);
        double samples[] = new double[numsamples];
        byte generSound[] = new byte[2 * numsamples];

        for (int i = 0; i < numsamples; i++) {
            samples[i] = Math.sin(2 * Math.PI * i/(sampleRate/freqOfTone));
        }

        // 16-bit little-endian PCM
        int indx = 0;
        for(final double val : samples){
            final short value_temp = (short) (val * Short.MAX_VALUE);
            // Low byte first, then high byte, the little-endian order that ENCODING_PCM_16BIT
            // expects.
            generSound[indx++] = (byte) (value_temp & 0x00ff);
            generSound[indx++] = (byte) ((value_temp & 0xff00) >>> 8);
        }
        return generSound;
    }

    public static void playSound( byte[] genSound){
        int sampleRate = 8000;
        // MODE_STATIC takes the whole clip at once, so the buffer size equals the byte length and
        // write must come before play.
        AudioTrack audioTrack = new AudioTrack (AudioManager.STREAM_MUSIC,
                (int) sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, (int)genSound.length, AudioTrack.MODE_STATIC);

        audioTrack.write(genSound, 0,  genSound.length);
        // Each mono 16-bit frame is two bytes, so length / 2 is the frame count and the marker
        // fires at the end of the clip, where the listener releases the track.
        audioTrack.setNotificationMarkerPosition(genSound.length / 2);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                track.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
            }
        });
        audioTrack.play();
    }

}
